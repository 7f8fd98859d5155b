// Stand-in for the SDK's own server: guest login (TempUserManager).
package com.welvaren.stub.server;

import org.json.JSONObject;

/**
 * user/entry/direct_login: one guest account per device_id (name "guest_" + device_id), created on
 * its first login; every login issues a new oauth_token. Answers {"code":0,"content":"&lt;user JSON text&gt;"}.
 */
final class GuestRoutes {
	static void install(final StubServer s) {
		s.route("user/entry/direct_login", p -> {
			String device = p.get("device_id");
			if (device == null || device.isEmpty()) return StubServer.answer(-1, "device_id is missing");
			String name = "guest_" + device;
			String uid = s.uids.computeIfAbsent(name, n -> s.nextId());
			String check = MailRoutes.securityCheck(s, uid);
			if (check != null) return check;
			JSONObject user = new JSONObject().put("uid", uid).put("username", name)
					.put("oauth_token", s.newToken(uid)).put("is_temp", 1);
			return StubServer.answer(0, user.toString());
		});
	}
}
