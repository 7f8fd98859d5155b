// Stand-in for the SDK's own server (what SdkConfig.baseUrl and SdkUrls.apiBaseUrl point at): a small
// HTTP server on 127.0.0.1 that keeps what it is sent in memory and answers from it.
package com.welvaren.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes are keyed by path without the leading "/" (e.g. "user/entry/direct_login"). Each area adds
 * its own in a small class of this package, installed by start().
 */
public class StubServer {
	/** Account name -> password. */
	public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** Account name -> uid. */
	public final Map<String, String> uids = new ConcurrentHashMap<String, String>();
	/** oauth_token -> uid. */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** Order id -> the parameters it was made from, plus "uid" and "status". */
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** uid -> its limit (id, status, punished_start, punished_end); a uid not here is not limited. */
	public final Map<String, Map<String, String>> limits = new ConcurrentHashMap<String, Map<String, String>>();
	/** uids whose logins answer 206 until the security check's mail is verified (MailRoutes). */
	public final Set<String> securityChecks = ConcurrentHashMap.newKeySet();
	/** Path -> parameters of the last request to it, so a test can see what the SDK sent. */
	public final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<String, Map<String, String>>();
	/** Pay settings (JSON) that pay/util/config answers with; stub_server/pay_config.json while null. */
	public volatile String payConfig;

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final AtomicLong ids = new AtomicLong(10000);
	private final HttpServer http;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
	}

	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			GuestRoutes.install(s);
			LimitRoutes.install(s);
			GameRoutes.install(s);
			PayRoutes.install(s);
			VkRoutes.install(s);
			MailRoutes.install(s);
			LoginRoutes.install(s);
			ThirdRoutes.install(s);
			GwalletRoutes.install(s);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void route(String path, Route r) {
		routes.put(path.startsWith("/") ? path.substring(1) : path, r);
	}

	/** A new numeric id (uids, order ids). */
	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** Issues a new oauth_token for uid. */
	public String newToken(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return token;
	}

	/** The uid the request's oauth_token belongs to, or null if it is unknown or another uid was sent. */
	public String uidOf(Map<String, String> params) {
		String uid = params.get("oauth_token") == null ? null : tokens.get(params.get("oauth_token"));
		String sent = params.get("uid");
		return uid != null && (sent == null || sent.isEmpty() || sent.equals(uid)) ? uid : null;
	}

	/** {"code": code, "content": content} */
	public static String answer(Object code, Object content) {
		try {
			return new JSONObject().put("code", code).put("content", content).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Text of a data file in stub_server/ (class path, else stubs/src/main/resources). */
	public static String resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stub_server/" + name)) {
			if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
		}
		return new String(Files.readAllBytes(new File("stubs/src/main/resources/stub_server/" + name).toPath()), StandardCharsets.UTF_8);
	}

	/** Parses "a=1&b=2" (URL-encoded) into the map; a repeated name keeps its last value. */
	static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> params = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
		lastRequests.put(path, params);
		Route r = routes.get(path);
		int status = 200;
		String body;
		if (r == null) {
			status = 404;
			body = "no route " + path;
		} else {
			try {
				body = r.handle(params);
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e);
			}
		}
		// A .png route hands its image bytes as ISO-8859-1 text.
		boolean png = status == 200 && path.endsWith(".png");
		byte[] bytes = body.getBytes(png ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", status != 200 ? "text/plain; charset=utf-8" : png ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		return buf.toByteArray();
	}
}
