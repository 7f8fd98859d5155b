package com.welvaren.sdk.base.login;

import com.welvaren.sdk.Localizer;

class TempUserManager$LoginCallback$1 implements LoginConfirmListener {
	TempUserManager$LoginCallback loginCallback;

	TempUserManager$LoginCallback$1 (TempUserManager$LoginCallback loginCallback){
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
