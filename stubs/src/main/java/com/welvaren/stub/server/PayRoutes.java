// Stand-in for the SDK's own server: SMS orders (PayOrderManager) and the pay settings (PayConfig).
package com.welvaren.stub.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * pay/planet3/pay (oauth_token, callback_info, ...): stores a new order (status "created") and
 * answers {"code":"0","result":{"order_id","phone_number","sms_text"}}; an unknown token gives code
 * "-1". pay/util/config (oauth_token, version_code, ...): {"code":"0","data":{...}} with
 * the server's payConfig (else stub_server/pay_config.json) as data, the shape PayConfigCallback
 * hands to PayConfig's parsers.
 */
final class PayRoutes {
	static void install(final StubServer s) {
		s.route("pay/planet3/pay", p -> {
			String uid = s.uidOf(p);
			if (uid == null) return new JSONObject().put("code", "-1").put("result", "invalid oauth_token").toString();
			String orderId = s.nextId();
			Map<String, String> order = new HashMap<String, String>(p);
			order.put("uid", uid);
			order.put("status", "created");
			s.orders.put(orderId, order);
			JSONObject sms = new JSONObject(StubServer.resource("pay_config.json")).getJSONObject("planet3");
			JSONObject result = new JSONObject().put("order_id", orderId).put("phone_number", sms.getString("phone_number"))
					.put("sms_text", sms.getString("sms_prefix") + " " + orderId);
			return new JSONObject().put("code", "0").put("result", result).toString();
		});
		s.route("pay/util/config", p -> {
			if (s.uidOf(p) == null) return StubServer.answer(-1, "invalid oauth_token");
			JSONObject config = new JSONObject(s.payConfig != null ? s.payConfig : StubServer.resource("pay_config.json"));
			config.remove("planet3");
			return new JSONObject().put("code", "0").put("data", config).toString();
		});
	}
}
