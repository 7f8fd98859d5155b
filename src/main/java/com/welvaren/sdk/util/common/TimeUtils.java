package com.welvaren.sdk.util.common;

public class TimeUtils {
	/**
	 * Now, in milliseconds since the epoch.
	 */
	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
