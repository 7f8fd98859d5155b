package com.welvaren.sdk.base.login.changeregion.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.net.WelvarenLanguage;

/**
 * The stored server region ("asia" or "europe"), the one Welvaren.changLocation stores
 * (WelvarenLanguage.getSpLocation), and the app restart that a region change needs.
 */
public class RegionPrefs {

	public static final String ASIA = "asia";

	private static Context appContext;
	private static String location;

	/**
	 * Reads the stored region; "asia" when none was stored.
	 */
	public static String getLocation(Context context) {
		appContext = context.getApplicationContext();
		location = WelvarenLanguage.getSpLocation(context);
		return location == null ? ASIA : location;
	}

	/**
	 * The stored region, read again through the last context seen (else as last read).
	 */
	public static String getCurrentLocation() {
		if (appContext != null) {
			getLocation(appContext);
		}
		return location == null ? ASIA : location;
	}

	public static boolean isAsia() {
		return ASIA.equalsIgnoreCase(getCurrentLocation());
	}

	/**
	 * Starts the app's launch activity in a new task, finishes the current activity and ends the
	 * process.
	 */
	public static void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
