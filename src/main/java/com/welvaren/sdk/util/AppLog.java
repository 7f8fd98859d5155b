package com.welvaren.sdk.util;

/**
 * The tracking and pay code's name for Logger.
 */
public class AppLog extends Logger {
}
