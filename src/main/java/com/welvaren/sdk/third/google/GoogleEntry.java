package com.welvaren.sdk.third.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.sdk.third.ThirdSdkBase;
import com.welvaren.sdk.third.event.AnalyticsEventHandler;
import com.welvaren.sdk.third.login.ThirdLoginProvider;
import com.welvaren.sdk.util.Logger;

/**
 * Google entry of the registry: sign-in through GoogleLogin and Firebase events through
 * GoogleEventImpl, each gated on its library and its registry state.
 */
public class GoogleEntry extends ThirdSdkBase {
    private static GoogleEntry instance;
    private final ThirdLoginProvider loginProvider = new GoogleLogin();
    private final boolean loginAvailable = loginProvider.hasLib();
    private final GoogleEventImpl eventHandler = new GoogleEventImpl();

    private GoogleEntry() {
    }

    public static synchronized GoogleEntry getInstance() {
        if (instance == null) {
            instance = new GoogleEntry();
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        if (isUseLogin()) {
            loginProvider.init(context, null);
        }
        if (sdkState != null && ((GoogleSdkEntry) sdkState).eventEnabled && eventHandler.hasLib()) {
            try {
                eventHandler.init(context, null);
            } catch (Exception e) {
                Logger.logError("GoogleEntry", e);
            }
        }
    }

    public boolean isUseLogin() {
        return sdkState != null && loginAvailable && sdkState.useSdk && ((GoogleSdkEntry) sdkState).loginEnabled;
    }

    public void login(Activity activity) {
        if (isUseLogin()) {
            loginProvider.login(activity, null);
        }
    }

    /**
     * The game forwards its activity results here (43999 Play services, 43998 AppAuth).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isUseLogin()) {
            loginProvider.onLoginResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Firebase event handler, or null until init has set it up.
     */
    public AnalyticsEventHandler getEventHandler() {
        return eventHandler.analytics != null ? eventHandler : null;
    }
}
