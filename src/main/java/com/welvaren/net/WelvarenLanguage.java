package com.welvaren.net;

import android.content.Context;

import java.util.Locale;

/**
 * Current SDK language and the stored login region ("asia" / "europe").
 */
public class WelvarenLanguage {
	static final String PREFS = "welvaren_language";
	static final String KEY_LOCATION = "location";

	/** The device language, e.g. "ru_RU". */
	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * The language part of the locale in lower case, e.g. "ru" for "ru_RU".
	 */
	public static String getCurLangInternalSymbol() {
		String value = getLocale();
		int cut = value.indexOf('_');
		return (cut < 0 ? value : value.substring(0, cut)).toLowerCase(Locale.ROOT);
	}

	/**
	 * The region stored by Welvaren.changLocation, or null when none was chosen.
	 */
	public static String getSpLocation(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCATION, null);
	}

	public static void setSpLocation(Context context, String location) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LOCATION, location).commit();
	}
}
