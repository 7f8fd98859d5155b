package com.welvaren.sdk.base.database;

/**
 * Told the device id once DeviceInfo.fetchGaid has it; "0000000000000" when none was found.
 */
public interface IdCallback {
	void onFinish(String id);
}
