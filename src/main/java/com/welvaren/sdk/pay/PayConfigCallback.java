/*
 * Turns the pay config answer into PayConfig state. A refused answer is logged before any parser
 * runs. An unreadable one is logged after whatever was parsed before the throw, which stays in
 * place. A network failure is only logged.
 */
package com.welvaren.sdk.pay;

import com.welvaren.sdk.util.AppLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of pay/util/config: {"code":"0","data":{...}}. The data goes to PayConfig's parsers
 * (product_list, gmol_e_wallet, codapay, area_code); product_list entries with product_id and
 * currency replace the contents of PayConfig.currencyMap.
 */
class PayConfigCallback extends RequestCallBack<String> {
	final PayConfig config;

	PayConfigCallback(PayConfig config) {
		this.config = config;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// Any code other than "0" stops here, including a missing code, for which optString
			// gives "".
			if (!"0".equals(json.optString("code"))) {
				AppLog.printError("pay config refused: " + responseInfo.result);
				return;
			}
			// A missing data object throws here, and the catch logs it.
			JSONObject data = json.getJSONObject("data");
			config.parseProductList(data);
			config.parseGoogleProductList(data);
			config.parseCodapayConfig(data);
			config.applyAreaCode(data.optString("area_code", null), data.optBoolean("china_operator"));
			JSONArray products = data.optJSONArray("product_list");
			// The map is cleared even when product_list is absent, which leaves it empty; the loop
			// condition covers the null array.
			PayConfig.currencyMap.clear();
			for (int i = 0; products != null && i < products.length(); i++) {
				JSONObject p = products.getJSONObject(i);
				// Entries that lack either field are left out; for example, {"product_id":"p1"}
				// adds nothing.
				if (p.has("product_id") && p.has("currency")) {
					PayConfig.currencyMap.put(p.getString("product_id"), p.getString("currency"));
				}
			}
		} catch (Exception e) {
			AppLog.printError("pay config unreadable: " + e.getMessage());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppLog.printError("pay config failed: " + msg);
	}
}
