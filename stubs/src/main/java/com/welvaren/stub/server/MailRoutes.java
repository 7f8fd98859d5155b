// Stand-in for the SDK's own server: the mails around login (password reset mail, security check).
package com.welvaren.stub.server;

import org.json.JSONObject;

/**
 * user/ucenter/send_reset_mail (username): {"code":"0"} for a known account, else {"code":"1","result":
 * message}. A login of an account in StubServer.securityChecks answers 206 (securityCheck) with the
 * check's oauth_token; user/entry/verify_mail with a known oauth_token ends that account's check
 * ({"code":"0"}), an unknown one gets the raw answer "expired".
 */
final class MailRoutes {
	static void install(final StubServer s) {
		s.route("user/ucenter/send_reset_mail", p -> {
			if (!s.passwords.containsKey(String.valueOf(p.get("username"))))
				return new JSONObject().put("code", "1").put("result", "account does not exist").toString();
			return new JSONObject().put("code", "0").toString();
		});
		s.route("user/entry/verify_mail", p -> {
			String uid = s.uidOf(p);
			if (uid == null) return "expired";
			s.securityChecks.remove(uid);
			return new JSONObject().put("code", "0").toString();
		});
	}

	/** The 206 answer to a login of uid while its security check is open, else null. */
	static String securityCheck(StubServer s, String uid) throws Exception {
		if (uid == null || !s.securityChecks.contains(uid)) return null;
		return new JSONObject().put("code", 206).put("content", "A verification mail was sent to your mailbox")
				.put("oauth_token", s.newToken(uid)).toString();
	}
}
