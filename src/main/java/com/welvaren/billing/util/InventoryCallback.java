package com.welvaren.billing.util;

/**
 * Told when an inventory query has finished.
 */
public interface InventoryCallback {
	void onQueryFinished(BillingResult result, Inventory inventory);
}
