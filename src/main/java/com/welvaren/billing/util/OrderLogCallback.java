package com.welvaren.billing.util;

import org.json.JSONObject;

/**
 * Gets the order payload of a product (original_get_money, original_currency_code), or null when the store has no price for it.
 */
public interface OrderLogCallback {
	void onResult(JSONObject result);
}
