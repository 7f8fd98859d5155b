// Stand-in for the Google Play Billing client (com.android.billingclient:billing): a callback.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult result, java.util.List<Purchase> purchases);
}
