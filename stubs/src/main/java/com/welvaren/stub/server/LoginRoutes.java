// Stand-in for the SDK's own server: account login, register, saved-account login and the game config (LoginManager).
package com.welvaren.stub.server;

import org.json.JSONObject;

/**
 * user/entry/login (username, password), user/entry/register (username, password; a taken name
 * gives 1001), user/entry/token_login (uid, username, oauth_token of an earlier login) and
 * user/entry/game_config (client_id: its entry of stub_server/game_config.json). A login answers
 * {"code":0,"content":"&lt;JSON text: uid, username, oauth_token, is_new_user&gt;"} with a new
 * oauth_token; a refused one {"code":-1,"content":message}.
 */
final class LoginRoutes {
	static void install(final StubServer s) {
		s.route("user/entry/login", p -> {
			String password = s.passwords.get(String.valueOf(p.get("username")));
			if (password == null) return StubServer.answer(-1, "account does not exist");
			if (!password.equals(p.get("password"))) return StubServer.answer(-1, "wrong password");
			return user(s, p.get("username"), 0);
		});
		s.route("user/entry/register", p -> {
			String name = p.get("username");
			String password = p.get("password");
			if (name == null || name.isEmpty() || password == null || password.isEmpty()) return StubServer.answer(-1, "username and password are required");
			if (s.uids.containsKey(name)) return StubServer.answer(1001, "account already exists");
			s.passwords.put(name, password);
			s.uids.put(name, s.nextId());
			return user(s, name, 1);
		});
		s.route("user/entry/token_login", p -> {
			String uid = s.uidOf(p);
			if (uid == null || !uid.equals(s.uids.get(String.valueOf(p.get("username"))))) return StubServer.answer(-1, "login expired, please log in again");
			return user(s, p.get("username"), 0);
		});
		s.route("user/entry/game_config", p -> {
			JSONObject config = new JSONObject(StubServer.resource("game_config.json")).optJSONObject(String.valueOf(p.get("client_id")));
			if (config == null) return StubServer.answer(-1, "unknown client_id");
			return StubServer.answer(0, config.toString());
		});
	}

	private static String user(StubServer s, String name, int isNew) throws Exception {
		String uid = s.uids.get(name);
		String check = MailRoutes.securityCheck(s, uid);
		if (check != null) return check;
		return StubServer.answer(0, new JSONObject().put("uid", uid).put("username", name)
				.put("oauth_token", s.newToken(uid)).put("is_new_user", isNew).toString());
	}
}
