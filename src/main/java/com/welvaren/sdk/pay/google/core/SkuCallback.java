package com.welvaren.sdk.pay.google.core;

/**
 * The PayCallback that GooglePayProcessor hands to obtainSku.
 */
interface SkuCallback extends PayCallback {
}
