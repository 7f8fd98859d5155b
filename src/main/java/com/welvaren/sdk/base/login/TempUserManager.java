package com.welvaren.sdk.base.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

final class TempUserManager {
	static String tag = "temp";
	final Context context;
	TempUserManager$OnTempUserLoginListener loginListener = null;
	private TempUserManager$OnTempUserLoginListener pendingListener = null;
	private static String tempUid = null;
	private DeviceInfo deviceInfo;
	private final LoginHelper helper;

	/**
	 * The listener is held as pending. LoginCallback checks loginListener, so it reports nothing
	 * until start() runs.
	 */
	TempUserManager(Context context, TempUserManager$OnTempUserLoginListener loginListener) {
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
		// An unusable id asks for the GAID first, through TempUserManager$1, before any request is
		// sent.
		if(isValidDeviceId(deviceInfo.deviceId)){
			directLogin();
		} else {
			deviceInfo.fetchGaid(context, new TempUserManager$1(this));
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
		http.send(context, HttpMethod.POST, url, params, new TempUserManager$LoginCallback(this));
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
	
}
