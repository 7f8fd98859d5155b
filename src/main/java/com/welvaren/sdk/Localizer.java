package com.welvaren.sdk;

/**
 * User texts of the SDK: translate, localize and getText all give the text in the current
 * language through ResourceStrings, or the text itself when it has no translation.
 */
public class Localizer {
	public static String localize(String text) {
		return ResourceStrings.getString(text);
	}

	public static String translate(String text) {
		return localize(text);
	}

	public static String getText(String text) {
		return localize(text);
	}
}
