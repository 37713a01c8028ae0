/*
 * Stand-in for Google Mobile Ads: ads come from Google's servers, which can't be reached here.
 * Not a class of the real SDK: what the stand-in's interstitial, rewarded and app-open ads share.
 * A load answers on the main looper a second later with a filled ad. A show reports the show and
 * a paid event at once, and the dismissal a few seconds later, as if the viewer closed the ad.
 * Each load and show is written to the log under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {
    static final String TAG = "Ads";
    static final long LOAD_MILLIS = 1000;
    static final long ON_SCREEN_MILLIS = 3000;
    // Each shown ad pays 2500 micros (0.0025 USD), an estimate (precision type 1).
    static final long PAID_MICROS = 2500;

    final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void Load(final AdT ad, final AdLoadCallback<AdT> loadCallback) {
        Log.i(TAG, ad.getClass().getSimpleName() + " load " + ad.adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        }, LOAD_MILLIS);
    }

    protected void Show() {
        Log.i(TAG, getClass().getSimpleName() + " shown " + adUnitId);
        if (fullScreenContentCallback != null)
            fullScreenContentCallback.onAdShowedFullScreenContent();
        if (onPaidEventListener != null)
            onPaidEventListener.onPaidEvent(new AdValue(1, "USD", PAID_MICROS));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null)
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        }, ON_SCREEN_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
