/*
 * A plain holder with a getter and setter per field and no checks.
 */
package com.welvaren.sdk.base.model;

/**
 * A Codapay payment channel of one currency, with the amount range it accepts.
 */
public class PaymentChannel {
	private String id;
	private String name;
	private String currency;
	/**
	 * The limits stay as strings, and nothing here parses them or checks that the minimum is below
	 * the maximum.
	 */
	private String minMoney;
	private String maxMoney;

	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getMinMoney() { return minMoney; }
	public void setMinMoney(String minMoney) { this.minMoney = minMoney; }
	public String getMaxMoney() { return maxMoney; }
	public void setMaxMoney(String maxMoney) { this.maxMoney = maxMoney; }
}
