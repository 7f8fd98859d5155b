package com.welvaren.billing.util;

/**
 * Told when a purchase has been consumed (or the consume failed).
 */
public interface OrderCallback {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
