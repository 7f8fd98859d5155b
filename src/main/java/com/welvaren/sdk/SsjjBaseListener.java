package com.welvaren.sdk;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Answer of an SDK server request: code 0 means the request came back, and params "result" then
 * holds the response body.
 */
public interface SsjjBaseListener {
	void onCallback(int code, String message, SsjjHaiWaiParams params);
}
