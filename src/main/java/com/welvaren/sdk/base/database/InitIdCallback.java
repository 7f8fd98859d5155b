package com.welvaren.sdk.base.database;

import com.welvaren.sdk.util.Logger;

/**
 * The id fetch started by DeviceInfo.initDeviceInfo. A found id is already set by onIdReceived;
 * when none was found the fallback id is used, so requests still carry one.
 */
class InitIdCallback implements IdCallback {
	final DeviceInfo deviceInfo;

	InitIdCallback(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void onFinish(String id) {
		Logger.logWithTag("AppInfo", "init id: " + id);
		if (Logger.isEmpty(deviceInfo.deviceId)) {
			deviceInfo.deviceId = id;
			deviceInfo.did = id;
		}
	}
}
