package com.welvaren.sdk.pay;

/**
 * The currency the pay dialog prices amounts in; current is set when the dialog picks a country
 * or channel (null until then).
 */
public class CurrencyInfo {
	public static CurrencyInfo current = null;

	public final String currencyCode;

	public CurrencyInfo(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
