/*
 * Replacement for Firebase Remote Config, whose SDK needs Google Play services and Google's
 * servers: it serves the values that were set. Unlike the real SDK, setDefaultsAsync adds to the
 * values already set and returns no Task.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    // A key that was never set reads as false, as in the real SDK.
    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
