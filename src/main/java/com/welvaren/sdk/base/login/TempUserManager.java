package com.welvaren.sdk.base.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.IdCallback;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

final class TempUserManager {
	static String tag = "temp";
	final Context context;
	OnTempUserLoginListener loginListener = null;
	private OnTempUserLoginListener pendingListener = null;
	private static String tempUid = null;
	private DeviceInfo deviceInfo;
	private final LoginHelper helper;

	/**
	 * The listener is held as pending. LoginCallback checks loginListener, so it reports nothing
	 * until start() runs.
	 */
	TempUserManager(Context context, OnTempUserLoginListener loginListener) {
		this.context = context;
		this.pendingListener = loginListener;
		deviceInfo = DeviceInfo.getInstance(context);
		helper = new LoginHelper(context);
	}

	/**
	 * start temp user login
	 */
	protected void start() {
		loginListener = pendingListener;
		loginWithDeviceId();
	}

	private void loginWithDeviceId() {
		WelvarenSDK.TempLogin = true;
		// The DeviceInfo instance is fetched again on every attempt rather than reusing the one
		// from the constructor.
		deviceInfo = DeviceInfo.getInstance(context);
		
		Log.i("sdk", "tl did: " + deviceInfo.deviceId);
		// An unusable id asks for the GAID first, through DeviceIdCallback, before any request is
		// sent.
		if(isValidDeviceId(deviceInfo.deviceId)){
			directLogin();
		} else {
			deviceInfo.fetchGaid(context, new DeviceIdCallback(this));
		}
	}
	
	
	final void directLogin(){
		LoginManager.getInstance().showLoading(Localizer.localize("遊客登入...")); 

		String url = SdkConfig.baseUrl + "user/entry/direct_login";
		RequestParams params = new RequestParams();
		deviceInfo.fillPostParams(params);
		HttpUtils http = new HttpUtils();
        // The short cache expiry keeps each attempt from reusing an earlier stored response.
        http.setCacheExpiry(1L);
		http.send(context, HttpMethod.POST, url, params, new LoginCallback(this));
	}




	/**
	 * Empty gives false. Digits that are all '0' give false, e.g. "0000". Anything else gives
	 * true, e.g. "00012" or "0a0".
	 */
	private boolean isValidDeviceId(String deviceId){
		if(!TextUtils.isEmpty(deviceId)){
			if(TextUtils.isDigitsOnly(deviceId)){
				char[] ds = deviceId.toCharArray();
				int i = 0;
				for(; i<ds.length; i++){
					if(ds[i] != '0') break;
				}
				if(i == ds.length){ // all '0'
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Outcome of a guest login: the login payload, or a message with the server's code.
	 */
	interface OnTempUserLoginListener {
		void onLoginSuccess(JSONObject content);

		void onLoginFail(String msg, int code);
	}

	/**
	 * Waits for the device id that DeviceInfo fetched, then sends the guest login.
	 */
	static class DeviceIdCallback implements IdCallback {
		final TempUserManager manager;

		DeviceIdCallback(TempUserManager manager) {
			this.manager = manager;
		}

		@Override
		public void onFinish(String id) {
			// IdCallback may run on the id loader's thread; the request and its loading view start on
			// the main thread.
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					manager.directLogin();
				}
			});
		}
	}

	/**
	 * 游客登录回调
	 */
	static class LoginCallback implements SsjjBaseListener{
		TempUserManager tempUserManager;
		
		LoginCallback(TempUserManager tempUserManager){
			this.tempUserManager = tempUserManager;
		}
		

		@Override
		public void onCallback(int responseCode, String responseContent, SsjjHaiWaiParams params) {
			// Any non-zero response code is reported as a network error with code -1.
			if( responseCode == 0) {
				String result = params.get("result");
				Logger.debug(TempUserManager.tag, "result success: "+ result);
				String loginError = Localizer.localize("遊客登入失敗");
				if(Logger.isBlank(result)){
					if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(Localizer.localize("獲取數據錯誤，請檢查網絡！\n"), -1);
					return;
				}
				// A body that is not JSON, or JSON without "code", gives the generic failure with -1.
				if(!Logger.isJson(result)){
					if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(loginError, -1);
					return;
				}
				
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("code")) {
						int code = json.getInt("code");
						switch (code) {
						case 0:
							// "content" is a JSON string that is parsed a second time. If it is
							// missing or malformed, the catch below reports the generic failure.
							JSONObject content = new JSONObject(json.getString("content"));
							if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginSuccess(content);
							break;
							case 206:
								String oauth = Logger.optString(json, "oauth_token", "");
								String error = Logger.optString(json, "content", "");
								// 206 opens verification. A passed check sends the guest login again
								// (LoginManager.onMailVerified); a cancel reports through
								// CancelListener.
								SecurityVerifyDialog.show(tempUserManager.context, error,oauth, new CancelListener(this));
								break;
							// -1 and default differ only in the code they pass on. Both throw if
							// "content" is absent, which the catch below reports.
							case -1:
								String msg = json.getString("content");
								if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(msg, -1);
								break;
						default:
							String msg2 = json.getString("content");
							if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(msg2, code);
							break;
						}
					} else{
						if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(loginError, -1);
					}
				} catch (JSONException e) {
					Logger.printException(e);
					if(Logger.isBlank(result)){Log.w("", ""+result);}
					if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(loginError, -1);
				}
			} else {
				if(tempUserManager.loginListener != null) tempUserManager.loginListener.onLoginFail(Localizer.localize("網絡錯誤"), -1);
			}
		}

		static class CancelListener implements LoginConfirmListener {
			LoginCallback loginCallback;

			CancelListener (LoginCallback loginCallback){
				this.loginCallback = loginCallback;
			}
			/**
			 * Continuing leaves the login to the mail check: once it passes, LoginManager.onMailVerified
			 * sends the guest login again.
			 */
			@Override
			public void onContinueLogin() {
			}

			@Override
			public void onCancelLogin() {
				// Cancel reports "登錄取消" with -1, and only when a listener is set.
				if(loginCallback.tempUserManager.loginListener != null) loginCallback.tempUserManager.loginListener.onLoginFail(Localizer.localize("登錄取消"), -1);
			}
		}
	}
}
