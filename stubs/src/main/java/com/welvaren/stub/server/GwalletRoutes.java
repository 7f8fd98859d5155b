// Stand-in for the SDK's own server: Google Play orders (BillingHelper, the billing wrappers).
package com.welvaren.stub.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * pay/gwallet/notify (orderId, productId, originalData, signature, uid, server_id, callback_info,
 * oauth_token, ...): stores the paid order under its orderId (status "paid") and answers
 * {"code":"0"}; an order id already stored is answered {"code":"0"} again without a second credit.
 * pay/gwallet/promo_success (productId, originalData, activity_type, oauth_token, ...): the same for
 * a redeemed item, kept under the purchase token of originalData. An unknown oauth_token, or a
 * uid that is not its owner, gives code "-1".
 */
final class GwalletRoutes {
	static void install(final StubServer s) {
		s.route("pay/gwallet/notify", p -> store(s, p, p.get("orderId")));
		s.route("pay/gwallet/promo_success", p -> {
			String data = p.get("originalData");
			return store(s, p, data == null || data.isEmpty() ? null : new JSONObject(data).optString("purchaseToken", null));
		});
	}

	static String store(StubServer s, Map<String, String> p, String orderId) throws Exception {
		String uid = s.uidOf(p);
		if (uid == null) return new JSONObject().put("code", "-1").put("msg", "invalid oauth_token").toString();
		if (orderId == null || orderId.isEmpty() || p.get("productId") == null || p.get("productId").isEmpty())
			return new JSONObject().put("code", "-1").put("msg", "order is missing").toString();
		if (s.orders.containsKey(orderId)) return new JSONObject().put("code", "0").put("msg", "order already handled").toString();
		Map<String, String> order = new HashMap<String, String>(p);
		order.put("uid", uid);
		order.put("status", "paid");
		s.orders.put(orderId, order);
		return new JSONObject().put("code", "0").put("msg", "success").toString();
	}
}
