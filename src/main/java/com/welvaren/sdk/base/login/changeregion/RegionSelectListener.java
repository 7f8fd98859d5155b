package com.welvaren.sdk.base.login.changeregion;

/**
 * Receives the region picker's back, cancel and confirm clicks.
 */
public interface RegionSelectListener {

	void onBack();

	void onCancel();

	void onConfirm();
}
