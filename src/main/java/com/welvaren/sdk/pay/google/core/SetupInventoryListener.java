/*
 * Second step of checkOrderOfGP: once billing setup succeeds, it starts the inventory query whose
 * result InventoryCheckListener passes to restorePendingOrders.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.SetupCallback;
import com.welvaren.sdk.util.Logger;

class SetupInventoryListener implements SetupCallback {
    final GooglePayProcessor manager;

    SetupInventoryListener(GooglePayProcessor activity) {
        manager = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.log("SsjjGoogle", "Setup finished.");
        // A failed setup ends the check without a message; nothing is queried.
        if (!result.isSuccess()) {
            String message = result.getMessage();
            Exception exception = new Exception(message);
            return;
        }
        Logger.log("SsjjGoogle", "Setup successful. Querying inventory.");
        manager.mBillingHelper.queryInventoryAsync(manager.inventoryListener);
    }
}
