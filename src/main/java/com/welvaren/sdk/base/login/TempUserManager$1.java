package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.IdCallback;

/**
 * Waits for the device id that DeviceInfo fetched, then sends the guest login.
 */
class TempUserManager$1 implements IdCallback {
	final TempUserManager manager;

	TempUserManager$1(TempUserManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFinish(String id) {
		// IdCallback may run on the id loader's thread; the request and its loading view start on
		// the main thread.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				manager.directLogin();
			}
		});
	}
}
