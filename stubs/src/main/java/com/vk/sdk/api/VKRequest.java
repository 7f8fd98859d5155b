// Stand-in for the VK Android SDK's API request (com.vk.sdk.api.VKRequest): posts METHOD with its
// parameters and the current access_token to VKSdk.apiUrl + METHOD on a background thread; the
// listener hears on the main thread: onComplete with the JSON, or onError with the API's error or a
// failed request.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class VKRequest {

	public final String methodName;

	public final VKParameters parameters;

	public VKRequest(String methodName, VKParameters parameters) {
		this.methodName = methodName;
		this.parameters = parameters == null ? new VKParameters() : parameters;
	}

	public void executeWithListener(final VKRequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				Object result;
				try {
					JSONObject json = new JSONObject(post());
					JSONObject error = json.optJSONObject("error");
					// An API error becomes a VKError carrying the server's error_code itself; the
					// VK SDK instead reports it as VK_API_ERROR, with the server's error in
					// apiError.
					result = error != null ? new VKError(error.optInt("error_code"), error.optString("error_msg")) : new VKResponse(json, VKRequest.this);
				} catch (Exception e) {
					result = new VKError(VKError.VK_REQUEST_HTTP_FAILED, String.valueOf(e));
				}
				final Object answer = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listener == null) return;
						if (answer instanceof VKResponse) listener.onComplete((VKResponse) answer);
						else listener.onError((VKError) answer);
					}
				});
			}
		}, "vk-request").start();
	}

	private String post() throws Exception {
		StringBuilder body = new StringBuilder();
		VKAccessToken token = VKAccessToken.currentToken();
		if (token != null) body.append("access_token=").append(URLEncoder.encode(token.accessToken, "UTF-8"));
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(VKSdk.apiUrl + methodName).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}

	public static abstract class VKRequestListener {

		public void onComplete(VKResponse response) {
		}

		/** Called for a failed attempt that will be retried; this stand-in makes one attempt. */
		public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
		}

		public void onError(VKError error) {
		}
	}
}
