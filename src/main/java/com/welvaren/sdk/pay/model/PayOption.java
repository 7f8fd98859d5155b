package com.welvaren.sdk.pay.model;

/**
 * One choice of a payment-option dropdown: the id sent on, and the name shown.
 */
public class PayOption {
	private final String id;
	private final String name;

	public PayOption(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
