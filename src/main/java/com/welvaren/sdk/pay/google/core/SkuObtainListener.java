/*
 * Ends the obtainSku path: when the item is granted it consumes the purchase, and on failure it
 * only logs, leaving the purchase unconsumed.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.Purchase;
import com.welvaren.sdk.util.Logger;

class SkuObtainListener implements SkuCallback {
    final GooglePayProcessor manager;

    SkuObtainListener(GooglePayProcessor manager) {
        this.manager = manager;
    }

    @Override
    public void obtainSuc(Object obj) {
        // Only a Purchase object can be consumed; any other result, or a helper cleared by
        // release, is ignored.
        if (manager.mBillingHelper != null && null != obj && obj instanceof Purchase) {
            Logger.log("SsjjGoogle", "获取道具成功...");
            manager.mBillingHelper.consumeAsync((Purchase) obj, manager.orderListener);
        }
    }

    @Override
    public void obtainFailed(String errStr) {
        Logger.log("SsjjGoogle", "获取道具失败：" + errStr);
    }
    
}
