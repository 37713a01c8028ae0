/*
 * Stand-in for the IronSource ad mediation SDK, which needs its ad servers: called members only,
 * each call is written to the log under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    private static final String TAG = "IronSource";

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
