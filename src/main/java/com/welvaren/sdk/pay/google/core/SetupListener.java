/*
 * Second step of a pay: after billing setup it either launches the purchase or reports the setup
 * problem.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.SetupCallback;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.util.Logger;

class SetupListener implements SetupCallback {
    final GooglePayProcessor manager;

    SetupListener(GooglePayProcessor activity) {
        manager = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.log("SsjjGoogle", "Setup finished.");
        // On failure a dialog shows the result and the handler's onCancel runs; no purchase or
        // inventory query starts.
        if (!result.isSuccess()) {
            MetaDataReader.showMessage(manager.context, "Message", "Problem setting up in-app billing: " + result);
            manager.purchaseHandler.onCancel();
            return;
        }
        // The purchase is launched before the inventory query, which then passes any earlier
        // unsubmitted purchases through InventoryRestoreListener.
        manager.purchaseHandler.launchPurchase();
        manager.mBillingHelper.queryInventoryAsync(manager.inventoryQueryListener);
    }
}
