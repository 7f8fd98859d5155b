/*
 * Turns the server's answer to a promo or pre-registration redemption into one PayCallback call. A
 * transport code of 0 with a body whose "code" equals BaseGooglePay.OBTAIN_SKU_SUC reports success
 * with the request's tag. Every other outcome reports failure with the best message available. A
 * null payCallback makes the answer a no-op.
 */
package com.welvaren.sdk.pay.google.core;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Answer of pay/gwallet/promo_success: code "0" in the body means the item was handed out.
 */
class ObtainSkuRequestCallback implements SsjjBaseListener {
    final PayCallback payCallback;
    final Object tag;

    /**
     * The owner argument is not kept; only the callback and the tag are stored.
     */
    ObtainSkuRequestCallback(BaseGooglePay owner, PayCallback payCallback, Object tag) {
        this.payCallback = payCallback;
        this.tag = tag;
    }

    @Override
    public void onCallback(int code, String message, SsjjHaiWaiParams params) {
        String msg = message;
        // A non-zero code skips parsing, and the transport message is reported as the failure
        // text.
        if (code == 0) {
            String body = params.get("result");
            Logger.debug(BaseGooglePay.TAG, "obtainSku result = " + body);
            try {
                JSONObject json = new JSONObject(body);
                if (BaseGooglePay.OBTAIN_SKU_SUC.equals(json.optString("code"))) {
                    if (payCallback != null) {
                        payCallback.obtainSuc(tag);
                    }
                    return;
                }
                // The failure text is the body's "msg", else its "result". For a body such as
                // {"code":"1","result":"used"} the text is "used".
                msg = json.optString("msg", json.optString("result"));
            } catch (Exception e) {
                // A body that is not JSON is itself reported as the failure text.
                msg = body;
            }
        }
        if (payCallback != null) {
            payCallback.obtainFailed(msg);
        }
    }
}
