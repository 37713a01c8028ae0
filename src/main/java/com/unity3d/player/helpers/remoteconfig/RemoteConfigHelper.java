package com.unity3d.player.helpers.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    private static final String SHOW_AD_ON_START = "show_ad_on_start";
    private static final String USER_PREDICTED_FOR_CHURN = "user_predicted_for_churn";

    /**
     * In-app defaults, set when the app starts: the entry_continue ad is on and no user is
     * predicted to churn.
     */
    public static void SetDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(SHOW_AD_ON_START, true);
        defaults.put(USER_PREDICTED_FOR_CHURN, false);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    public static boolean isShowAdOnStartNeeded() {
        return FirebaseRemoteConfig.getInstance().getBoolean(SHOW_AD_ON_START);
    }

    public static boolean isUserPredictedForChurn() {
        return FirebaseRemoteConfig.getInstance().getBoolean(USER_PREDICTED_FOR_CHURN);
    }
}
