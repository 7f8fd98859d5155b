package com.welvaren.sdk.base.login.limit;

/**
 * The action a limit check guards: a warned (WARM) account may still pay.
 */
public enum LimitAction {
	LOGIN, PAY
}
