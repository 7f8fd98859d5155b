/*
 * Receives the reply to the limit request that UserLimitChecker.checkLimit sends. It keeps the
 * context, action and listener from that call so the check for that action can run once the reply
 * arrives.
 */
package com.welvaren.sdk.base.login.limit;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code 0 stores the limit and runs checkLimitForAction. Other codes, an empty result, parse errors
 * and transport failures call onNormal.
 */
class UserLimitCallback implements SsjjBaseListener {
	
	final Context context;
	/**
	 * The action chooses the dialog text and whether a WARM limit still lets it through, which
	 * only PAY does.
	 */
	final LimitAction mode;
	final UserLimitListener callback;
	
	UserLimitCallback(Context context,LimitAction mode,UserLimitListener callback){
		this.context=context;
		this.mode=mode;
		this.callback=callback;
	}

	
	@Override
	public void onCallback(int responseCode, String responseContent,
			SsjjHaiWaiParams params) {
		if (responseCode == 0) {
			String result = params.get("result");
			Logger.debug("43_userLimit", "result success: " + result);
			if (Logger.isEmpty(result)) {
				Logger.error("43_userLimit",
						"response login failed,response is empty");
				if(callback != null){
					callback.onNormal();
				}
			} else {
				Logger.debug("43_userLimit", "response login limit success : "
						+ result);
				try {
					JSONObject json = new JSONObject(result);
					// A reply without "code" reads as -1, so it takes the onNormal branch.
					int code = Logger.optInt(json, "code", -1);
					if (code == 0) {
						// With code 0 already checked, parseFrom returns the new object here,
						// never null.
						UserLimitChecker.currentLimit=new UserLimitInfo().parseFrom(json);
						// When a limit dialog is shown, the listener is called later from that
						// dialog's button click, not from here.
						UserLimitChecker.checkLimitForAction(context,mode,callback);
					} else {
						String msg = Logger.optString(json, "content", "");
						if(callback != null){
							callback.onNormal();
						}
						Logger.debug("43_userLimit", "response failed,msg:" + msg);
					}
				} catch (JSONException e) {
					Logger.error("43_userLimit",
							"parse json error  " + e.getMessage());
					if(callback != null){
						callback.onNormal();
					}
				}
			}
		} else {
			Logger.error("43_userLimit", "response failed");
			if(callback != null){
				callback.onNormal();
			}
		}
	}

}
