package com.welvaren.sdk;

/**
 * Switch for remote debugging of the SDK's web views (off unless set).
 */
public class WebDebugConfig {
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
