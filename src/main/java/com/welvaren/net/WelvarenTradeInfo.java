package com.welvaren.net;

/**
 * What the game passes in to start a payment; callbackInfo goes back to the game server.
 */
public class WelvarenTradeInfo {
	public String callbackInfo;
}
