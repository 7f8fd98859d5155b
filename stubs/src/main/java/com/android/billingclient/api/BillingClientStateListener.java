// Stand-in for the Google Play Billing client (com.android.billingclient:billing): a callback.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
