/*
 * Receives the result of an order log sent by PurchaseOrderListener or SkuPurchaseListener and
 * consumes the purchase when the log succeeds.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.Purchase;
import com.welvaren.billing.util.WalletCallback;
import com.welvaren.sdk.util.Logger;

class WalletChargeListener implements WalletCallback {
    final GooglePayProcessor manager;

    WalletChargeListener(GooglePayProcessor manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Purchase purchase) {
        // No consume happens for a null purchase or after release has cleared the helper;
        // orderListener receives the consume result.
        if (null != purchase && manager.mBillingHelper != null) {
            manager.mBillingHelper.consumeAsync(purchase, manager.orderListener);
            Logger.log("SsjjGoogle", "google wallet充值成功");
        }
    }

    @Override
    public void onFailure(String errStr) {
        // A failed log is only logged; the purchase stays unconsumed.
        Logger.log("SsjjGoogle", "google wallet充值失败");
    }

}
