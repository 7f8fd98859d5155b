/*
 * Wraps the AppsFlyer library calls the SDK needs. hasLib probes for the class reflectively. The
 * other methods reference AppsFlyerLib directly, so callers gate them on hasLib, as
 * AfConfig.isEnabled does.
 */
package com.welvaren.sdk.third.af;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * Thin access to the AppsFlyer library: init with the dev key, events and the AppsFlyer uid.
 */
public class AppsFlyerHelper {

    /**
     * Catches Throwable so a missing or broken library class yields false instead of a crash.
     */
    public static boolean hasLib() {
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void init(Context context, String devKey) {
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // No conversion listener is registered; start must follow init for events to be sent.
        lib.init(devKey, null, context);
        lib.start(context);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }

    public static String getUid(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
