package com.welvaren.sdk.base.login;

import android.util.Log;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客登录回调
 */
class TempUserManager$LoginCallback implements SsjjBaseListener{
	TempUserManager tempUserManager;
	
	TempUserManager$LoginCallback(TempUserManager tempUserManager){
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
							// TempUserManager$LoginCallback$1.
							SecurityVerifyDialog.show(tempUserManager.context, error,oauth, new TempUserManager$LoginCallback$1(this));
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
}
