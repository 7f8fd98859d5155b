package com.welvaren.billing.util;

/**
 * Told when BillingHelper.startSetup has finished.
 */
public interface SetupCallback {
	void onSetupFinished(BillingResult result);
}
