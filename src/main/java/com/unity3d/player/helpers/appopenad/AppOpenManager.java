package com.unity3d.player.helpers.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.helpers.entrydata.EntryData;
import com.unity3d.player.helpers.utils.UtilsHelper;

/**
 * Holds at most one AdMob app-open ad and shows it when the game's activity comes back to the
 * front.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    // The interstitial and video helpers set this to false while their ads are on screen.
    public static boolean isTimeForAppOpenAd = true;
    private static final String LOG_TAG = "app_open_manager";
    private final Application application;
    private AppOpenAd appOpenAd = null;
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        FetchAd();
    }

    private void FetchAd() {
        if (UtilsHelper.IsRemoveAdsBought())
            return;

        AppOpenAd.load(application, EntryData.ADMOB_APP_OPEN_AD, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(LOG_TAG, loadAdError.getMessage());
                    }
                });
    }

    private void ShowAdIfAvailable(Activity activity) {
        if (appOpenAd == null || !isTimeForAppOpenAd)
            return;

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                FetchAd();
            }
        });
        appOpenAd.show(activity);
        // A shown ad is not shown again; the next one is requested at the close.
        appOpenAd = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first activity to start brings the app to the front.
        if (startedActivities++ == 0)
            ShowAdIfAvailable(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
