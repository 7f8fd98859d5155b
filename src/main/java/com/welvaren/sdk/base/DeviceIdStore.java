package com.welvaren.sdk.base;

/**
 * DeviceInfo hands it the device id it found; nothing here reads it back (DeviceInfo keeps it).
 */
public class DeviceIdStore {
	public static void setDeviceId(String id) {
	}
}
