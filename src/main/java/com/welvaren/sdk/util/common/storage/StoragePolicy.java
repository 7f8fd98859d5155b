package com.welvaren.sdk.util.common.storage;

import android.content.Context;
import android.os.Build;

public class StoragePolicy {
	/**
	 * True when shared storage needs the runtime permission: Android 6 or later and an app that
	 * targets it.
	 */
	public static boolean needsPermissionCheck(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
	}
}
