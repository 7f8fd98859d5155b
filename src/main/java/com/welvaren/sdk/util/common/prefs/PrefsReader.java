/*
 * Static reads from a private SharedPreferences file named by the caller, where a missing key
 * gives defValue. What PrefsWriter stores under the same file and key reads back here.
 */
package com.welvaren.sdk.util.common.prefs;

import android.content.Context;

/**
 * Reads from the SharedPreferences file of the given name.
 */
public class PrefsReader {
	public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static long getLong(Context context, String file, String key, long defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
	}
}
