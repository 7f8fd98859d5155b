/*
 * Play Billing 5.x variant of the version 3 wrapper, differing only in how owned purchases are
 * read. Every other step is inherited. The query result arrives on a listener instead of as a
 * return value. Each purchase still goes through the inherited handlePurchase.
 */
package com.welvaren.sdk.pay.google.core;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Wrapper of the Play Billing client 5.x: as version 3, but owned purchases are read with
 * queryPurchasesAsync.
 */
public class SsjjHaiWaiGooglePayVersion5 extends SsjjHaiWaiGooglePayVersion3 {

    @Override
    void queryOwnedPurchases() {
        // Asynchronous: handling happens in the listener, after checkOrderOfGP's connect callback
        // has already returned.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // Same filter as the synchronous query: any non-OK answer or null list is dropped
                // without retry.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase p : purchases) {
                        handlePurchase(p);
                    }
                }
            }
        });
    }
}
