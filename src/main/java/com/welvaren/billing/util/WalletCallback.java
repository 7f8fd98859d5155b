package com.welvaren.billing.util;

/**
 * Told whether the server accepted a purchase's order log.
 */
public interface WalletCallback {
	void onSuccess(Purchase purchase);

	void onFailure(String errStr);
}
