package com.welvaren.sdk.base;

/**
 * The device id of this install once DeviceInfo has found it (stored value, id file, GAID or
 * AppsFlyer id), for code that has no DeviceInfo at hand.
 */
public class DeviceIdStore {
	private static volatile String deviceId = "";

	public static void setDeviceId(String id) {
		deviceId = id == null ? "" : id;
	}
}
