// Stand-in for the SDK's own server: the H5 mini-game list (HFGameManager).
package com.welvaren.stub.server;

import org.json.JSONArray;

/**
 * sdk/hg/game_conf (oauth_token, uid, ...): for a known token, code "0" with the games of
 * stub_server/hf_games.json as content, their links on this server ("{base}" is the base URL).
 * Each game's link serves stub_server/hf_game.html, a page that fires each game event.
 */
final class GameRoutes {
	static void install(final StubServer s) {
		s.route("sdk/hg/game_conf", p -> {
			if (s.uidOf(p) == null) return StubServer.answer("-1", "invalid oauth_token");
			return StubServer.answer("0", new JSONArray(StubServer.resource("hf_games.json").replace("{base}", s.baseUrl())));
		});
		try {
			JSONArray games = new JSONArray(StubServer.resource("hf_games.json"));
			for (int i = 0; i < games.length(); i++) {
				s.route(games.getJSONObject(i).getString("hg_link").replace("{base}", ""), p -> StubServer.resource("hf_game.html"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
