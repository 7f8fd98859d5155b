package com.welvaren.sdk.util.common.log;

import com.welvaren.sdk.util.Logger;

/**
 * The trackers' name for Logger.
 */
public class DebugLog extends Logger {
}
