/*
 * Builds and sends the order log for a purchase just made, once fetchOrderPayload has returned the
 * original price data.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.billing.util.OrderLogCallback;
import com.welvaren.billing.util.Purchase;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class  PurchaseOrderListener implements OrderLogCallback{
    final GooglePayProcessor manager;
    final Purchase purchase;

    PurchaseOrderListener(GooglePayProcessor manager, Purchase purchase){
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onResult(JSONObject result) {
        try {
            // A new payload object replaces the shared one on every call; a null result leaves it
            // empty, and a missing key makes get throw, so the catch leaves only the fields put
            // before it.
            manager.payload = new JSONObject();
            if(result != null){
                manager.payload.put("original_get_money", result.get("original_get_money"));
                manager.payload.put("original_currency_code", result.get("original_currency_code"));
            }
        } catch (JSONException e) {
        }
        // Seconds since the epoch; the same value goes into the signature and the timestamp
        // parameter.
        final String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        final RequestParams params = new RequestParams();
        LoginManager.deviceInfo.fillPostParams(params);
        manager.addPurchaseParams(params, purchase);        
        params.addBodyParameter("payload", manager.payload.toString());
        // payload_sig is the lowercased result of MetaDataReader.md5 over the payload JSON, then
        // the SDK client key, then the timestamp, joined with no separator; for payload {} and
        // timestamp 100 it hashes "{}" + key + "100".
        params.addBodyParameter("payload_sig", MetaDataReader.md5(new StringBuffer(manager.payload.toString()).append(WelvarenSDK.clientKey).append(timestamp).toString()).toLowerCase());
        params.addBodyParameter("timestamp", timestamp);
        Logger.log("SsjjGoogle", "start sendPurchaseOrderLog");
        // sendOrderLog reports to walletListener, whose onSuccess consumes the purchase.
        manager.mBillingHelper.sendOrderLog(manager.context, null, params, purchase, manager.walletListener);
    }
}
