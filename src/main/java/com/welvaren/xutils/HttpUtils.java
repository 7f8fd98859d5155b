/*
 * Runs HTTP requests and downloads on a shared pool of daemon threads and reports on the main
 * thread. Both send forms build the final URL from RequestParams and hand a job to execute.
 * execute runs the job, turns any failure into an HttpException and posts onSuccess or onFailure
 * to the main looper. GET answers live in one static map, shared by all instances and keyed by
 * full URL, until they expire. download writes the body to a file and appends when the server
 * honours a range request.
 */
package com.welvaren.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP client on HttpURLConnection. Each request runs on a background thread and its callback
 * runs on the main thread. GET answers are kept in memory for the cache expiry (60 s unless set).
 */
public class HttpUtils {
	/**
	 * Threads are created as needed and reused, and they are daemon threads so they don't keep the
	 * process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});
	/** Full GET URL -> { expiry time (Long), body (String) }. */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
	/**
	 * Each send copies this value when called, so a later setCacheExpiry leaves queued requests
	 * unchanged.
	 */
	private long cacheExpiry = 60 * 1000L;
	private final int timeout = 15 * 1000;

	public HttpUtils setCacheExpiry(long millis) {
		cacheExpiry = millis;
		return this;
	}

	/** Reports the answer as onCallback(0, msg, params with "result" = body); a failure gives code 1. */
	public void send(Context context, HttpMethod method, String url, RequestParams params, final SsjjBaseListener listener) {
		send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SsjjHaiWaiParams result = new SsjjHaiWaiParams();
				// The body goes under "result". A failure gives an empty params object and the
				// exception's message.
				result.add("result", responseInfo.result);
				if (listener != null) listener.onCallback(0, "success", result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (listener != null) listener.onCallback(1, msg, new SsjjHaiWaiParams());
			}
		});
	}

	/**
	 * POST sends the body parameters form-encoded; GET puts them in the URL. Query-string
	 * parameters always go in the URL.
	 */
	public void send(final HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		if (params == null) params = new RequestParams();
		String query = params.encodeQuery();
		final String body = params.encodeBody();
		// Example: with query "a=1" and body "b=2", a GET requests "a=1&b=2", while a POST puts
		// only "a=1" in the URL and sends "b=2" as the body.
		if (method == HttpMethod.GET && body.length() > 0) query = query.length() > 0 ? query + "&" + body : body;
		// Joins with "&" when the URL already has a query, so "path?x=0" becomes "path?x=0&a=1".
		final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		final long expiry = cacheExpiry;
		execute(callBack, () -> {
			if (method == HttpMethod.GET) {
				synchronized (CACHE) {
					Object[] hit = CACHE.get(fullUrl);
					// A live entry answers without any network call and always reports status 200.
					// An expired entry stays in the map until a later fetch replaces it.
					if (hit != null && (Long) hit[0] > System.currentTimeMillis()) return new ResponseInfo<String>(200, (String) hit[1]);
				}
			}
			HttpURLConnection conn = open(fullUrl);
			if (method == HttpMethod.POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			// Checked before the body is read, so a status of 300 or above ends the job as an
			// HttpException and nothing is cached.
			int status = check(conn);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, buf);
			}
			String text = buf.toString("UTF-8");
			// An expiry of 0 or less stores nothing but still serves entries that are alive.
			if (method == HttpMethod.GET && expiry > 0) {
				synchronized (CACHE) {
					CACHE.put(fullUrl, new Object[] { System.currentTimeMillis() + expiry, text });
				}
			}
			return new ResponseInfo<String>(status, text);
		});
	}

	/**
	 * Saves the answer to target. autoResume asks only for the missing end of an existing file;
	 * autoRename renames the file to the name the server gives in Content-Disposition.
	 */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			RequestCallBack<File> callBack) {
		execute(callBack, () -> {
			File file = new File(target);
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			// The current file size, or 0 when resuming is off or the file is absent, and 0 sends
			// no Range header.
			long have = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = open(url);
			if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
			if (have > 0 && conn.getResponseCode() == 416) return new ResponseInfo<File>(416, file); // already whole
			int status = check(conn);
			// Appends only on 206. A 200 means the whole body came back, so the file is rewritten
			// from the start.
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, status == 206)) {
				copy(in, out);
			}
			String disposition = conn.getHeaderField("Content-Disposition");
			int at = disposition == null ? -1 : disposition.indexOf("filename=");
			if (autoRename && at >= 0) {
				// Takes the text after "filename=" without quotes, so attachment; filename="a.apk"
				// gives a.apk. If the rename fails, the original file is returned.
				File named = new File(file.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
				if (file.renameTo(named)) file = named;
			}
			return new ResponseInfo<File>(status, file);
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		// Turns off the connection's own cache, so the CACHE map is the only caching.
		conn.setUseCaches(false);
		return conn;
	}

	/** Returns the status; one of 300 or above is thrown as an HttpException. */
	private static int check(HttpURLConnection conn) throws IOException, HttpException {
		int status = conn.getResponseCode();
		if (status >= 300) throw new HttpException(status, status + " " + conn.getResponseMessage(), null);
		return status;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
	}

	private static <T> void execute(final RequestCallBack<T> callBack, final Callable<ResponseInfo<T>> job) {
		// Created on the calling thread but bound to the main looper, so send works from any
		// thread.
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			ResponseInfo<T> info = null;
			HttpException error = null;
			try {
				info = job.call();
			} catch (HttpException e) {
				error = e;
			} catch (Exception e) {
				// Any other exception becomes an HttpException with code 0 and the exception's
				// message, which may be the text "null".
				error = new HttpException(0, String.valueOf(e.getMessage()), e);
			}
			final ResponseInfo<T> done = info;
			final HttpException failed = error;
			main.post(() -> {
				// A null callback still lets the job run, and only the report is skipped.
				if (callBack == null) return;
				if (failed == null) callBack.onSuccess(done);
				else callBack.onFailure(failed, failed.getMessage());
			});
		});
	}
}
