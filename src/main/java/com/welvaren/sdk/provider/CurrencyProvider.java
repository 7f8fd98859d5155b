package com.welvaren.sdk.provider;

import android.content.Context;

import com.welvaren.sdk.event.MediaTracker;

/**
 * What the tracking setup knows: the purchase currency (meta-data "com.welvaren.appsflyer.currency")
 * and the AppsFlyer uid, both from MediaTracker.
 */
public class CurrencyProvider {
    private static final CurrencyProvider instance = new CurrencyProvider();

    public static CurrencyProvider getInstance() {
        return instance;
    }

    public String getCurrency() {
        return MediaTracker.getInstance().getCurrency();
    }

    public String getAfUid(Context context) {
        return MediaTracker.getInstance().getAppsflyerUid(context);
    }
}
