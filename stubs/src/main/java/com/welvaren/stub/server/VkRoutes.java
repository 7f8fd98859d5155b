// Stand-in for VK's API (what VKSdk.apiUrl points at, under vk/method/), the promotion share URL of
// VKShare (share.php) and the SDK's social log (sdk/log/social): routes of StubServer answering
// from the VK users, friendships, groups and tokens a test gives it.
package com.welvaren.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VK answers are {"response": ...} or {"error": {"error_code", "error_msg"}}; every method needs an
 * access_token from issueToken.
 */
public final class VkRoutes {
	private static final Map<StubServer, VkRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<StubServer, VkRoutes>());

	/** VK user id -> {id, first_name, last_name, photo_100}. */
	public final Map<Integer, JSONObject> users = new ConcurrentHashMap<Integer, JSONObject>();
	/** Users who installed the game. */
	public final Set<Integer> installed = Collections.synchronizedSet(new HashSet<Integer>());
	/** User id -> friends' ids. */
	public final Map<Integer, Set<Integer>> friends = new ConcurrentHashMap<Integer, Set<Integer>>();
	/** Group id -> members' ids. */
	public final Map<Integer, Set<Integer>> groups = new ConcurrentHashMap<Integer, Set<Integer>>();
	/** access_token -> user id. */
	public final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
	/** What was sent: requests ("from>to:type"), wall posts, promotion shares and social log entries. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> promotions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> socialLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final StubServer server;

	private VkRoutes(StubServer server) {
		this.server = server;
	}

	public static VkRoutes of(StubServer s) {
		return ALL.get(s);
	}

	public void addUser(int id, String firstName, String lastName, boolean installedGame) throws Exception {
		users.put(id, new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
				.put("photo_100", server.baseUrl() + "vk/photo/" + id + ".png"));
		if (installedGame) installed.add(id);
		server.route("vk/photo/" + id + ".png", p -> photo(id));
	}

	/** A user's photo: a 16x16 PNG of one colour taken from the id. */
	private static String photo(int id) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, id * 0x3F6A91);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", png);
		return new String(png.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public void addFriends(int a, int b) {
		set(friends, a).add(b);
		set(friends, b).add(a);
	}

	/** Creates the group if needed; member may be null for a group with no members yet. */
	public void addGroupMember(int group, Integer member) {
		Set<Integer> members = set(groups, group);
		if (member != null) members.add(member);
	}

	/** A token signing user in, as VK's sign-in would hand it to the app. */
	public String issueToken(int user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		return token;
	}

	private static Set<Integer> set(Map<Integer, Set<Integer>> m, int key) {
		Set<Integer> s = m.get(key);
		if (s == null) m.put(key, s = Collections.synchronizedSet(new HashSet<Integer>()));
		return s;
	}

	private static String ok(Object response) throws Exception {
		return new JSONObject().put("response", response).toString();
	}

	private static String error(int code, String msg) throws Exception {
		return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", msg)).toString();
	}

	private interface VkMethod {
		String call(int me, Map<String, String> p) throws Exception;
	}

	private void method(StubServer s, String name, final VkMethod m) {
		s.route("vk/method/" + name, p -> {
			Integer me = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
			if (me == null) return error(5, "User authorization failed: invalid access_token");
			try {
				return m.call(me, p);
			} catch (NumberFormatException e) {
				return error(100, "One of the parameters specified was missing or invalid: " + e.getMessage());
			}
		});
	}

	static void install(final StubServer s) {
		final VkRoutes vk = new VkRoutes(s);
		ALL.put(s, vk);
		// type "request": friends who installed the game; "invite": those who did not.
		vk.method(s, "apps.getFriendsList", (me, p) -> {
			boolean wantInstalled = "request".equals(p.get("type"));
			int count = p.get("count") == null ? 1000 : Integer.parseInt(p.get("count"));
			JSONArray items = new JSONArray();
			for (Integer f : new ArrayList<Integer>(set(vk.friends, me))) {
				if (vk.installed.contains(f) == wantInstalled && vk.users.containsKey(f) && items.length() < count) {
					items.put(vk.users.get(f));
				}
			}
			return ok(new JSONObject().put("count", items.length()).put("items", items));
		});
		vk.method(s, "apps.sendRequest", (me, p) -> {
			int to = Integer.parseInt(p.get("user_id"));
			if (!set(vk.friends, me).contains(to)) return error(15, "Access denied: user " + to + " is not a friend");
			vk.requests.add(me + ">" + to + ":" + p.get("type"));
			return ok(vk.requests.size());
		});
		vk.method(s, "groups.isMember", (me, p) -> {
			Set<Integer> members = vk.groups.get(Integer.parseInt(p.get("group_id")));
			if (members == null) return error(125, "Invalid group id");
			int user = p.get("user_id") == null || p.get("user_id").isEmpty() ? me : Integer.parseInt(p.get("user_id"));
			return ok(members.contains(user) ? 1 : 0);
		});
		vk.method(s, "groups.join", (me, p) -> {
			Set<Integer> members = vk.groups.get(Integer.parseInt(p.get("group_id")));
			if (members == null) return error(125, "Invalid group id");
			members.add(me);
			return ok(1);
		});
		vk.method(s, "users.get", (me, p) -> {
			JSONArray found = new JSONArray();
			String ids = p.get("user_ids") == null || p.get("user_ids").isEmpty() ? String.valueOf(me) : p.get("user_ids");
			for (String id : ids.split(",")) {
				JSONObject u = vk.users.get(Integer.parseInt(id.trim()));
				if (u != null) found.put(u);
			}
			return ok(found);
		});
		vk.method(s, "wall.post", (me, p) -> {
			p.put("owner_id", String.valueOf(me));
			vk.posts.add(p);
			return ok(new JSONObject().put("post_id", vk.posts.size()));
		});
		// Promotion share: a known uid and a role give the role's outside_chain link.
		s.route("share.php", p -> {
			String uid = p.get("uid");
			if (uid == null || !(s.uids.containsValue(uid) || s.tokens.containsValue(uid))) return new JSONObject().put("errcode", 1).put("msg", "unknown uid").toString();
			if (isEmpty(p.get("roleId")) || isEmpty(p.get("serverId")) || isEmpty(p.get("sign"))) {
				return new JSONObject().put("errcode", 2).put("msg", "roleId, serverId and sign are needed").toString();
			}
			String signed = p.get("roleId") + p.get("roleName") + uid + p.get("fnpid") + p.get("serverName") + p.get("client_id");
			if (!md5(signed).equals(p.get("sign"))) return new JSONObject().put("errcode", 3).put("msg", "bad sign").toString();
			vk.promotions.add(p);
			return new JSONObject().put("errcode", 0)
					.put("outside_chain", s.baseUrl() + "promo?uid=" + uid + "&server=" + enc(p.get("serverId")) + "&role=" + enc(p.get("roleId"))).toString();
		});
		s.route("sdk/log/social", p -> {
			vk.socialLogs.add(p);
			return StubServer.answer("0", "ok");
		});
	}

	private static String enc(String v) {
		return java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8);
	}

	private static String md5(String v) throws Exception {
		return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(v.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
	}

	private static boolean isEmpty(String v) {
		return v == null || v.isEmpty();
	}
}
