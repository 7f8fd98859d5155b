/*
 * Writes info-level log lines only while enabled is true, prefixing every line of each message
 * with a fixed tag.
 */
package com.lanvelor.common.fromfn.web.log;

import android.util.Log;

public class Logger {

	private static boolean enabled = false;

	public static void log(String tag,String msg) {

		if (enabled) {

	        // Appending "" turns a null message into the text "null".
	        String info = msg + "";
	        info = info.replace("\n", "\nsdk: [fnweb]: ");

	        Log.i(tag + "", "sdk: [fnweb]: " + info);
	    }

	}

	public static void info(String msg){

		log("fnweb", msg);

	}

}
