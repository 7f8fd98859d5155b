package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Reports a step of a flow (e.g. a purchase) to the SDK server: POST SdkConfig.baseUrl +
 * "sdk/stat/report" with step, msg, detail and success ("1" or "0").
 */
public class StatReporter {
	static final String TAG = "StatReporter";

	public static void report(Context context, String step, String msg, String detail, boolean success) {
		Logger.log(TAG, step + " " + msg + " " + detail + " " + success);
		RequestParams params = new RequestParams();
		params.addBodyParameter("step", step);
		params.addBodyParameter("msg", msg);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("success", success ? "1" : "0");
		new HttpUtils().send(context, HttpMethod.POST, SdkConfig.baseUrl + "sdk/stat/report", params, new SsjjBaseListener() {
			@Override
			public void onCallback(int code, String message, SsjjHaiWaiParams result) {
				Logger.log(TAG, "report " + step + " answered " + code);
			}
		});
	}
}
