/*
 * Handles the end of a Firebase Remote Config fetch-and-activate for GoogleEventImpl. On success,
 * it walks every activated key, and for each value that reads as true it logs an analytics event
 * named after the key plus "_result", with an empty bundle. A failed task or a missing remote
 * config does nothing.
 */
package com.welvaren.sdk.third.google;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.welvaren.sdk.util.Logger;

import java.util.Map;

/**
 * Callback of GoogleEventImpl's fetchAndActivate: for every remote config key whose value reads as
 * true, logs the Firebase event "<key>_result".
 */
class PredictListener implements OnCompleteListener<Boolean> {
    final GoogleEventImpl events;
    final FirebaseRemoteConfig remoteConfig;

    PredictListener(GoogleEventImpl events, FirebaseRemoteConfig remoteConfig) {
        this.events = events;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful() || remoteConfig == null) {
            return;
        }
        for (Map.Entry<String, FirebaseRemoteConfigValue> e : remoteConfig.getAll().entrySet()) {
            try {
                // A value that isn't a boolean throws, and the catch below handles each key alone
                // so the loop goes on. If analytics is null, nothing is logged. Example: key
                // "churn" set to true logs "churn_result".
                if (e.getValue() != null && e.getValue().asBoolean() && events.analytics != null) {
                    events.analytics.logEvent(e.getKey() + "_result", new Bundle());
                    Logger.log("GoogleEventImpl", "预测成功事件：" + e.getKey() + "_result");
                }
            } catch (Exception ex) {
                Logger.log("GoogleEventImpl", "预测值无效：" + e.getKey());
            }
        }
    }
}
