package com.welvaren.sdk.base.login;

import org.json.JSONObject;

/**
 * Outcome of a guest login: the login payload, or a message with the server's code.
 */
interface TempUserManager$OnTempUserLoginListener {
	void onLoginSuccess(JSONObject content);

	void onLoginFail(String msg, int code);
}
