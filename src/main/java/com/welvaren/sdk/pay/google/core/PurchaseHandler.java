package com.welvaren.sdk.pay.google.core;

/**
 * Starts the purchase once billing is set up, or gives it up when setup failed.
 */
interface PurchaseHandler {
    void launchPurchase();

    void onCancel();
}
