/*
 * Handles the outcome of the Play purchase screen launched by PurchaseActionListener: a failure
 * just ends, and a success is reported as a statistic and then either sent to the server as an
 * order log or redeemed through obtainSku.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.Purchase;
import com.welvaren.billing.util.PurchaseCallback;
import com.welvaren.sdk.StatReporter;
import com.welvaren.sdk.util.Logger;

class PurchaseResultListener implements PurchaseCallback {
    final GooglePayProcessor manager;

    PurchaseResultListener(GooglePayProcessor activity) {
        manager = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.log("SsjjGoogle", "Purchase finished1: " + result + ", purchase: " + purchase);


        // A failed result ends the flow here; nothing is sent or consumed.
        if (result.isFailure()) {
            Logger.log("SsjjGoogle", "result" + result);
            return;
        }
        Logger.log("SsjjGoogle", "verifyDeveloperPayload(purchase)");

        if (!GooglePayProcessor.verifyDeveloperPayload(purchase)) {
            Logger.log("SsjjGoogle", "verifyDeveloperPayload faild");
            return;
        }
        Logger.log("SsjjGoogle", "verifyDeveloperPayload pass");

        Logger.log("SsjjGoogle", "Purchase successful.");
        // The event key joins the time from getTime with the code 1001; a null purchase is
        // reported as "null".
        StatReporter.report(manager.context, BaseGooglePay.getTime() + "---" + "1001", "购买成功", purchase == null ? "null" : purchase.getOrderId(), true);
        // isCanDoSendOrder decides the path: accepted order ids go through sendPurchaseOrder and
        // the order log, others go to obtainSku, whose skuListener consumes the purchase when the
        // item is granted.
        if(purchase != null && manager.isCanDoSendOrder(purchase.getOrderId())){
            Logger.log("SsjjGoogle", "start sendPurchaseOrderLog");
            manager.sendPurchaseOrder(purchase);
        }else{
            Logger.log("SsjjGoogle", "执行获取道具接口");
            manager.obtainSku(purchase, purchase.getProductId(), purchase.getOriginalData(), purchase.getItemType(), purchase.getSignature(), manager.skuListener);
        }
    }
}
