// Stand-in for Firebase Remote Config: the "server" values are the ones a test puts with
// setServerValues; fetchAndActivate makes them the active ones (true when they changed).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> server = new LinkedHashMap<String, String>();
    private final Map<String, String> active = new LinkedHashMap<String, String>();
    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setServerValues(Map<String, String> values) {
        server.clear();
        server.putAll(values);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<Void>(true, null);
    }

    /**
     * Ignores the settings' minimum fetch interval and finishes at once; Firebase throttles
     * fetches by that interval and completes the task asynchronously.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(server);
        active.clear();
        active.putAll(server);
        return new Task<Boolean>(true, changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new LinkedHashMap<String, FirebaseRemoteConfigValue>();
        for (Map.Entry<String, String> e : active.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue()));
        }
        return all;
    }
}
