package com.welvaren.sdk.base.login.callback;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Receives the login panel's events: module, event code (LoginCodes), whether it is an internal
 * update, and the event's parameters.
 */
public interface LoginCallback {
	void onClick(int module, int eventCode, boolean internalUpdate, SsjjHaiWaiParams params);
}
