package com.welvaren.net;

import com.welvaren.sdk.util.Logger;

/**
 * Developer log lines of the net library.
 */
public class DebugUtil {
	public static void dev(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
