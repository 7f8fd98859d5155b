// Stand-in for the SDK's own server: the account limit check (UserLimitChecker).
package com.welvaren.stub.server;

import org.json.JSONObject;

import java.util.Map;

/**
 * api/user/check_user_pay (user_id, client_id, timestamp, sign): code 0 with content false when the
 * user has no entry in StubServer.limits, else the limit object; code -1 for an unsigned request or an
 * unknown user.
 */
final class LimitRoutes {
	static void install(final StubServer s) {
		s.route("api/user/check_user_pay", p -> {
			String uid = p.get("user_id");
			if (isEmpty(uid) || isEmpty(p.get("client_id")) || isEmpty(p.get("timestamp")) || isEmpty(p.get("sign")))
				return StubServer.answer(-1, "sign error");
			if (!s.uids.containsValue(uid)) return StubServer.answer(-1, "user not found");
			Map<String, String> limit = s.limits.get(uid);
			if (limit == null) return StubServer.answer(0, false);
			return StubServer.answer(0, new JSONObject(limit).put("user_id", uid));
		});
	}

	static boolean isEmpty(String v) {
		return v == null || v.isEmpty();
	}
}
