package com.welvaren.sdk.util.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo {
	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * When the app was first installed, in milliseconds; now when unknown.
	 */
	public static long getInstallTime(Context context) {
		PackageInfo info = info(context);
		return info != null && info.firstInstallTime > 0 ? info.firstInstallTime : System.currentTimeMillis();
	}

	/**
	 * The app's version code as text, "0" when unknown.
	 */
	public static String getVersionCode(Context context) {
		PackageInfo info = info(context);
		return info == null ? "0" : String.valueOf(info.versionCode);
	}
}
