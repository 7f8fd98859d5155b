package com.welvaren.sdk.base.login;

/**
 * Answer of the security check dialog (SecurityVerifyDialog): go on with the login or cancel it.
 */
public interface LoginConfirmListener {
	void onContinueLogin();

	void onCancelLogin();
}
