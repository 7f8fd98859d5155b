/*
 * A single shared wrapper that sends fixed-name events to Firebase Analytics and starts a Remote
 * Config fetch. init must run first, with an Activity: it stores the FirebaseAnalytics instance
 * and then sets up Remote Config. Until then every log method does nothing, because each checks
 * that instance for null. Event bodies are mostly empty Bundles, except the guide and purchase
 * events, which carry values. When the fetch finishes, the result goes to a PredictListener
 * holding this wrapper and the config.
 */
package com.welvaren.sdk.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welvaren.sdk.util.common.log.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelvarenFirebaseAnalytics {

    private static WelvarenFirebaseAnalytics instance = null;

    FirebaseAnalytics firebaseAnalytics;

    /**
     * Created lazily on first call; the check inside the class lock stops two threads that race on
     * the first call from each building a copy.
     */
    public static WelvarenFirebaseAnalytics getInstance(){
        if (instance==null) {
            synchronized (WelvarenFirebaseAnalytics.class)
            {
                if (instance==null)
                {
                    instance= new WelvarenFirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    private void initRemoteConfig(Activity context) {
        try {
            // Fails with ClassNotFoundException when Remote Config is not on the classpath; the
            // catch below absorbs it, and analytics logging still works.
            Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");

            DebugLog.info("firebase", "初始化google预测");
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // Cached values are reused for up to 3600 seconds (one hour) before another fetch
            // actually hits the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(context, new PredictListener(this, remoteConfig));
            DebugLog.info("firebase", "初始化remote config 成功");
        } catch (Exception e) {
            DebugLog.error("firebase", "初始化remote config 失败");
            e.printStackTrace();
        }
    }


    private static String normalizeEventName(String eventName) {
        if (eventName != null) {
            // Removes underscores, hyphens, tabs, carriage returns, newlines and other whitespace;
            // for example "finish_guide-step 1" becomes "finishguidestep1".
            Matcher matcher = Pattern.compile("_|-|\\s*|\t|\r|\n").matcher(eventName);
            eventName = matcher.replaceAll("");
            return eventName;
        } else {
            return "";
        }
    }


    @SuppressLint("MissingPermission")
    public void init(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The cast requires an Activity; any other Context throws ClassCastException here, after
        // the analytics instance is already set.
        initRemoteConfig((Activity) context);
        DebugLog.info("firebase", "fireBase analysic 初始化成功");
    }

    public void logLevelEvent(String level){
        if (firebaseAnalytics!=null)
        {
            Bundle bundle = new Bundle();
            // The level string is appended as is; for example "5" gives the event "level5".
            String eventName="level"+level;
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public void logAppOpen(){
        if (firebaseAnalytics!=null)
        {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("app_open", bundle);
        }
    }

    public void logFinishGuide(String content) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            firebaseAnalytics.logEvent("FinishGuide", bundle);
        }
    }

    public void logLogin(){
        if (firebaseAnalytics!=null) {

            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("login", bundle);
        }
    }

    public void logPurchase(String money){
        if (firebaseAnalytics!=null)
        {
            try {

                Bundle bundle = new Bundle();
                // A non-numeric amount throws NumberFormatException, which the catch absorbs, so
                // no purchase event is logged; the same amount also fills "price".
                bundle.putDouble("value",Double.parseDouble(money));
                bundle.putString("currency", MediaTracker.getInstance().getCurrency());
                bundle.putDouble("price",Double.parseDouble(money));
                firebaseAnalytics.logEvent("Purchase", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自家安装日志
     */
    public void logInstall(){
        if (firebaseAnalytics!=null)
        {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("own_install", bundle);
            DebugLog.info("firebase", "fireBase 安装日志");
        }
    }

    /**
     * 自定义事件
     * @param eventName
     */
    public void logCustomEvent(String eventName){
        // A null name is skipped, but a name that becomes empty after normalization is still sent.
        if (eventName!=null&&firebaseAnalytics!=null) {
            eventName=normalizeEventName(eventName);
            Log.i("firebase", "eventName:"+eventName);
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public void logRegister(){
        if (firebaseAnalytics!=null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("Register", bundle);
        }
    }

    public void logCreateRole(){
        if (firebaseAnalytics!=null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("CreateRole", bundle);
        }
    }

    public void logJoinGangs(){
        if (firebaseAnalytics!=null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("JoinGangs", bundle);
        }
    }
}
