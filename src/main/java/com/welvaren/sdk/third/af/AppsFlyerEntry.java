package com.welvaren.sdk.third.af;

import android.content.Context;

import com.welvaren.sdk.third.ThirdSdkBase;

/**
 * AppsFlyer entry of the registry. Its presence keeps AppsFlyer on (AfConfig); AppsFlyer itself is
 * started by MediaTracker.init with the manifest key.
 */
public class AppsFlyerEntry extends ThirdSdkBase {
    private static AppsFlyerEntry instance;

    public static synchronized AppsFlyerEntry getInstance() {
        if (instance == null) {
            instance = new AppsFlyerEntry();
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
    }
}
