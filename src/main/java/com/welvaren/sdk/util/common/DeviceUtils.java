package com.welvaren.sdk.util.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device facts used to size the SDK's views.
 */
public class DeviceUtils {
	/**
	 * True on large and extra-large screens.
	 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
