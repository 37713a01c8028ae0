/*
 * Loads, holds and shows one AdMob cross-promotion interstitial, and reports its lifecycle to a
 * listener and to Unity. LoadCrossPromoInterstitial requests an ad when none is held; a successful
 * load starts a 59-minute timer whose runnable replaces the ad through InvalidateAdmob.
 * AdmobCrossPromoInterstitialReadyAndPlayed either cancels the timer, attaches full-screen
 * callbacks and shows the ad, or requests a new one and reports no fill. A close is detected
 * either by the dismiss callback or by the onResume fallback, and AdClosedFired makes sure only
 * one of them reports it.
 */
package com.unity3d.player.helpers.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.helpers.entrydata.EntryData;
import com.unity3d.player.helpers.utils.UtilsHelper;

public class CrossPromoInterstitialHelper {
    /**
     * Used as the context for loading and as the host for showing.
     */
    Activity activityInstance;
    /**
     * The ad ready to show; null means none is held. Set by the load callbacks and cleared once
     * the ad shows or fails to show.
     */
    private InterstitialAd ad_mob_interstitialAd;

    // A loaded ad is reloaded after this delay (59 minutes)
    final long FB_VALIDITY_TIME = 3540000;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this helper, so the
     * timer runnable runs on that thread.
     */
    Handler facebookValidityHandler = new Handler();
    Runnable facebookValidityRunnable;

    public interface CrossPromoInterstitialInterface {
        void CrossPromoInterstitialClosed();
        void CrossPromoInterstitialOpened();
        void CrossPromoInterstitialClicked();
        void CrossPromoInterstitialNoFill();
        void CrossPromoInterstitialShown(boolean shown);
    }
    private static final String LOG_TAG = "cross_promo_int";


    /**
     * True from onAdShowedFullScreenContent until the next load or reload; onResume uses it to
     * detect a return from a shown ad.
     */
    boolean interstitialWasShownToUser = false;
    /**
     * Set false when an ad shows and true once its close is reported, so the dismiss callback and
     * onResume report at most one close per showing.
     */
    private boolean AdClosedFired = false;

    public CrossPromoInterstitialInterface crossPromoInterstitialInterface;
    /**
     * The callbacks below deliver to this listener, and several of them call it without a null
     * check, so set it before showing an ad.
     */
    public void setCrossPromoInterstitialInterface(CrossPromoInterstitialInterface crossPromoInterfaceIC) {
        crossPromoInterstitialInterface = crossPromoInterfaceIC;
    }

    public CrossPromoInterstitialHelper(Activity activityInstance){
        facebookValidityRunnable = new Runnable() {
            @Override
            public void run() {
                InvalidateAdmob();
            }
        };

        interstitialWasShownToUser = false;
        AdClosedFired = false;

        this.activityInstance = activityInstance;
    }

    void UnscheduleFacebookValidityHandler(){
        if (facebookValidityHandler != null && facebookValidityRunnable != null)
            facebookValidityHandler.removeCallbacks(facebookValidityRunnable);
    }

    void ScheduleFacebookValidityHandler(){
        // Removing first keeps at most one reload pending.
        UnscheduleFacebookValidityHandler();
        facebookValidityHandler.postDelayed(facebookValidityRunnable , FB_VALIDITY_TIME);
    }

