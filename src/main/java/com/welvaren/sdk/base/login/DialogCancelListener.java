package com.welvaren.sdk.base.login;

/**
 * Told when a dialog of the login flow is cancelled.
 */
public interface DialogCancelListener {
	void onCancel();
}
