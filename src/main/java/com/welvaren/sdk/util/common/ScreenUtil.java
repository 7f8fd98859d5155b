package com.welvaren.sdk.util.common;

/**
 * The login view's name for DeviceUtils.
 */
public class ScreenUtil extends DeviceUtils {
}
