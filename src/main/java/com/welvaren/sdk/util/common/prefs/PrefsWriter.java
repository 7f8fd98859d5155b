/*
 * Static writes to a private SharedPreferences file named by the caller. Each put uses commit,
 * which writes before returning and so blocks the calling thread. commit's boolean result is not
 * checked.
 */
package com.welvaren.sdk.util.common.prefs;

import android.content.Context;

/**
 * Writes to the SharedPreferences file of the given name.
 */
public class PrefsWriter {
	public static void putBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static void putLong(Context context, String file, String key, long value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
