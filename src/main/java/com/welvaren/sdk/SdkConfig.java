package com.welvaren.sdk;

/**
 * Where the SDK server lives. Request paths are appended, so the value ends with "/".
 */
public class SdkConfig {
	public static String baseUrl = "https://api.example/";
}
