package com.welvaren.net;

/**
 * Callback the game hands to SDK calls: a code (0 success), a message and the result params.
 */
public interface SsjjHaiWaiListener {
	void onCallback(int code, String message, SsjjHaiWaiParams params);
}
