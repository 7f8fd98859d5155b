/*
 * Completes a consumed purchase for the billing helper's OrderCallback. Only a successful consume
 * removes the product cached under the purchase's product id and clears the processor's paying
 * flag. A failed consume leaves both untouched, so the cache entry stays available when the
 * purchase is handled again.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OrderCallback;
import com.welvaren.billing.util.Purchase;
import com.welvaren.sdk.pay.google.core.cache.ProductCache;
import com.welvaren.sdk.util.Logger;

/**
 * Ends a purchase once the store has consumed it.
 */
class OrderListener implements OrderCallback {
    final GooglePayProcessor manager;

    OrderListener(GooglePayProcessor manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Logger.log("SsjjGoogle", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.isSuccess()) {
            if (manager.context != null) {
                // The cache step is skipped when the processor has no context, but isPaying is
                // still cleared.
                ProductCache.getInstance(manager.context).removeProduct(purchase.getProductId());
            }
            manager.isPaying = false;
        }
    }
}
