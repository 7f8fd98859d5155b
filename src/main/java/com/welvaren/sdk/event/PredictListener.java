/*
 * Turns the outcome of a Remote Config fetch into analytics events, sent through the
 * firebaseAnalytics field of the WelvarenFirebaseAnalytics it is built with. Nothing is sent when
 * the remote config is null or holds no keys. A key that is not a String, or that has a null or
 * non-boolean value, is skipped, and the remaining keys are still tried.
 */
package com.welvaren.sdk.event;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.welvaren.sdk.util.common.log.DebugLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Callback for fetchAndActivate. For every remote config key whose value reads as true, it logs an
 * analytics event named "<key>_result".
 */
class PredictListener implements OnCompleteListener {
    /**
     * Only its firebaseAnalytics field is used, and it is read when each event is sent, so a null
     * field at that moment drops the event without a log line.
     */
    final WelvarenFirebaseAnalytics analytics;
    /**
     * May be null; the callback then only logs an error.
     */
    FirebaseRemoteConfig remoteConfig;

    PredictListener(WelvarenFirebaseAnalytics analytics, FirebaseRemoteConfig remoteConfig) {
        this.analytics = analytics;
        this.remoteConfig = remoteConfig;
    }
    @Override
    public void onComplete(@NonNull Task task) {
        // A failed fetch logs nothing and sends no events.
        if (task.isSuccessful()) {
            // True when the fetch activated new values; it is only logged, and the keys are walked
            // either way.
            boolean updated = (Boolean) task.getResult();
            DebugLog.info("firebase", "Firebase Remote Config update:" + updated);
            try {
                if (remoteConfig != null) {
                    Map<String, FirebaseRemoteConfigValue> remoteConfigAll = remoteConfig
                            .getAll();

                    // A null or empty map sends nothing and logs nothing more.
                    if ((remoteConfigAll != null) && (remoteConfigAll.size() > 0)) {
                        Set<String> keyList = remoteConfigAll.keySet();

                        // The iterator is raw, so each key comes back as an Object and is
                        // type-checked below.
                        Iterator iterator = keyList.iterator();

                        while (iterator.hasNext()) {
                            // Each key has its own try, so one unreadable value does not stop the
                            // other keys.
                            try {
                                // next is inside the per-key try, so the loop still moves on when
                                // a later step for this key throws.
                                Object object = iterator.next();

                                // Keys that are not Strings are passed over without a log line.
                                if ((object != null) && (object instanceof String))
                                {
                                    String eventName = (String) object;
                                    FirebaseRemoteConfigValue remoteConfigValue = remoteConfigAll
                                            .get(eventName);
                                    // The name is logged before its value is checked, so keys that
                                    // send nothing are logged too.
                                    DebugLog.info("firebase", "预测事件名：" + eventName);

                                    if (remoteConfigValue != null)
                                    {
                                        // asBoolean throws IllegalArgumentException for values
                                        // that are not boolean strings. That only skips this key.
                                        boolean result = remoteConfigValue.asBoolean();
                                        DebugLog.info("firebase","result:" + result);
                                        // A false value is only logged.
                                        if (result)
                                        {
                                            // The event carries an empty Bundle, so it has no
                                            // parameters.
                                            Bundle bundle = new Bundle();
                                            // E.g. key "buyer" → event "buyer_result".
                                            String resultEventName=eventName+"_result";
                                            // Read at callback time. init sets it before starting
                                            // the fetch.
                                            if (analytics.firebaseAnalytics!=null) {
                                                analytics.firebaseAnalytics.logEvent(resultEventName, bundle);
                                                DebugLog.info("firebase","用户预测成功,发送预测成功事件："+resultEventName);
                                            }
                                        }
                                    }
                                    else{
                                        DebugLog.info("firebase","预测时间值为空");
                                    }

                                }
                            } catch (Exception e) {
                                // A failure on one key is only printed.
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // Reached only for a null remoteConfig, not for an empty one.
                    DebugLog.error("firebase", "Firebase Remote Config Failed");
                }
            } catch (Exception e) {
                // Catches what the per-key tries do not, such as a throw from getAll; the
                // remaining keys are then not visited.
                e.printStackTrace();
            }
        }

    }
}
