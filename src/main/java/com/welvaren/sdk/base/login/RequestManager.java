/*
 * Each send wraps the caller's listener in a Pending, adds it to one static list and posts the
 * request. The answer comes back through Pending.onCallback, which removes the entry and forwards
 * it only if no cancelAll marked it. Every method that touches the list holds the class lock.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the login requests and keeps those still waiting; cancelAll drops their answers, so a
 * cancelled login never reaches its callback.
 */
class RequestManager {
	private static final List<Pending> pending = new ArrayList<Pending>();

	static synchronized void send(Context context, String url, RequestParams params, SsjjBaseListener listener) {
		Pending p = new Pending(listener);
		// The entry is added before the request goes out, so a cancelAll that runs while the
		// request is in flight still finds it and marks it.
		pending.add(p);
		new HttpUtils().setCacheExpiry(1L).send(context, HttpMethod.POST, url, params, p);
	}

	static synchronized void cancelAll() {
		for (Pending p : pending) {
			// The flag has to be set before the clear, because once cleared the list no longer
			// reaches the entry, yet its answer still arrives and is dropped by the flag.
			p.cancelled = true;
		}
		pending.clear();
	}

	private static synchronized void done(Pending p) {
		pending.remove(p);
	}

	private static class Pending implements SsjjBaseListener {
		final SsjjBaseListener listener;
		/**
		 * cancelAll writes this under the class lock, while onCallback reads it without the lock.
		 */
		volatile boolean cancelled;

		Pending(SsjjBaseListener listener) {
			this.listener = listener;
		}

		@Override
		public void onCallback(int code, String message, SsjjHaiWaiParams params) {
			// After a cancelAll the entry is already gone, and this remove then finds nothing.
			done(this);
			if (!cancelled && listener != null) {
				listener.onCallback(code, message, params);
			}
		}
	}
}
