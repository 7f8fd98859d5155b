package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.g;

/**
 * Reports a step of a flow (e.g. a purchase) to the SDK server: POST SdkConfig.baseUrl +
 * "sdk/stat/report" with step, msg, detail and success ("1" or "0").
 */
public class StatReporter {
	static final String TAG = "StatReporter";

	public static void report(Context context, String step, String msg, String detail, boolean success) {
		Logger.log(TAG, step + " " + msg + " " + detail + " " + success);
		g params = new g();
		params.d("step", step);
		params.d("msg", msg);
		params.d("detail", detail);
		params.d("success", success ? "1" : "0");
		new b_2().a(context, com.welvaren.xutils.d.b.e.POST, SdkConfig.baseUrl + "sdk/stat/report", params, new SsjjBaseListener() {
			@Override
			public void onCallback(int code, String message, SsjjHaiWaiParams result) {
				Logger.log(TAG, "report " + step + " answered " + code);
			}
		});
	}
}
