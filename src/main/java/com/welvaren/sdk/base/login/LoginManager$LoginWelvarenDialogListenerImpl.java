package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;

/**
 * Forwards dialog events to loginManager.callback and skips them when it is null. Only
 * success is handled locally.
 */
public class LoginManager$LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
	LoginManager loginManager;
	
	public LoginManager$LoginWelvarenDialogListenerImpl(LoginManager loginManager){
		this.loginManager = loginManager;
	}
	
	/**
	 * Success passes action 10 with the bundle and no JSON. The HTTP path passes JSON and a null
	 * bundle instead.
	 */
	@Override
	public void onComplete(Bundle values) {
		// 成功回调
		loginManager.handleLoginResult(10, null, values);
	}

	@Override
	public void onError(DialogError e) {
		if(loginManager.callback != null){
			loginManager.callback.onError(e);
		}
	}

	@Override
	public void onWelvarenException(WelvarenException e) {
		// 失败回调
		if (null != loginManager.callback) {
			loginManager.callback.onWelvarenException(e);
		}
	}

	@Override
	public void onCancel() {
		// 取消回调
		if(loginManager.callback != null){
			loginManager.callback.onCancel();
		}
	}
} // End: class LoginWelvarenDialogListenerImpl
