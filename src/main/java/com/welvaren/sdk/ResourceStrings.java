package com.welvaren.sdk;

/**
 * The SDK's texts as shown to the player. No translation table ships, so a text is handed back
 * as the code passes it.
 */
public class ResourceStrings {
	public static String getString(String text) {
		return text;
	}
}
