package com.welvaren.net;

import android.content.Context;

import com.welvaren.datalog.WelvarenDataLog;

/**
 * Entry of the net library: switches the stored login region and tears its state down before the
 * app restarts.
 */
public class Welvaren {
	private static Welvaren instance;

	public static synchronized Welvaren getInstance() {
		if (instance == null) {
			instance = new Welvaren();
		}
		return instance;
	}

	/**
	 * Stores the region ("asia" / "europe") that the next start reads through
	 * WelvarenLanguage.getSpLocation.
	 */
	public void changLocation(Context context, String location) {
		WelvarenLanguage.setSpLocation(context, location);
	}

	/**
	 * Drops the cached data-log instances and this instance.
	 */
	public void onDestroy() {
		WelvarenDataLog.clear();
		synchronized (Welvaren.class) {
			instance = null;
		}
	}
}
