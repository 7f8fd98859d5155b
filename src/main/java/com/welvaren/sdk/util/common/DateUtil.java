package com.welvaren.sdk.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/**
	 * A server time in seconds (or milliseconds, 13 digits) as "yyyy-MM-dd HH:mm:ss"; any other
	 * text is handed back as it is.
	 */
	public static String formatTime(String time) {
		if (time == null || !time.trim().matches("\\d{1,13}")) {
			return time == null ? "" : time;
		}
		long value = Long.parseLong(time.trim());
		if (time.trim().length() < 13) {
			value *= 1000L;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(value));
	}
}
