/*
 * Parses one purchase-data JSON string into its fields when constructed, keeping the raw text and
 * the store's signature unchanged. Fields missing from the JSON become "" through optString; only
 * text that is not a JSON object makes the constructor throw.
 */
package com.welvaren.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: its purchase data JSON and the store's signature.
 */
public class Purchase {
	String itemType;
	String orderId;
	String productId;
	String developerPayload;
	String token;
	String originalData;
	String signature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalData = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		orderId = o.optString("orderId");
		productId = o.optString("productId");
		developerPayload = o.optString("developerPayload");
		// Reads "token" first and falls back to "purchaseToken"; when neither is present the token
		// is "".
		token = o.optString("token", o.optString("purchaseToken"));
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalData() {
		return originalData;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalData;
	}
}
