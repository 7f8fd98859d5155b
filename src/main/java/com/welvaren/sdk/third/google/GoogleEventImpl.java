/*
 * Sends game lifecycle events to Firebase Analytics and starts a Remote Config fetch. init must
 * run first: it sets the analytics field that every event method uses. Most methods do nothing
 * while that field is null, but onSelectServer and onRoleLogin use it without a check. Each event
 * maps to a fixed Firebase event name, mostly with an empty bundle; the level, purchase and
 * custom-event methods derive the name or parameters from their arguments.
 */
package com.welvaren.sdk.third.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.provider.CurrencyProvider;
import com.welvaren.sdk.third.event.AnalyticsEventHandler;
import com.welvaren.sdk.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GoogleEventImpl implements AnalyticsEventHandler {

    FirebaseAnalytics analytics;

    @Override
    @SuppressLint("MissingPermission")
    public boolean init(Context context, SsjjHaiWaiParams params) {
        analytics = FirebaseAnalytics.getInstance(context);
        // The context must be an Activity, because the Remote Config listener is bound to it; the
        // cast throws otherwise, after analytics has already been assigned.
        initRemoteConfig((Activity) context);
        Logger.log("GoogleEventImpl", "fireBase初始化成功");
        return true;
    }

    @Override
    public boolean hasLib() {
        try {
            // Returns false only when the Firebase Analytics class cannot be loaded, which lets
            // callers detect whether the library is packaged.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onSelectServer(Context context, String serverId) {
        Bundle b = new Bundle();
        b.putString("serverId", serverId);
        // There is no null check here, unlike most handlers, so init must have run before this
        // call.
        analytics.logEvent("Server", b);
        Logger.log("GoogleEventImpl", "fireBase 选服日志:" + serverId);
    }

    @Override
    public void onRoleLogin(Context context, String roleId, String roleName) {
        Bundle b = new Bundle();
        b.putString("roleId", roleId);
        b.putString("roleName", roleName);
        Logger.log("GoogleEventImpl", "fireBase 角色登录日志:" + roleId + "," + roleName);
        analytics.logEvent("LoginRole", b);
    }

    @Override
    public void onAppOpen(Context context) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("app_open", b);
            Logger.log("GoogleEventImpl", "fireBase 打开日志");
        }
    }

    @Override
    public void onInstall(Context context) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("own_install", b);
            Logger.log("GoogleEventImpl", "fireBase 安装日志");
        }
    }

    @Override
    public void onRegister(Context context) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("Register", b);
            Logger.log("GoogleEventImpl", "fireBase 注册日志");
        }
    }

    @Override
    public void onLogin(Context context) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("login", b);
            Logger.log("GoogleEventImpl", "fireBase 登录日志");
        }
    }

    @Override
    public void onCreateRole(Context context, String roleId) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("CreateRole", b);
            Logger.log("GoogleEventImpl", "fireBase 创角日志：" + roleId);
        }
    }

    @Override
    public void onLevelUp(Context context, String level) {
        if (analytics != null) {
            Bundle b = new Bundle();
            // Each level becomes its own event name: level "10" logs "level10".
            String eventName = "level" + level;
            analytics.logEvent(eventName, b);
            Logger.log("GoogleEventImpl", "fireBase 角色升级日志：" + level);
        }
    }

    @Override
    public void onFinishGuide(Context context, String content) {
        if (analytics != null) {
            Bundle b = new Bundle();
            b.putString("content", content);
            analytics.logEvent("FinishGuide", b);
            Logger.log("GoogleEventImpl", "fireBase新手引导日志");
        }
    }

    @Override
    public void onJoinGang(Context context) {
        if (analytics != null) {
            Bundle b = new Bundle();
            analytics.logEvent("JoinGangs", b);
            Logger.log("GoogleEventImpl", "fireBase加入帮派日志");
        }
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onPurchase(Context context, String amount, String orderId) {
        if (analytics != null) {
            try {
                Bundle b = new Bundle();
                // The amount string is parsed twice, into both VALUE and PRICE. A non-numeric
                // amount such as "abc" throws NumberFormatException, which is caught below, so no
                // event is logged. orderId only goes to the local log.
                b.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(amount));
                b.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyProvider.getInstance().getCurrency());
                b.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(amount));
                analytics.logEvent("Purchase", b);
                Logger.log("GoogleEventImpl", "fireBase充值日志：" + amount + ",id:" + orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCustomEvent(Context context, String eventName) {
        if (eventName != null && analytics != null) {
            // For example, "first_login-day 2" becomes "firstloginday2"; a null name is rejected
            // above, so normalizeEventName's empty-string branch is not reached from here.
            eventName = normalizeEventName(eventName);
            Log.i("GoogleEventImpl", "eventName:" + eventName);
            Bundle b = new Bundle();
            analytics.logEvent(eventName, b);
        }
    }

    private void initRemoteConfig(Activity activity) {
        try {
            // Class.forName throws when Remote Config is not packaged; the catch logs it, and init
            // still returns true.
            Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Logger.log("GoogleEventImpl", "初始化google预测");
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // fetchAndActivate is asynchronous; PredictListener gets this handler and the config
            // when it completes, and passing the activity removes the listener when that activity
            // stops.
            firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity,
                            new PredictListener(this, firebaseRemoteConfig));
            Logger.log("GoogleEventImpl", "初始化remote config 成功");
        } catch (Exception e) {
            Logger.error("GoogleEventImpl", "初始化remote config 失败");
            e.printStackTrace();
        }
    }

    // Strips underscores, dashes and whitespace from custom event names
    private static String normalizeEventName(String eventName) {
        if (eventName != null) {
            // \s* can match zero characters; those empty matches are replaced by empty text and
            // change nothing.
            Pattern p = Pattern.compile("_|-|\\s*|\t|\r|\n");
            Matcher m = p.matcher(eventName);
            eventName = m.replaceAll("");
            return eventName;
        }
        return "";
    }
}
