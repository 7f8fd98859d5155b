package com.welvaren.sdk.base.login;

/**
 * Shows and hides the loading indicator of the login flow.
 */
public interface LoadingListener {
	void onShow(String msg);

	void onHide();
}
