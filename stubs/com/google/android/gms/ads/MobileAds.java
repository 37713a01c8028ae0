/*
 * Stand-in for Google Mobile Ads: ads come from Google's servers, which can't be reached here.
 * Called members only: the ad volume is written to the log under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.util.Log;

public class MobileAds {
    public static void setAppVolume(float volume) {
        Log.i(FullScreenAd.TAG, "app volume " + volume);
    }
}
