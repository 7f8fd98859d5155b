/*
 * Drives Play Billing 3.x purchases end to end. pay caches the product and launches the flow once
 * connect reports the client ready. Play answers in onPurchasesUpdated, and checkOrderOfGP
 * re-reads owned, unconsumed purchases; both paths feed handlePurchase. handlePurchase either
 * redeems through obtainSku or reports the order to the server. Only a positive server answer
 * leads to consume, which drops the cache entry and clears isPaying. mContext and isPaying are
 * shared by all these steps.
 */
package com.welvaren.sdk.pay.google.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welvaren.billing.util.BillingHelper;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.google.core.cache.ProductCache;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.codec.Decoder;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

import java.util.List;

/**
 * Wrapper of the Play Billing client (3.x, purchases read with queryPurchases). The purchase flow
 * carries the account identifiers that GooglePayParamsParser reads back; a paid purchase is
 * reported to the server and consumed once the server has accepted it.
 */
public class SsjjHaiWaiGooglePayVersion3 extends BaseGooglePay implements PurchasesUpdatedListener {

    BillingClient billingClient;

    @Override
    public void init(Context context, String apiKey) {
        mContext = context;
        mSignatureBase64 = apiKey;
        // The client delivers purchase results to this object's onPurchasesUpdated. Pending
        // purchases must be enabled for the client to build.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // Starts connecting early with nothing to run afterwards.
        connect(null);
    }

    /** Runs then once the client is connected. */
    void connect(final Runnable then) {
        // When the client is already connected, then runs synchronously on the caller's thread.
        if (billingClient.isReady()) {
            if (then != null) then.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Logger.log(TAG, "billing setup: " + result.getResponseCode() + " " + result.getDebugMessage());
                // then runs only when setup returns OK; on any other code it is dropped. A
                // disconnect is only logged, and the next connect call starts a new connection.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && then != null) {
                    then.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.log(TAG, "billing service disconnected");
            }
        });
    }

    @Override
    public void pay(final Context cx, final Product product) {
        // Null product, an unready client or a rapid second tap ignore the request without
        // touching isPaying.
        if (billingClient == null || product == null || isFastDoubleClick()) {
            return;
        }
        mContext = cx;
        mProduct = product;
        isPaying = true;
        // Empty account fields are filled from the logged-in user and the device's server id. This
        // must happen before saving and signing, since both use these fields.
        if (Logger.isEmpty(product.getUid())) product.setUid(LoginManager.getInstance().getUserInfo().uid);
        if (Logger.isEmpty(product.getOauthToken())) product.setOauthToken(LoginManager.getInstance().getUserInfo().token);
        if (Logger.isEmpty(product.getServerId())) product.setServerId(DeviceInfo.getInstance(cx).serverId);
        // Cached before the flow starts, so a purchase reported later (even after a restart) still
        // finds its product.
        ProductCache.getInstance(cx).saveProduct(product);
        // Account id is Decoder.encode of "u__<uid>s__<serverId>", e.g. "u__1001s__7" for uid 1001
        // on server 7. Profile id is the plain "c__<callbackInfo>t__<token>".
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(product.getProductId())
                .setObfuscatedAccountId(Decoder.encode("u__" + product.getUid() + "s__" + product.getServerId()))
                .setObfuscatedProfileId("c__" + product.getCallbackInfo() + "t__" + product.getOauthToken())
                .build();
        connect(new Runnable() {
            @Override
            public void run() {
                // cx must be an Activity here, otherwise the cast throws inside the connect
                // callback.
                BillingResult r = billingClient.launchBillingFlow((Activity) cx, params);
                Logger.log(TAG, "launchBillingFlow: " + r.getResponseCode() + " " + r.getDebugMessage());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed flows, and an OK answer with no list, only end the paying state;
        // nothing is reported.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Logger.log(TAG, "purchase not paid: " + result.getResponseCode() + " " + result.getDebugMessage());
            isPaying = false;
            return;
        }
        for (Purchase p : purchases) {
            handlePurchase(p);
        }
    }

    @Override
    public void checkOrderOfGP(Context context) {
        // Later consume calls use this context for the cache.
        mContext = context;
        connect(new Runnable() {
            @Override
            public void run() {
                queryOwnedPurchases();
            }
        });
    }

    void queryOwnedPurchases() {
        // Synchronous query of in-app purchases the user still owns, i.e. not yet consumed; a
        // non-OK answer is silently ignored.
        Purchase.PurchasesResult r = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK && r.getPurchasesList() != null) {
            for (Purchase p : r.getPurchasesList()) {
                handlePurchase(p);
            }
        }
    }

    /**
     * A purchase without order id (promo or pre-registration) goes to obtainSku; any other paid one
     * is reported to the server with what GooglePayParamsParser fills.
     */
    void handlePurchase(final Purchase purchase) {
        // Pending and other non-purchased states are skipped. They reach this method again through
        // onPurchasesUpdated or a later owned-purchase query.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        String productId = purchase.getSku();
        if (!isCanDoSendOrder(purchase.getOrderId())) {
            obtainSku(purchase, productId, purchase.getOriginalJson(), purchase.getPurchaseToken(), purchase.getSignature(),
                    new PayCallback() {
                        @Override
                        public void obtainSuc(Object tag) {
                            // The tag is cast back to Purchase, so obtainSku must hand back the
                            // purchase passed as its first argument.
                            consume((Purchase) tag);
                        }

                        @Override
                        public void obtainFailed(String errStr) {
                            // The purchase stays unconsumed, so the next owned-purchase query
                            // retries the redemption.
                            Logger.log(TAG, "obtainSku failed: " + errStr);
                        }
                    });
            return;
        }
        RequestParams params = new RequestParams();
        // Device fields go in first. GooglePayParamsParser then adds the account fields it reads
        // from the purchase and the cache, followed by the raw purchase data the server verifies.
        LoginManager.deviceInfo.fillPostParams(params);
        GooglePayParamsParser.parsePurchase(mContext, purchase, productId, params);
        params.addBodyParameter("orderId", purchase.getOrderId());
        params.addBodyParameter("productId", productId);
        params.addBodyParameter("originalData", purchase.getOriginalJson());
        params.addBodyParameter("signature", purchase.getSignature());
        params.addBodyParameter("purchase_token", purchase.getPurchaseToken());
        new HttpUtils().send(HttpMethod.POST, SdkConfig.baseUrl + BillingHelper.ORDER_LOG_PATH, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Logger.log(TAG, "order report: " + info.result);
                        try {
                            // Only code "0" consumes. Any other answer, bad JSON or an HTTP
                            // failure leaves the purchase owned, so checkOrderOfGP reports it
                            // again later.
                            if ("0".equals(new JSONObject(info.result).optString("code"))) {
                                consume(purchase);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "bad order answer: " + info.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Logger.error(TAG, "order report failed: " + msg);
                    }
                });
    }

    void consume(final Purchase purchase) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        Logger.log(TAG, "consume " + purchaseToken + ": " + result.getResponseCode());
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The cache entry is keyed by the purchase's sku, the same id pay
                            // saved it under. A failed consume keeps the entry and the paying
                            // flag.
                            ProductCache.getInstance(mContext).removeProduct(purchase.getSku());
                            isPaying = false;
                        }
                    }
                });
    }

    /** The billing client gets its results without the activity, so no result is this wrapper's. */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void release() {
        if (billingClient != null) {
            // Ends the connection; a later pay or query would reconnect through connect.
            billingClient.endConnection();
        }
    }
}
