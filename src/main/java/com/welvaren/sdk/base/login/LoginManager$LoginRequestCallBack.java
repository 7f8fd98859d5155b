/*
 * Handles the server's reply to a user login request: each reply ends in a dialog, a state reset
 * or a call to handleLoginResult. A transport success is unpacked into a DataRequest whose code
 * picks the branch. A transport failure shows failTip and, if a callback is set, reports a
 * WelvarenException. It reads LoginManager's static context and loginFailCount and needs
 * currentRequest to still hold the request.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.base.login.changeregion.ChangeRegionManager;
import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录请求回调
 */
class LoginManager$LoginRequestCallBack implements SsjjBaseListener{
	LoginManager loginManager;
	
	LoginManager$LoginRequestCallBack(LoginManager loginManager){
		this.loginManager = loginManager;
	}
	
	@Override
	public void onCallback(int responseCode, String responseContent, SsjjHaiWaiParams params) {
		if (responseCode == 0) {
			String result = params.get("result");
			Logger.debug(LoginManager.TAG, "result success: " + result);
			// A blank body returns early, so hideLoading is called here; the shared call after the
			// switch is never reached.
			if (Logger.isBlank(result)) {
				DialogHelper.showMessage(LoginManager.context, Localizer.localize("獲取數據錯誤，請檢查網絡！\n"));
				loginManager.hideLoading();
				return;
			}
			LoginManager$DataRequest dq = new LoginManager$DataRequest(loginManager, result);
			int code = dq.code;
			String msg = dq.content;
			switch (code) {
			case 0:
				try {
					JSONObject json = new JSONObject(msg);
					// If the content is not valid JSON, the login state is reset instead.
					loginManager.handleLoginResult(loginManager.currentRequest.action, json, null);
				} catch (JSONException e) {
					loginManager.resetLoginState();
					e.printStackTrace();
				}
				break;
			case -1:
				// The static count goes up before ChangeRegionManager sees it, so a count of 2 is
				// passed on as 3.
				LoginManager.loginFailCount ++;
				ChangeRegionManager.checkFailCount(LoginManager.context, LoginManager.loginFailCount);
				loginManager.showError(Logger.isEmpty(msg)?Localizer.localize("操作失败！"):msg);
				loginManager.resetLoginState();
				break;
			case 206:
				// A missing oauth_token becomes an empty string, and the state is not reset while
				// verification is open.
				String oauthToken = Logger.optString(dq.resultJson, "oauth_token", "");
			
				SecurityVerifyDialog.show(LoginManager.context, msg, oauthToken, new LoginManager$LoginRequestCallBack$CancelListener(this));
				break;
			case 1001:
				loginManager.fillAccount(loginManager.currentRequest.name);
				if (loginManager.loginDialog != null) {
					loginManager.loginDialog.getMainView().usernameField.input.setText("");
					loginManager.loginDialog.getMainView().showDefault();
				}
				loginManager.showTip(Localizer.localize("您可以："));
				break;
			case 1100:
				DialogHelper.showAlert(LoginManager.context, Localizer.localize("您的社交帳號已經登錄過遊戲，不能用於綁定遊客帳號"));
				loginManager.resetLoginState();
				break;
			default:
				loginManager.resetLoginState();
				loginManager.showError(Logger.isEmpty(msg)? Localizer.localize("操作失败！") : msg);
			}
			
			// This runs after every code, including 206 and a JSON parse failure.
			loginManager.hideLoading();
		} else {
			Logger.error(LoginManager.TAG, "Login failed");
			loginManager.hideLoading();
			Logger.showToast(LoginManager.context, loginManager.failTip);
			loginManager.resetLoginState();
			if (null != loginManager.callback) {
				loginManager.callback.onWelvarenException(new WelvarenException("Login failed"));
			}
		}
	}
}
