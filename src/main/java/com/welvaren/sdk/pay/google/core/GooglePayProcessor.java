/*
 * Drives a Google Play in-app purchase and the recovery of purchases left unsubmitted, built on a
 * BillingHelper and a set of listener objects that each hold this processor. pay runs billing
 * setup, then SetupListener launches the purchase through the PurchaseHandler and queries
 * inventory. A finished purchase is either logged to the server via fetchOrderPayload and
 * sendOrderLog or redeemed through obtainSku, and WalletChargeListener or SkuObtainListener then
 * consume it. checkOrderOfGP runs its own setup whose inventory query feeds restorePendingOrders.
 * The listeners read this object's package-private fields (mBillingHelper, context, payload and
 * the inherited mProduct) at call time, so a new pay or check changes what callbacks still in
 * flight will see.
 */
package com.welvaren.sdk.pay.google.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.welvaren.billing.util.BillingHelper;
import com.welvaren.billing.util.Inventory;
import com.welvaren.billing.util.InventoryCallback;
import com.welvaren.billing.util.OrderCallback;
import com.welvaren.billing.util.Purchase;
import com.welvaren.billing.util.PurchaseCallback;
import com.welvaren.billing.util.WalletCallback;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.http.RequestParams;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class GooglePayProcessor extends BaseGooglePay {
    
    /**
     * Static, so every instance and both pay and checkOrderOfGP share one 4-second guard; at 0 the
     * first gap is the whole current time, so the first call always passes.
     */
    private static long lastPayTime = 0L;
    
    private static final String TAG = "SsjjGoogle";

    /**
     * Client key handed to each new BillingHelper; init sets it only when given a non-null
     * context.
     */
    private String sdkKey;

    /**
     * Passed to launchPurchaseFlow, so the result the host activity receives for the purchase
     * screen carries this code.
     */
    static final int REQUEST_CODE = 10001;
    /**
     * Null until a pay or order check starts; release disposes it and sets it back to null, and
     * startPayFlow builds a new one each time.
     */
    BillingHelper mBillingHelper = null;
    
    Context context;

    /**
     * Overwritten by PurchaseOrderListener and SkuPurchaseListener before each order log, holding
     * the original amount and currency returned by fetchOrderPayload.
     */
    JSONObject payload = null;

    /**
     * Each listener is built once per processor and keeps a reference to it, so callbacks read the
     * processor's current fields when they run.
     */
    OrderCallback orderListener = new OrderListener(this);

    PurchaseCallback purchaseListener = new PurchaseResultListener(this);

    WalletCallback walletListener = new WalletChargeListener(this);

    /**
     * Set by initPurchaseHandler before startSetup, because SetupListener calls it as soon as
     * setup finishes.
     */
    PurchaseHandler purchaseHandler;

    InventoryCallback inventoryQueryListener = new InventoryRestoreListener(this);

    InventoryCallback inventoryListener = new InventoryCheckListener(this);
    
    SkuCallback skuListener = new SkuObtainListener(this);

    public GooglePayProcessor() {
    }
    
    // A call within 4 seconds of the last accepted one counts as a repeat.
    public static boolean isDuplicateRequest(){
        final long currentPayTime = System.currentTimeMillis();
        // Rejected calls leave lastPayTime unchanged, so the window counts from the last accepted
        // call: after an accepted call at 10000 ms, one at 12500 (gap 2500) is dropped and one at
        // 14500 (gap 4500) is accepted. A gap of 0 or less, such as two calls in the same
        // millisecond, is not treated as a repeat.
        if (0 < (currentPayTime - lastPayTime) && (currentPayTime - lastPayTime) < 4000) {
            return true;
        }
        lastPayTime = currentPayTime;
        return false;
    }

    @Override
    public void init(Context context, String clientKey) {
        // A null context leaves both the context and the key unchanged.
        if (context != null) {
            this.context = context;
            sdkKey = clientKey;
        }
    }
    
    @Override
    public void pay(final Context context, Product product) {
        this.context = context;
        mProduct = product;
        startPayFlow(context);
    }
    
    private void startPayFlow(final Context context) {
        // The guard is shared with checkOrderOfGP, so a pay within 4 seconds of an order check, or
        // of another pay, does nothing.
        if (isDuplicateRequest()) {
            return;
        }
        
        // Disposes any helper left from an earlier pay or check before a new one is built.
        release();
        // Marks a purchase in progress so that the next checkOrderOfGP skips its inventory query.
        isPaying = true;
        this.context = context;
        if(mProduct != null) {
            mBillingHelper = new BillingHelper(this.context, sdkKey);
        }

        mBillingHelper.enableDebugLogging(true);

        Logger.log(TAG, "Starting setup.");

        // Must run before startSetup, since SetupListener calls purchaseHandler when setup
        // finishes.
        initPurchaseHandler();

        Logger.log(TAG, "Setup successful. Querying initGoogleWallet.");

        try {
            // getApplicationInfo throws when the Play Store package is absent, which skips setup
            // and shows the toast instead.
            context.getPackageManager().getApplicationInfo("com.android.vending",  PackageManager.GET_UNINSTALLED_PACKAGES);
            mBillingHelper.startSetup(new SetupListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "No google play service!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBillingHelper != null) {
            // A cancelled purchase lifts the repeat guard at once.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Moving the stamp 5000 ms back makes the next gap at least 5000, above the 4000
                // limit.
                lastPayTime = System.currentTimeMillis() - 5000;
            }
            return mBillingHelper.handleResult(requestCode, resultCode, data);
        } else {
            return false;
        }
    }

    @Override
    public void checkOrderOfGP(Context context) {
        if (isDuplicateRequest()) {
            return;
        }
        // A pay sets isPaying; the first check after it clears the flag and returns, and a later
        // check outside the 4-second window runs the query.
        if(isPaying){
            Logger.log("SsjjGoogle", "订单正在充值");
            isPaying = false;
            return;
        }
        this.context = context;
        // Setup runs on a fresh helper, then SetupInventoryListener queries inventory with
        // inventoryListener, which passes the result to restorePendingOrders.
        mBillingHelper = new BillingHelper(context, sdkKey);
        mBillingHelper.startSetup(new SetupInventoryListener(this));
    }

    /**
     * Resubmits each purchase the inventory reports. For each non-null one that isCanDoSendOrder
     * accepts, the purchase data and the fields from its developer payload go into params, and
     * SkuPurchaseListener adds the signed payload and sends the order log once fetchOrderPayload
     * returns; any other purchase goes straight to obtainSku, whose skuListener consumes it on
     * success. An empty list does nothing.
     */
    void restorePendingOrders(Inventory inventory) {
        Purchase purchase;
        List<Purchase> mPurchases = inventory.getPurchases();
        Logger.log(TAG, "发现有上次提交失败的订单1：" + mPurchases.size());
        if (mPurchases.size() > 0) {
            Logger.log(TAG,"发现有上次提交失败的订单：" + mPurchases.size());
            for (Iterator<Purchase> i = mPurchases.iterator(); i.hasNext();) {
                purchase = i.next();
                if (null != purchase) {
                    String developerInfo = purchase.getDeveloperPayload();
                    final RequestParams params = new RequestParams();
                    Logger.log(TAG, "发现有上次提交失败的订单：" + "devPayload:" + developerInfo);
                    if(isCanDoSendOrder(purchase.getOrderId())){
                        params.addBodyParameter("orderId", purchase.getOrderId());
                        params.addBodyParameter("productId", purchase.getProductId());
                        params.addBodyParameter("originalData", purchase.getOriginalData());
                        params.addBodyParameter("signature", purchase.getSignature());
                        // Takes uid, token and server from the purchase's own payload, falling
                        // back to the current login when the payload lacks them.
                        addCallbackParams(developerInfo, params);
                        LoginManager.deviceInfo.fillPostParams(params);
                        mBillingHelper.fetchOrderPayload(purchase.getProductId(), new SkuPurchaseListener(this, params, purchase));
                        Logger.log(TAG, getTime() + "-->" + "发现有上次提交失败的订单："+ (purchase==null?"null":purchase.getOrderId()));
                    }else{
                        Logger.log(TAG, "补单。执行获取道具接口");
                        obtainSku(purchase, purchase.getProductId(), purchase.getOriginalData(), purchase.getItemType(), purchase.getSignature(), skuListener);
                    }                   
                }
            }
        }
    }
    
    // The developer payload carries callback info, token, uid, server id and role level joined by "_SSJJ_".
    private void addCallbackParams(String developerInfo, RequestParams params) {
        // Without the separator the purchase carries no saved fields, so the current login's uid
        // and token and the device's server id are sent instead.
        if (developerInfo == null || !developerInfo.contains("_SSJJ_")) {
            params.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
            params.addBodyParameter("server_id", DeviceInfo.getInstance(context).serverId);
            params.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
            return;
        }
        
        // Element 0 is the product and time prefix built in PurchaseActionListener and is never
        // sent; len counts the fields after it. For
        // "ssjj_order_payload_p1_123_SSJJ_cb_SSJJ_tk_SSJJ_u9_SSJJ_s2_SSJJ_5" the split gives six
        // parts, len is 5, and all five fields are added.
        String[] strs = developerInfo.split("_SSJJ_");
        int len = strs.length - 1;
        // split drops trailing empty strings, so an empty role level shortens the array and
        // roleLevel is left out, while an empty field in the middle is still sent as an empty
        // value.
        if (len >= 1)
            params.addBodyParameter("callback_info", strs[1]);
        if (len >= 2)
            params.addBodyParameter("oauth_token", strs[2]);
        if (len >= 3)
            params.addBodyParameter("uid", strs[3]);
        if (len >= 4)
            params.addBodyParameter("server_id", strs[4]);
        if (len >= 5)
            params.addBodyParameter("roleLevel", strs[5]);
    }

    static boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    @Override
    public void release() {
        // Can be called when no helper exists; the field ends up null either way.
        if (mBillingHelper != null) {
            mBillingHelper.dispose();
        }
        mBillingHelper = null;
    }

    private void initPurchaseHandler() {
        purchaseHandler = new PurchaseActionListener(this);
    }

    /**
     * Called after a successful purchase; fetchOrderPayload hands the original price data to
     * PurchaseOrderListener, which sends the order log. A null purchase does nothing.
     */
    final void sendPurchaseOrder(final Purchase purchase) {
        if (null != purchase) {
            mBillingHelper.fetchOrderPayload(purchase.getProductId(), new PurchaseOrderListener(this, purchase));
        }
    }

    /**
     * Unlike restorePendingOrders, takes callback info, role data, uid and token from the current
     * product and login rather than from the purchase's developer payload, so the values come from
     * the latest pay.
     */
    void addPurchaseParams(RequestParams params, Purchase purchase) {
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
        params.addBodyParameter("ip", "0");

        if (mProduct != null) {
            params.addBodyParameter("callback_info", mProduct.getCallbackInfo());
            params.addBodyParameter("roleLevel", mProduct.getRoleLevel());
            params.replaceBodyParameter("role_id", mProduct.getRoleId());
        }
        if(purchase != null){
            params.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
            params.addBodyParameter("orderId", purchase.getOrderId());
            params.addBodyParameter("productId", purchase.getProductId());
            params.addBodyParameter("originalData", purchase.getOriginalData());
            params.addBodyParameter("signature", purchase.getSignature());
        }        
    }
}
