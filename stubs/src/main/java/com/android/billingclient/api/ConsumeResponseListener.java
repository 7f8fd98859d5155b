// Stand-in for the Google Play Billing client (com.android.billingclient:billing): a callback.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult result, String purchaseToken);
}
