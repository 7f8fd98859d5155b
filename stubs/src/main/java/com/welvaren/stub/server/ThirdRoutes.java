// Stand-in for the SDK's own server: third-party login (Google, VK, Huawei, Apple, Facebook) of LoginManager.
package com.welvaren.stub.server;

import org.json.JSONObject;

/**
 * user/entry/third_login (type, token and/or code): the provider account is the VK user the token
 * was issued to (VkRoutes), else the token (or, without one, the code) itself; its linked account
 * "type_account" is made on its first login. Answers like an account login:
 * {"code":0,"content":"&lt;JSON text: uid, username, oauth_token, is_new_user&gt;"}; an unknown VK
 * token or no token and no code gives {"code":-1,"content":message}.
 */
final class ThirdRoutes {
	static void install(final StubServer s) {
		s.route("user/entry/third_login", p -> {
			String type = p.get("type");
			String token = p.get("token");
			String account = token == null || token.isEmpty() ? p.get("code") : token;
			if (type == null || type.isEmpty() || account == null || account.isEmpty()) return StubServer.answer(-1, "type and token or code are required");
			if ("vk".equals(type)) {
				VkRoutes vk = VkRoutes.of(s);
				Integer user = vk == null ? null : vk.tokens.get(account);
				if (user == null) return StubServer.answer(-1, "invalid vk token");
				account = String.valueOf(user);
			}
			String name = type + "_" + account;
			boolean isNew = !s.uids.containsKey(name);
			String uid = s.uids.computeIfAbsent(name, n -> s.nextId());
			String check = MailRoutes.securityCheck(s, uid);
			if (check != null) return check;
			return StubServer.answer(0, new JSONObject().put("uid", uid).put("username", name)
					.put("oauth_token", s.newToken(uid)).put("is_new_user", isNew ? 1 : 0).toString());
		});
	}
}
