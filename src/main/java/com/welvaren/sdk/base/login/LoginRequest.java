package com.welvaren.sdk.base.login;

import com.welvaren.sdk.SsjjBaseListener;
import com.welvaren.xutils.http.RequestParams;

/**
 * The login request in flight: its login type (action), the account name, and what was sent, so
 * it can be sent again once the security check passed.
 */
class LoginRequest {
	final int action;
	final String name;
	final String url;
	final RequestParams params;
	final SsjjBaseListener listener;

	LoginRequest(int action, String name, String url, RequestParams params, SsjjBaseListener listener) {
		this.action = action;
		this.name = name;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}
}
