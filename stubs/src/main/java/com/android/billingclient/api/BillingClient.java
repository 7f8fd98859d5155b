// Stand-in for the Google Play Billing client (com.android.billingclient:billing): no store is
// reached. It keeps every flow and consume it is asked for, owns the purchases a test puts in
// `owned`, and answers a purchase flow as cancelled (unpaid) unless a test has set `paysNext`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	public static final class BillingResponseCode {
		public static final int SERVICE_DISCONNECTED = -1;
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	/** Flows asked for, in order. */
	public static final List<BillingFlowParams> launched = new ArrayList<BillingFlowParams>();
	/** Tokens consumed, in order. */
	public static final List<String> consumed = new ArrayList<String>();
	/** Purchases the store holds unconsumed. */
	public static final List<Purchase> owned = new ArrayList<Purchase>();
	/** Set by a test to let the next flow pay; reset by that flow. */
	public static boolean paysNext = false;

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	static BillingResult result(int code, String msg) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
	}

	public void endConnection() {
		ready = false;
	}

	public boolean isReady() {
		return ready;
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		launched.add(params);
		if (!ready) {
			return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
		}
		if (!paysNext) {
			listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "cancelled"), null);
			return result(BillingResponseCode.OK, "");
		}
		paysNext = false;
		Purchase purchase = Purchase.paid(params.getSku(), "GPA." + System.nanoTime(),
				params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
		owned.add(purchase);
		List<Purchase> list = new ArrayList<Purchase>();
		list.add(purchase);
		listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
		return result(BillingResponseCode.OK, "");
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>(owned));
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
		responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>(owned));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		String token = params.getPurchaseToken();
		Purchase found = null;
		for (Purchase p : owned) {
			if (p.getPurchaseToken().equals(token)) {
				found = p;
			}
		}
		if (found == null) {
			responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token);
			return;
		}
		owned.remove(found);
		consumed.add(token);
		responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), token);
	}
}
