package com.welvaren.net;

import android.content.Context;

import com.welvaren.sdk.MetaDataReader;

/**
 * Which build of the SDK runs. The Asia/Europe/Africa ("aof") build is chosen by the manifest
 * meta-data com.welvaren.sdkType = "aof", read by init.
 */
public class WelvarenSdkTypeUtil {
	private static boolean aofSdk;

	public static void init(Context context) {
		aofSdk = "aof".equalsIgnoreCase(MetaDataReader.getMetaData(context, "com.welvaren.sdkType"));
	}

	public static boolean getIsAOFSdk() {
		return aofSdk;
	}
}
