package com.welvaren.sdk.base.permission;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for amounts typed as text ("25" - "10" gives "15").
 */
public class DecimalUtil {
	public static String subtract(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).stripTrailingZeros().toPlainString();
	}
}
