// Stand-in for the Google Play Billing client (com.android.billingclient:billing): a purchase read
// from its JSON (orderId, productId, purchaseToken, purchaseState, developerPayload,
// obfuscatedAccountId, obfuscatedProfileId); without purchaseState it is not paid (0). A test may
// build one to leave it in BillingClient.owned.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	public static class PurchasesResult {
		private final BillingResult result;
		private final List<Purchase> list;

		public PurchasesResult(BillingResult result, List<Purchase> list) {
			this.result = result;
			this.list = list;
		}

		public int getResponseCode() {
			return result.getResponseCode();
		}

		public List<Purchase> getPurchasesList() {
			return list;
		}
	}

	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.json = new JSONObject(originalJson);
	}

	/**
	 * Has no Play Billing counterpart; BillingClient uses it to make a paid purchase.
	 */
	static Purchase paid(String sku, String orderId, String accountId, String profileId) {
		try {
			JSONObject o = new JSONObject();
			o.put("orderId", orderId);
			o.put("productId", sku);
			o.put("purchaseToken", "token." + orderId);
			o.put("purchaseState", PurchaseState.PURCHASED);
			o.putOpt("obfuscatedAccountId", accountId);
			o.putOpt("obfuscatedProfileId", profileId);
			return new Purchase(o.toString(), "sig." + orderId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getOrderId() {
		return json.optString("orderId");
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	/**
	 * Returns the raw number; Play Billing instead reads a missing state as PURCHASED and a stored
	 * 4 as PENDING.
	 */
	public int getPurchaseState() {
		return json.optInt("purchaseState");
	}

	public String getDeveloperPayload() {
		return json.optString("developerPayload");
	}

	public AccountIdentifiers getAccountIdentifiers() {
		String a = json.optString("obfuscatedAccountId", null);
		String p = json.optString("obfuscatedProfileId", null);
		return a == null && p == null ? null : new AccountIdentifiers(a, p);
	}
}
