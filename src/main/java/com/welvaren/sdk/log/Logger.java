package com.welvaren.sdk.log;

/**
 * The login views' name for com.welvaren.sdk.util.Logger.
 */
public class Logger extends com.welvaren.sdk.util.Logger {
}
