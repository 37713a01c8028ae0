package com.unity3d.player.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class UtilsHelper {
    // Given by GameAppClass when the app starts.
    public static Context context = null;
    private static final String PREFERENCES_NAME = "utils_helper";
    // Written only when the remove-ads purchase is recorded.
    private static final String REMOVE_ADS_BOUGHT = "remove_ads_bought";
    private static final String TOTAL_REVENUE_MICROS = "total_revenue_micros";

    public static boolean IsRemoveAdsBought() {
        return GetPreferences().getBoolean(REMOVE_ADS_BOUGHT, false);
    }

    /**
     * Adds the value to the user's total ad revenue, which is kept in micros. With inMicros false
     * the value is in whole units of the currency.
     */
    public static void SetTotalRevenueForUser(long value, boolean inMicros) {
        long valueMicros = inMicros ? value : value * 1000000L;
        SharedPreferences preferences = GetPreferences();
        long totalMicros = preferences.getLong(TOTAL_REVENUE_MICROS, 0) + valueMicros;
        preferences.edit().putLong(TOTAL_REVENUE_MICROS, totalMicros).apply();
    }

    public static void LogCustomRoasEvent(Activity activity, String value, String currency, String precision, String adUnitId, String adapter) {
        Bundle params = new Bundle();
        params.putString("value", value);
        params.putString("currency", currency);
        params.putString("precision", precision);
        params.putString("ad_unit_id", adUnitId);
        params.putString("adapter", adapter);
        FirebaseAnalytics.getInstance(activity).logEvent("paid_ad_impression", params);
    }

    public static void LogToFirebase(String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    private static SharedPreferences GetPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
