/*
 * Stand-in for Google Mobile Ads: ads come from Google's servers, which can't be reached here.
 * Called members only; see FullScreenAd for what a load and a show do.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