    /**
     * Requests a fresh ad that overwrites the held one; this path attaches no paid-event listener
     * and starts no new timer. If remove-ads is bought, no request is made and any held ad stays.
     */
    private void InvalidateAdmob() {
        interstitialWasShownToUser = false;
        AdRequest adRequest = new AdRequest.Builder().build();

        if (UtilsHelper.IsRemoveAdsBought())
            return;

        InterstitialAd.load(activityInstance,EntryData.ADMOB_CROSS_PROMO_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitialAd = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(LOG_TAG, loadAdError.getMessage());
                        ad_mob_interstitialAd = null;
                    }
                });
    }

    public void LoadCrossPromoInterstitial(){
        // Clearing the flag here means a later onResume will not report a close for an earlier
        // showing.
        interstitialWasShownToUser = false;
        // A request is made only when no ad is held; a held ad is kept until it is shown, fails,
        // or the timer replaces it.
        if (ad_mob_interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activityInstance,EntryData.ADMOB_CROSS_PROMO_INTERSTITIAL_ID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(final InterstitialAd interstitialAd) {
                            ad_mob_interstitialAd = interstitialAd;
                            Log.i(LOG_TAG, "onAdLoaded");

                            ad_mob_interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    // The value is in micros, so an AdValue of 1500 records 0.0015
                                    // units of the reported currency.
                                    UtilsHelper.SetTotalRevenueForUser(adValue.getValueMicros(),true);
                                    UtilsHelper.LogCustomRoasEvent(activityInstance,String.valueOf(adValue.getValueMicros()),adValue.getCurrencyCode(), String.valueOf(adValue.getPrecisionType()),EntryData.ADMOB_CROSS_PROMO_INTERSTITIAL_ID, interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                }
                            });

                            // The delay is 3,540,000 ms, which is 59 × 60,000 ms, or 59 minutes.
                            ScheduleFacebookValidityHandler();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(LOG_TAG, loadAdError.getMessage());

                            // With nothing held, the next show attempt requests again and reports
                            // no fill.
                            ad_mob_interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Attached just before each show, so the callbacks belong to the ad about to be displayed.
     */
    private void setListenersForAdMobInterstitial(){
        ad_mob_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                // Only the first close is handled: the listener hears "not shown" after 500 ms and
                // the next ad is requested. If onResume already reported the close, this is
                // skipped.
                if (!AdClosedFired){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            crossPromoInterstitialInterface.CrossPromoInterstitialShown(false);
                        }
                    }, 500);

                    LogToConsole("----> Ad mob closed");
                    LoadCrossPromoInterstitial();
                }
                AdClosedFired = true;
                LogToConsole("----> Ad mob closed fired from listener");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
                // The failed ad is dropped and a new one requested; the listener hears no fill.
                ad_mob_interstitialAd = null;
                LoadCrossPromoInterstitial();
                if (crossPromoInterstitialInterface != null)
                    crossPromoInterstitialInterface.CrossPromoInterstitialNoFill();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                ad_mob_interstitialAd = null;

                // Lets onResume recognise a return from this ad if the dismiss callback does not
                // arrive.
                interstitialWasShownToUser = true;
                crossPromoInterstitialInterface.CrossPromoInterstitialShown(true);
                crossPromoInterstitialInterface.CrossPromoInterstitialOpened();

                AdClosedFired = false;
                LogToConsole("----> Ad mob opened");
                // Sends a message to the Unity object "CommunicationController", calling its
                // "LogFTUInterstitialImp" method.
                UnityPlayer.UnitySendMessage("CommunicationController", "LogFTUInterstitialImp", "arg");

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                crossPromoInterstitialInterface.CrossPromoInterstitialClicked();
                UnityPlayer.UnitySendMessage("CommunicationController", "LogFTUinterstitalClick", "arg");
            }
        });
    }

    /**
     * Fallback close detection: after 500 ms, if an ad was shown and no close was reported, it
     * reports the close and reloads. The Activity parameter is not read.
     */
    public void onResume(Activity activity)
    {
        LogToConsole("OnResumeFired from interstitialHelper, interstitialWasShownToUser--> " + interstitialWasShownToUser + "AdClosedFired-->" + AdClosedFired);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogToConsole("OnResumeFired from interstitialHelper 2222, interstitialWasShownToUser--> " + interstitialWasShownToUser + "AdClosedFired-->" + AdClosedFired);

                    // Example: the ad shows (true, false), the user returns and no dismiss
                    // arrives, so this branch runs once and then sets the flag true.
                    if (interstitialWasShownToUser && !AdClosedFired ){
                        AdClosedFired = true;
                        crossPromoInterstitialInterface.CrossPromoInterstitialShown(false);
                        LogToConsole("----> Ad mob closed from on resume");
                        InvalidateAdmob();
                    }
                }
                catch(Exception e){
                    LogToConsole("----> error on resume-->" + e.toString());
                }
            }
        }, 500);

    }

    /**
     * Returns true only when show() was called on a held ad, not when the user has closed it. With
     * no ad held, it returns false, requests one and reports no fill.
     */
    public boolean AdmobCrossPromoInterstitialReadyAndPlayed(){
        if (ad_mob_interstitialAd != null) {
            LogToConsole(" vvv");
            // Cancelling stops the timer from replacing the ad while it is on screen.
            UnscheduleFacebookValidityHandler();
            setListenersForAdMobInterstitial();
            ad_mob_interstitialAd.show(activityInstance);
            return true;
        } else {
            LogToConsole("AdmobInterstitialReadyAndPlayed false");
            LoadCrossPromoInterstitial();
            if (crossPromoInterstitialInterface != null)
                crossPromoInterstitialInterface.CrossPromoInterstitialNoFill();

        }

        return false;
    }

    /**
     * Has an empty body, so none of the log calls in this class produce output.
     */
    private void LogToConsole(String message){
    }
}
