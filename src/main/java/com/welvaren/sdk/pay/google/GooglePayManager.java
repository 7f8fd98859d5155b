/*
 * A lazily created singleton that picks a Google Play billing implementation when init runs, then
 * forwards pay, order checks, activity results and release to it. createPayImpl detects by
 * reflection which billing library is on the classpath. Until init has run with a non-null
 * context, the forwarding calls do nothing and handleActivityResult returns false. checkOrderOfGP
 * also needs setInitialized(true) to have been called, because init does not set that flag.
 */
package com.welvaren.sdk.pay.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvaren.sdk.pay.google.core.BaseGooglePay;
import com.welvaren.sdk.pay.google.core.GooglePayProcessor;
import com.welvaren.sdk.pay.google.core.SsjjHaiWaiGooglePayVersion3;
import com.welvaren.sdk.pay.google.core.SsjjHaiWaiGooglePayVersion5;
import com.welvaren.sdk.pay.google.core.model.Product;
import com.welvaren.sdk.util.Logger;

/**
 *	The google payment manager.
 */
public class GooglePayManager {

	private static GooglePayManager instance = null;

	private BaseGooglePay payImpl;
	private boolean initialized = false;

	public static GooglePayManager getInstance() {
		if (instance == null) {
			instance = new GooglePayManager();
		}
		return instance;
	}

	/**
	 * A null context leaves payImpl as it was. Each call with a context replaces payImpl with a
	 * fresh implementation and initializes it.
	 */
	public void init(Context context, String apiKey) {
        if (context != null) {
            payImpl = createPayImpl();
            payImpl.init(context, apiKey);
        }
    }

	public void pay(Context context, Product product) {
		if (payImpl != null) {
			payImpl.pay(context, product);
		}
	}

	public void checkOrderOfGP(Context context) {
	    if (payImpl != null) {
            if (initialized) {
                payImpl.checkOrderOfGP(context);
            }
        }
    }

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
	    return payImpl != null ? payImpl.handleActivityResult(requestCode, resultCode, data) : false;
    }

	public void release() {
		if (payImpl != null) {
			payImpl.release();
		}
	}

	private BaseGooglePay createPayImpl() {
		BaseGooglePay impl = null;
		try {
            // If BillingClient exists, the library version is chosen by a method probe. If it is
            // absent, the code falls back to the older in-app billing path.
            Class<?> cls = Class.forName("com.android.billingclient.api.BillingClient");
			try {
				// queryPurchases(String) only exists before Billing 5.0
				cls.getMethod("queryPurchases", String.class);
				Log.i("SsjjGoogle", "Google Play Billing 3.0");
				impl = new SsjjHaiWaiGooglePayVersion3();
			} catch(NoSuchMethodException e) {
				Log.i("SsjjGoogle", "Google Play Billing 5.0");
				// Reached when getMethod throws NoSuchMethodException, meaning
				// queryPurchases(String) is absent.
				impl = new SsjjHaiWaiGooglePayVersion5();
			}
		} catch (ClassNotFoundException e) {
            Log.i("SsjjGoogle", e.getMessage());
			// Both outcomes of this probe create a GooglePayProcessor; only the logging differs.
			try {
				Class.forName("com.android.vending.billing.IInAppBillingService");
				Log.i("SsjjGoogle", "Google Play Billing 1.0");
				impl = new GooglePayProcessor();
			} catch (ClassNotFoundException e2) {
				Logger.debug("SsjjGoogle", "Google Play Billing 1.0");
				impl = new GooglePayProcessor();
			}
		}

		// Every path assigns impl, so the result is non-null unless a constructor throws.
		return impl;
	}

	/**
	 * This is the only setter of the flag that gates checkOrderOfGP.
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

}
