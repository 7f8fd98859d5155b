package com.welvaren.sdk;

/**
 * Addresses of the SDK's API server and of its web pages (pay, help). Paths are appended, so each
 * value ends with "/".
 */
public class SdkUrls {
	public static String apiBaseUrl = "https://api.example/";
	public static String webBaseUrl = "https://api.example/";
}
