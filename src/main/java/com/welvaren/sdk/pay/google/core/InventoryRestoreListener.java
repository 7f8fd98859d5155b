/*
 * Receives the inventory query SetupListener starts right after launching a pay, so purchases left
 * from earlier attempts go through restorePendingOrders alongside the new one.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.Inventory;
import com.welvaren.billing.util.InventoryCallback;
import com.welvaren.sdk.util.Logger;

class InventoryRestoreListener implements InventoryCallback {
    final GooglePayProcessor manager;

    InventoryRestoreListener(GooglePayProcessor activity) {
        manager = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        Logger.log("SsjjGoogle", "Query inventory finished.");


        // A failed query is dropped without any message.
        if (result.isFailure()) {
            return;
        }

        Logger.log("SsjjGoogle", "Query inventory was successful.");
        manager.restorePendingOrders(inventory);
    }
}
