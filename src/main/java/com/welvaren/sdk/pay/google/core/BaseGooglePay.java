/*
 * The abstract base for the billing implementations. Subclasses supply init, pay, the order check,
 * activity-result handling and release, while the base holds the shared context, current product,
 * paying flag and signature. obtainSku posts a promo or pre-registration purchase, with the common
 * login params and the user's token, to the server's promo_success endpoint. The reply goes to
 * ObtainSkuRequestCallback together with the caller's tag and PayCallback. isFastDoubleClick
 * throttles repeated actions through a static timestamp.
 */
package com.welvaren.sdk.pay.google.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public abstract class BaseGooglePay {

    protected static final String TAG = "SsjjGoogle";
    static final String OBTAIN_SKU_SUC = "0";

    protected Context mContext;

    boolean isPaying = false;
    String mSignatureBase64 = null;

    protected Product mProduct;
    /**
     * This field is static, so the throttle window is shared by every instance and subclass.
     */
    static long lastClickTime = 0;

    /**
     *	初始化
     */
    public abstract void init(Context context, String apiKey);

    /**
     *	检查Google Play订单
     */
    public abstract void checkOrderOfGP(Context context);

    /**
     *	游戏调用支付
     */
    public abstract void pay(Context cx, Product product);

    /**
     * Returns true when the last accepted call was under 2000 ms ago. The timestamp advances only
     * on accepted calls: with an accept at t=0, a call at 1500 returns true, and a call at 2500
     * returns false and records 2500. A zero or negative difference counts as not fast.
     */
    static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Sending an order requires a non-empty productId, as judged by Logger.isEmpty.
     */
    boolean isCanDoSendOrder(String productId) {
        return !Logger.isEmpty(productId);
    }

    /**
     * 兑换码接口
     */
    void obtainSku(Object tag, final String productId, String originalData,
                   String purchaseToken, String signature, final PayCallback paycallback) {
        Log.d(TAG, "兑换码接口");
        RequestParams params = new RequestParams();
        LoginManager.paramsHelper.addCommonParams(params);
        // The user info is dereferenced directly, so a non-null user info must exist before this
        // call.
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getUserInfo().token);
        params.addBodyParameter("productId", productId);
        Logger.debug(TAG, "obtainSku productId = " + productId);
        params.addBodyParameter("originalData", originalData);
        Logger.debug(TAG, "obtainSku originalData = " + originalData);
        params.addBodyParameter("purchase_token", purchaseToken);
        params.addBodyParameter("signature", signature);
        Logger.debug(TAG, "obtainSku signature = " + signature);

        // Ids starting with "pre_reg" are reported as pre-registration. Every other id, including
        // an empty or null one, is reported as promo-gif.
        if (!TextUtils.isEmpty(productId) && productId.startsWith("pre_reg")) {
            params.addBodyParameter("activity_type", "pre-registration");
        } else {
            params.addBodyParameter("activity_type", "promo-gif");
        }
        sendObtainSkuReq(tag, params, paycallback);
    }

    private void sendObtainSkuReq(Object tag, RequestParams params, final PayCallback paycallback) {
        String url = SdkConfig.baseUrl + "pay/gwallet/promo_success";
        // Uses mContext, so the subclass's init must have set it before a redeem request.
        new HttpUtils().send(mContext, HttpMethod.POST, url, params,
                new ObtainSkuRequestCallback(this, paycallback, tag));
    }

    /**
     * 获取当前时间
     */
    public static String getTime() {
        String str = "";
        try {
            Time t = new Time();
            t.setToNow();
            // Time.month is zero-based, hence the +1. Fields are not zero-padded, so minute 7
            // prints as "7". If an exception occurs, an empty string is returned.
            str = t.year + "-" + (t.month + 1) + "-" + t.monthDay + " " + t.hour + ":" + t.minute + ":" + t.second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     *	释放资源
     */
    public abstract void release();

    /**
     * 处理onActivityResult，注意data可能为null
     */
	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
