// Stand-in for the Google Play store's in-app billing service (com.android.vending.billing,
// API 3), which BillingHelper drives when no Play Billing client is present. No store is reached:
// it keeps the buy requests and consumes it is asked for, owns the purchases made or put in
// `owned`, and answers a buy as cancelled (unpaid) unless a test has set `paysNext`. Item prices
// come from `prices` (sku -> {amount, currency code}), filled by a test.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IInAppBillingService {

	public static final List<String> buyRequests = new ArrayList<String>();
	public static final List<String> consumed = new ArrayList<String>();
	/** Owned purchases: {purchase data JSON, signature}. */
	public static final List<String[]> owned = new ArrayList<String[]>();
	public static final Map<String, String[]> prices = new HashMap<String, String[]>();
	public static boolean paysNext = false;

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	/**
	 * BUY_INTENT stands for the purchase screen: it carries the result that screen hands back to
	 * onActivityResult (RESPONSE_CODE and, when paid, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE).
	 * A paid purchase is owned from here on.
	 */
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		buyRequests.add(sku + "|" + developerPayload);
		Intent screen = new Intent();
		if (paysNext) {
			paysNext = false;
			try {
				String orderId = "GPA." + System.nanoTime();
				JSONObject o = new JSONObject();
				o.put("orderId", orderId);
				o.put("packageName", packageName);
				o.put("productId", sku);
				o.put("purchaseTime", System.currentTimeMillis());
				o.put("purchaseState", 0);
				o.put("developerPayload", developerPayload);
				o.put("purchaseToken", "token." + orderId);
				String[] p = { o.toString(), "sig." + orderId };
				owned.add(p);
				screen.putExtra("RESPONSE_CODE", 0);
				screen.putExtra("INAPP_PURCHASE_DATA", p[0]);
				screen.putExtra("INAPP_DATA_SIGNATURE", p[1]);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		} else {
			screen.putExtra("RESPONSE_CODE", 1);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", screen);
		return b;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> sigs = new ArrayList<String>();
		for (String[] p : owned) {
			data.add(p[0]);
			sigs.add(p[1]);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String[] price = prices.get(sku);
			if (price != null) {
				try {
					JSONObject o = new JSONObject();
					o.put("productId", sku);
					o.put("price_amount_micros", Math.round(Double.parseDouble(price[0]) * 1000000));
					o.put("price_currency_code", price[1]);
					details.add(o.toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws JSONException {
		for (String[] p : owned) {
			if (purchaseToken != null && purchaseToken.equals(new JSONObject(p[0]).optString("purchaseToken"))) {
				owned.remove(p);
				consumed.add(purchaseToken);
				return 0;
			}
		}
		return 8;
	}
}
