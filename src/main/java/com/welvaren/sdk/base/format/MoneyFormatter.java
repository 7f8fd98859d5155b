package com.welvaren.sdk.base.format;

import com.welvaren.sdk.base.permission.DecimalUtil;

/**
 * Amount arithmetic of the pay pages; the same as DecimalUtil (subtract gives "25" - "10" = "15").
 */
public class MoneyFormatter extends DecimalUtil {
}
