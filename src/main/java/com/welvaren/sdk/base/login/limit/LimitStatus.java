package com.welvaren.sdk.base.login.limit;

/**
 * Limit state sent by the server as "status": "forbid" (frozen) or "warm" (warned).
 */
public enum LimitStatus {
	FORBID("forbid"), WARM("warm");

	public final String value;

	LimitStatus(String value) {
		this.value = value;
	}

	/**
	 * Matches the value or the name, ignoring case. Anything else gives null.
	 */
	public static LimitStatus fromValue(String value) {
		for (LimitStatus status : values()) {
			if (status.value.equalsIgnoreCase(value) || status.name().equalsIgnoreCase(value)) {
				return status;
			}
		}
		return null;
	}
}
