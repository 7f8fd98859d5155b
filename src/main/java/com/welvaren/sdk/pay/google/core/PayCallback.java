package com.welvaren.sdk.pay.google.core;

/**
 * Told whether the server handed out the item of a redeemed purchase (obtainSku); tag is what the
 * caller passed with the request.
 */
public interface PayCallback {
    void obtainSuc(Object tag);

    void obtainFailed(String errStr);
}
