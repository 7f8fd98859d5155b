package com.welvaren.billing.util;

/**
 * Told when a purchase flow has finished; purchase is null unless it succeeded.
 */
public interface PurchaseCallback {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
