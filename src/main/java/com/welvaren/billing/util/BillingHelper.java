/*
 * Wraps the store's in-app billing service: startSetup keeps a service only when billing is
 * supported, and each later store call checks that field first, answering HELPER_NOT_SET_UP when
 * it is null. A purchase runs launchPurchaseFlow and then, after the activity result,
 * handleResult; the two share requestCode and purchaseListener. fetchOrderPayload reads the price,
 * sendOrderLog posts the order to the SDK server and consumeAsync consumes the purchase. Results
 * reach the caller as BillingResult through callbacks.
 */
package com.welvaren.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Drives the store's in-app billing service (API 3): setup, inventory, purchase flow, consume, and
 * the order log sent to the SDK server (SdkConfig.baseUrl + ORDER_LOG_PATH).
 */
public class BillingHelper {

	/**
	 * Store response codes here are zero or positive while the helper's own codes are negative, so
	 * both kinds can share one BillingResult without clashing.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int HELPER_USER_CANCELLED = -2;
	public static final int HELPER_BAD_RESPONSE = -1;
	public static final int HELPER_NOT_SET_UP = -3;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ORDER_LOG_PATH = "pay/gwallet/notify";
	static final String TAG = "BillingHelper";

	final Context context;
	/**
	 * Null before startSetup succeeds and after dispose; the inventory, purchase and consume calls
	 * answer HELPER_NOT_SET_UP while it is null.
	 */
	IInAppBillingService service;
	boolean debugLog = false;
	/**
	 * Together with purchaseListener this marks the one running purchase flow; a second
	 * launchPurchaseFlow overwrites both.
	 */
	int requestCode;
	PurchaseCallback purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		// Keeps the application context when there is one, so the helper does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	void log(String msg) {
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}

	public void startSetup(SetupCallback listener) {
		service = new IInAppBillingService();
		// Checks API version 3 for the inapp type; any answer other than 0 drops the service.
		int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
		log("store billing check: " + response);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			service = null;
		}
		// The listener is called on failure too, carrying the store's code.
		listener.onSetupFinished(new BillingResult(response, response == 0 ? "billing ready" : "store billing unavailable"));
	}

	public void queryInventoryAsync(InventoryCallback listener) {
		if (service == null) {
			listener.onQueryFinished(new BillingResult(HELPER_NOT_SET_UP, "billing not started"), null);
			return;
		}
		Inventory inventory = new Inventory();
		try {
			Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> sigs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// A null purchase list reads as an empty inventory; a null or shorter signature list
			// throws and ends in HELPER_BAD_RESPONSE.
			for (int i = 0; data != null && i < data.size(); i++) {
				inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), sigs.get(i)));
			}
		} catch (Exception e) {
			// Any failure, including unparsable purchase JSON, discards the purchases read so far.
			listener.onQueryFinished(new BillingResult(HELPER_BAD_RESPONSE, "owned purchases unreadable"), null);
			return;
		}
		listener.onQueryFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "owned purchases read"), inventory);
	}

	/**
	 * Starts the store's buy screen for sku; its result comes back through the game's
	 * onActivityResult to handleResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseCallback listener, String extraData) {
		if (service == null) {
			listener.onPurchaseFinished(new BillingResult(HELPER_NOT_SET_UP, "billing not started"), null);
			return;
		}
		Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buy.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "store refused the purchase"), null);
			return;
		}
		// Stored only once the store has accepted the buy intent, so a refused purchase leaves the
		// flow state as it was.
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		act.startActivityForResult((Intent) buy.getParcelable("BUY_INTENT"), requestCode);
	}

	/** Returns false when requestCode is not the running purchase flow's. */
	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseCallback listener = purchaseListener;
		// Cleared before the listener runs, so a repeated result with the same request code
		// returns false and each flow is reported once.
		purchaseListener = null;
		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "no purchase data returned"), null);
			return true;
		}
		// A missing RESPONSE_CODE reads as 0, so success then rests on resultCode and the presence
		// of purchase data.
		int response = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			try {
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "purchase paid"), purchase);
			} catch (Exception e) {
				listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "purchase data unreadable"), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
			listener.onPurchaseFinished(new BillingResult(HELPER_USER_CANCELLED, "purchase cancelled by the player"), null);
		} else {
			// For example resultCode RESULT_OK with store code 7 gives BillingResult(7, "purchase
			// failed").
			listener.onPurchaseFinished(new BillingResult(response, "purchase failed"), null);
		}
		return true;
	}

	/** Hands the store's price of productId as {original_get_money, original_currency_code}, or null. */
	public void fetchOrderPayload(String productId, OrderLogCallback callback) {
		JSONObject result = null;
		if (service != null) {
			try {
				Bundle query = new Bundle();
				ArrayList<String> skus = new ArrayList<String>();
				skus.add(productId);
				query.putStringArrayList("ITEM_ID_LIST", skus);
				ArrayList<String> details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, query)
						.getStringArrayList("DETAILS_LIST");
				if (details != null && !details.isEmpty()) {
					JSONObject d = new JSONObject(details.get(0));
					result = new JSONObject();
					// Micros to units as a double: 1990000 becomes 1.99, sent as the text "1.99".
					result.put("original_get_money", String.valueOf(d.getLong("price_amount_micros") / 1000000.0));
					result.put("original_currency_code", d.getString("price_currency_code"));
				}
			} catch (Exception e) {
				log("sku details failed: " + e);
				// Any failure hands null to the callback, as does an unset service.
				result = null;
			}
		}
		callback.onResult(result);
	}

	/**
	 * Posts the order of a paid purchase to the SDK server. An answer with code "0" counts as
	 * accepted (the purchase may then be consumed); anything else is a failure.
	 */
	public void sendOrderLog(Context ctx, Object tag, RequestParams params, final Purchase purchase, final WalletCallback callback) {
		new HttpUtils().send(HttpMethod.POST, SdkConfig.baseUrl + ORDER_LOG_PATH, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject json = new JSONObject(info.result);
							// optString turns a numeric 0 into "0" as well, so the code may come
							// as number or text.
							if ("0".equals(json.optString("code"))) {
								callback.onSuccess(purchase);
							} else {
								// Falls back to "result", then to "" when neither field is
								// present.
								callback.onFailure(json.optString("msg", json.optString("result")));
							}
						} catch (Exception e) {
							callback.onFailure("bad answer: " + info.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(msg);
					}
				});
	}

	public void consumeAsync(Purchase purchase, OrderCallback listener) {
		int response = HELPER_NOT_SET_UP;
		if (service != null) {
			try {
				// Consumes by the purchase token parsed in Purchase; purchase must not be null,
				// since its product id is read below.
				response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
			} catch (Exception e) {
				response = HELPER_BAD_RESPONSE;
			}
		}
		listener.onConsumeFinished(purchase, new BillingResult(response,
				response == BILLING_RESPONSE_RESULT_OK ? "consumed " + purchase.getProductId() : "could not consume " + purchase.getProductId()));
	}

	/**
	 * After this, store calls answer not set up and a late activity result returns false.
	 */
	public void dispose() {
		service = null;
		purchaseListener = null;
	}
}
