/*
 * Receives the inventory query that checkOrderOfGP starts through SetupInventoryListener and hands
 * a successful result to restorePendingOrders.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.Inventory;
import com.welvaren.billing.util.InventoryCallback;
import com.welvaren.sdk.util.Logger;

class InventoryCheckListener implements InventoryCallback {
    final GooglePayProcessor manager;

    InventoryCheckListener(GooglePayProcessor activity) {
        manager = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        Logger.log("SsjjGoogle", "Query inventory finished.");


        // A failed query ends the check with no retry and nothing passed on; the next
        // checkOrderOfGP starts over.
        if (result.isFailure()) {
            String message = result.getMessage();
            Exception exception = new Exception(message);
            return;
        }

        Logger.log("SsjjGoogle", "Query inventory was successful.");
        manager.restorePendingOrders(inventory);
    }
}
