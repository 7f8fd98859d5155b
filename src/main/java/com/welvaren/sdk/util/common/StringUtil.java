package com.welvaren.sdk.util.common;

/**
 * The pay code's name for StringUtils.
 */
public class StringUtil extends StringUtils {
}
