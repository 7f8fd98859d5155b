package com.welvaren.sdk.util.common.sp;

import android.content.Context;

/**
 * Boolean flags in the SharedPreferences file of the given name (SpReader and SpWriter are this
 * class under other names).
 */
public class SpFlagStore {
	public static boolean read(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void write(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
