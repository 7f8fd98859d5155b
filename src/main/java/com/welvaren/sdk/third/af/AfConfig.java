package com.welvaren.sdk.third.af;

/**
 * Whether AppsFlyer events are sent: the AppsFlyer library must be on the class path and the
 * registry (AppsFlyerSdkEntry) must not have switched the SDK off.
 */
public class AfConfig {
    static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled && AppsFlyerHelper.hasLib();
    }
}
