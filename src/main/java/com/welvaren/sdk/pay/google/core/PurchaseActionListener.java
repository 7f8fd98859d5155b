/*
 * Starts the Play purchase screen for the processor's current product once setup succeeds, tagging
 * it with a developer payload that restorePendingOrders can later split back into callback fields.
 */
package com.welvaren.sdk.pay.google.core;

import android.app.Activity;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

class PurchaseActionListener implements PurchaseHandler {
    final GooglePayProcessor manager;

    PurchaseActionListener(GooglePayProcessor manager) {
        this.manager = manager;
    }

    @Override
    public void launchPurchase() {
        String devPayload = "";
        String token = LoginManager.getInstance().getUserInfo().token;
        String uid = LoginManager.getInstance().getUserInfo().uid;
        if (manager.mProduct != null) {
            // The payload is the product id and current time, then callback info, token, uid,
            // server id and role level, each joined by "_SSJJ_"; addCallbackParams reads those
            // five fields back by position.
            devPayload = "ssjj_order_payload_" + manager.mProduct.getProductId() + "_" + System.currentTimeMillis() + "_SSJJ_" + manager.mProduct.getCallbackInfo() + "_SSJJ_" + token + "_SSJJ_" + uid + "_SSJJ_" + DeviceInfo.getInstance(manager.context).serverId + "_SSJJ_" + manager.mProduct.getRoleLevel();
        }
        // The purchase screen needs an Activity; with any other context, or with no helper,
        // nothing is launched.
        if (manager.context instanceof Activity && manager.mBillingHelper != null) {
            manager.mBillingHelper.launchPurchaseFlow((Activity) manager.context, manager.mProduct.getProductId(), GooglePayProcessor.REQUEST_CODE, manager.purchaseListener, devPayload);
        }
    }

    /**
     * Called by SetupListener when setup fails; does nothing.
     */
    @Override
    public void onCancel() {
    }
}
