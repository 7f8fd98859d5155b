package com.welvaren.sdk.base.session;

import android.content.Context;

/**
 * Values of the running SDK session shared between parts (e.g. the AppsFlyer uid).
 */
public class SdkSession {
	private static SdkSession instance;
	public String afUid = "";

	public static synchronized SdkSession getInstance(Context context) {
		if (instance == null) {
			instance = new SdkSession();
		}
		return instance;
	}
}
