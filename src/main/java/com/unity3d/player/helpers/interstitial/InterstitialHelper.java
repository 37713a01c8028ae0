/*
 * Manages two kinds of interstitial ad, a Google Mobile Ads (AdMob) one and a cross-promo one,
 * behind a single ShowInterstitial call that picks between them by ad location and remote-config
 * flags. Results go back to the caller through InterstitialHelperInterface as shown, closed or no
 * fill. The AdMob ad is loaded ahead of time and kept in ad_mob_interstitialAd until it is shown
 * or fails; each successful load starts a 59-minute timer that requests a replacement. Show and
 * dismiss callbacks toggle interstitialShown, log impressions and clicks to Firebase, message
 * Unity's CommunicationController, and turn AppOpenManager.isTimeForAppOpenAd off while an ad is
 * up and on again after. Because the dismiss callback can be missed, onResume checks
 * interstitialWasShownToUser and AdClosedFired and closes the ad itself 500 ms later.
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.helpers.appopenad.AppOpenManager;
import com.unity3d.player.helpers.remoteconfig.RemoteConfigHelper;
import com.unity3d.player.helpers.utils.UtilsHelper;

public class InterstitialHelper {

    public boolean fullScreenNativeLoaded = false;
    String firebase_log_Interstitial_all_impresion = "Interstitial_all_imp";
    String firebase_log_Interstitial_all_clicks = "Interstitial_all_cl";
    /**
     * Delay in milliseconds from a successful AdMob load to the InvalidateAdmob reload: 3,540,000
     * ms is 59 minutes.
     */
    final long FB_VALIDITY_TIME = 3540000;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the helper; ScheduleFacebookValidityHandler and UnscheduleFacebookValidityHandler
     * share it with the runnable below.
     */
    Handler facebookValidityHandler = new Handler();
    Runnable facebookValidityRunnable = new Runnable() {
        @Override
        public void run() {
            InvalidateAdmob();
        }
    };
    InterstitialHelperInterface interstitialHelperInterface = null;
    CrossPromoInterstitialHelper crossPromoInterstitialHelper;
    private static final String INTERSTITIAL_LOCATION_ENTRY_CONTINUE = "entry_continue";
    private static final String INTERSTITIAL_LOCATION_FUN_FACT = "fun_fact_continue";
    
    private final String LOG_TAG = "interstitial_helper_log";
    
    boolean logEnabled = true;
    public boolean will_churn = false;
    private InterstitialAd ad_mob_interstitialAd;
    private boolean interstitialShown = false;
    /**
     * Static, so it is shared by every instance; each ShowInterstitial call overwrites it and it
     * is embedded in event names, e.g. location "fun_fact_continue" gives
     * "Int_fun_fact_continue_imp".
     */
    public static String firebase_log_interstititialLoaction = "";
    public Activity activityInstance = null;
    /**
     * The logging flag is set before the first LogToConsole call, and activityInstance is stored
     * before InitCrossPromoInterstitial because the cross-promo helper is built from it.
     */
    public InterstitialHelper(Activity activity, boolean logging_enabled)
    {
        logEnabled = logging_enabled;
        LogToConsole("----> Interstitial helper initialized");
        activityInstance = activity;
        interstitialShown = false;
        InitCrossPromoInterstitial();
    }

    public void setFullScreenNativeLoaded(boolean FullScreenLoaded){
        LogToConsole("setFullScreenNativeLoaded called with arg--> " + FullScreenLoaded);

        this.fullScreenNativeLoaded = FullScreenLoaded;
    }
    public void setInterstitialHelperInterface(InterstitialHelperInterface interfaceLoaded){
        this.interstitialHelperInterface = interfaceLoaded;
    }
    /**
     * This is the single place that flips the flag and notifies the listener: true sends
     * InterstitialShown, false sends InterstitialClosed, and with no listener set only the flag
     * changes.
     */
    private void setInterstitialShown(boolean isShown){
        interstitialShown = isShown;
        if(interstitialShown){
            if(interstitialHelperInterface != null)
                interstitialHelperInterface.InterstitialShown();
        }else{
            if(interstitialHelperInterface != null)
                interstitialHelperInterface.InterstitialClosed();
        }
    }
    private void InitCrossPromoInterstitial() {
        crossPromoInterstitialHelper = new CrossPromoInterstitialHelper(activityInstance);
        crossPromoInterstitialHelper.setCrossPromoInterstitialInterface(new CrossPromoInterstitialHelper.CrossPromoInterstitialInterface() {
            @Override
            public void CrossPromoInterstitialShown(boolean shown) {
                // Routing through setInterstitialShown makes the listener receive Shown or Closed
                // to match the flag.
                setInterstitialShown(shown);
                // The cross-promo close paths turn app-open ads back on, as AdMob's do.
                if(!shown)
                    AppOpenManager.isTimeForAppOpenAd = true;
            }

            @Override
            public void CrossPromoInterstitialClosed() {
                // This path calls the listener without a null check, so
                // setInterstitialHelperInterface must have been called first.
                interstitialHelperInterface.InterstitialClosed();
                AppOpenManager.isTimeForAppOpenAd = true;

            }

            @Override
            public void CrossPromoInterstitialOpened() {

                // An impression is counted twice, once under the current location and once under
                // the all-interstitials counter, and app-open ads are held off while the
                // cross-promo is on screen.
                UtilsHelper.LogToFirebase("Int_" + firebase_log_interstititialLoaction + "_imp");
                UtilsHelper.LogToFirebase(firebase_log_Interstitial_all_impresion);
                AppOpenManager.isTimeForAppOpenAd = false;

            }

            @Override
            public void CrossPromoInterstitialNoFill() {
                interstitialHelperInterface.InterstitialNoFill();
            }

            @Override
            public void CrossPromoInterstitialClicked() {
                UtilsHelper.LogToFirebase("Int_" + firebase_log_interstititialLoaction + "_cl");
                UtilsHelper.LogToFirebase(firebase_log_Interstitial_all_clicks);
            }
        });
    }
    /**
     * Only the AdMob ad is preloaded here; the cross-promo ad needs its own
     * LoadCrossPromoInterstitial call.
     */
    public void loadInterstitialsOnStart()
    {
        LogToConsole("----> loadInterstitialsOnStart called");
        loadGoogleAdmobInterstitial();
    }
    public void LoadCrossPromoInterstitial(){
        crossPromoInterstitialHelper.LoadCrossPromoInterstitial();
    }
    /**
     * interstitialWasShownToUser becomes true when AdMob reports the ad shown and is cleared by
     * every load; AdClosedFired is set by the dismiss callback or the onResume fallback, so
     * whichever runs second finds the close already handled.
     */
    private boolean interstitialWasShownToUser = false;
    private boolean AdClosedFired = false;
    /**
     * Called from the 59-minute timer and from the onResume fallback; it requests a new ad even if
     * one is cached and replaces the field when the load succeeds, but unlike
     * loadGoogleAdmobInterstitial it attaches no paid-event listener and starts no new timer.
     */
    private void InvalidateAdmob(){
        interstitialWasShownToUser = false;

        AdRequest adRequest = new AdRequest.Builder().build();

        // With remove-ads bought, nothing is requested, but the shown-to-user flag has already
        // been reset.
        if(UtilsHelper.IsRemoveAdsBought())
            return;

        InterstitialAd.load(activityInstance,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitialAd = interstitialAd;


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(LOG_TAG, loadAdError.getMessage());
                        ad_mob_interstitialAd = null;
                    }
                });

        if(ad_mob_interstitialAd != null)
            setListenersForAdMobInterstitial();
    }
    /**
     * A request is made only when no ad is cached; the pending validity timer is cancelled on
     * every call and restarted only by a new successful load.
     */
    private void loadGoogleAdmobInterstitial()
    {
        interstitialWasShownToUser = false;

        UnscheduleFacebookValidityHandler();
        if(UtilsHelper.IsRemoveAdsBought())
            return;

        if(ad_mob_interstitialAd == null){
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activityInstance,"ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(final InterstitialAd interstitialAd) {
                            ad_mob_interstitialAd = interstitialAd;
                            Log.i(LOG_TAG, "onAdLoaded");
                            // Each paid event adds the value in micros to the user's revenue total
                            // and logs a ROAS event with value, currency, precision type, ad unit
                            // and mediation adapter class name.
                            ad_mob_interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    UtilsHelper.SetTotalRevenueForUser(adValue.getValueMicros(), true);
                                    // The field is cleared once the ad is shown, so use the loaded ad itself
                                    UtilsHelper.LogCustomRoasEvent(activityInstance, String.valueOf(adValue.getValueMicros()), adValue.getCurrencyCode(), String.valueOf(adValue.getPrecisionType()), "ca-app-pub-0000000000000000/0000000000", interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                }
                            });
                            // Starts the 59-minute countdown to InvalidateAdmob for this freshly
                            // loaded ad.
                            ScheduleFacebookValidityHandler();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(LOG_TAG, loadAdError.getMessage());
                            // Leaving the field null makes the next ShowInterstitial report no
                            // fill and retry the load through AdmobInterstitialReadyAndPlayed.
                            ad_mob_interstitialAd = null;
                        }
                    });
        }



    }

    /**
     * Attached just before each show, because the callbacks act on the ad currently held in the
     * field.
     */
    private void setListenersForAdMobInterstitial(){
        ad_mob_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                // If the onResume fallback already handled the close, this branch is skipped and
                // only the flag below is set.
                if (!AdClosedFired) {
                    // The closed report and the app-open re-enable wait 500 ms on this callback
                    // thread's looper, while the reload below starts at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setInterstitialShown(false);
                            AppOpenManager.isTimeForAppOpenAd = true;

                        }
                    }, 500);
                    LogToConsole("----> Ad mob closed");
                    loadGoogleAdmobInterstitial();
                }

                // Set on both paths so a later onResume check treats this ad's close as done.
                AdClosedFired = true;
                LogToConsole("----> Ad mob closed fired from listener");


            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
                // The failed ad is dropped and a new one requested; the caller hears no fill.
                ad_mob_interstitialAd = null;
                // A load is requested before the listener hears no fill, so a replacement may
                // already be in flight when the caller reacts.
                loadGoogleAdmobInterstitial();
                if(interstitialHelperInterface != null)
                    interstitialHelperInterface.InterstitialNoFill();
            }

            @Override
            public void onAdShowedFullScreenContent() {

                // Clearing the field as soon as the ad shows keeps the spent ad from being shown
                // again and lets the next load request fetch a new one.
                ad_mob_interstitialAd = null;
                // Called when fullscreen content is shown.
                Log.d("TAG", "The ad was shown.");
                setInterstitialShown(true);
                // Resetting AdClosedFired and setting interstitialWasShownToUser arms the onResume
                // fallback for this ad.
                AdClosedFired = false;
                interstitialWasShownToUser = true;
                LogToConsole("----> Ad mob opened");

                UtilsHelper.LogToFirebase("Int_" + firebase_log_interstititialLoaction + "_imp");
                UtilsHelper.LogToFirebase(firebase_log_Interstitial_all_impresion);

                UnityPlayer.UnitySendMessage("CommunicationController", "LogFTUInterstitialImp", "arg");
                AppOpenManager.isTimeForAppOpenAd = false;


            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                UtilsHelper.LogToFirebase("Int_" + firebase_log_interstititialLoaction + "_cl");
                UtilsHelper.LogToFirebase(firebase_log_Interstitial_all_clicks);
                UnityPlayer.UnitySendMessage("CommunicationController", "LogFTUinterstitalClick", "arg");

            }
        });
    }

    public void EnableSoundForInterstitial(){
        // MobileAds.setAppVolume takes a relative volume from 0 to 1, so ads play at half volume
        // here and are muted by the method below.
        MobileAds.setAppVolume(0.5f);
    }
    public void DisableSoundForInterstitial(){
        MobileAds.setAppVolume(0f);
    }


    /**
     * Rejects the call with no fill when an interstitial is already up or either activity is null.
     * For "entry_continue" a false isShowAdOnStartNeeded also gives no fill; otherwise
     * churn-predicted users try cross-promo first and then AdMob, and other users get AdMob only.
     * Example: "entry_continue", show-on-start on, churn false leads to
     * AdmobInterstitialReadyAndPlayed. The passed activity is only null-checked; the ad is shown
     * on activityInstance.
     */
    public void ShowInterstitial(Activity activity, String interstitial_location)
    {

        firebase_log_interstititialLoaction = interstitial_location;

        LogToConsole("----> Interstitial helper ShowInterstitial called" + firebase_log_interstititialLoaction);
        if(!interstitialShown && activityInstance != null && activity != null) {



            if(firebase_log_interstititialLoaction.equals(INTERSTITIAL_LOCATION_ENTRY_CONTINUE)){
                if (RemoteConfigHelper.isShowAdOnStartNeeded()){
                    if(RemoteConfigHelper.isUserPredictedForChurn()){
                        // A false return from the cross-promo helper falls through to AdMob.
                        if (crossPromoInterstitialHelper.AdmobCrossPromoInterstitialReadyAndPlayed()) {
                            LogToConsole("CROSS_PROMO readyand played");
                        } else if (AdmobInterstitialReadyAndPlayed()) {
                            LogToConsole("ADMOB_INTERSTITIAL readyand played");
                        }
                    } else {
                        if (AdmobInterstitialReadyAndPlayed()) {
                            LogToConsole("ADMOB_INTERSTITIAL readyand played");
                        }
                    }
                } else {
                    // This path calls the listener without a null check, so it must be set before
                    // ShowInterstitial.
                    this.interstitialHelperInterface.InterstitialNoFill();
                }
            }else {
                if(RemoteConfigHelper.isUserPredictedForChurn()){
                    if (crossPromoInterstitialHelper.AdmobCrossPromoInterstitialReadyAndPlayed()) {
                        LogToConsole("CROSS_PROMO readyand played");
                    } else if (AdmobInterstitialReadyAndPlayed()) {
                        LogToConsole("ADMOB_INTERSTITIAL readyand played");
                    }
                } else {
                    if (AdmobInterstitialReadyAndPlayed()) {
                        LogToConsole("ADMOB_INTERSTITIAL readyand played");
                    }
                }
            }

        }
        else
        {
            LogToConsole("----> Interstitial helper can't show interstitial");

            // Only the first matching reason is logged, though more than one may hold.
            if(interstitialShown)
                LogToConsole("----> Interstitial is allready shown");
            else if(activityInstance == null)
                LogToConsole("----> Activity instance for interstitial helper is null");
            else if(activity == null)
                LogToConsole("----> Activity for presenting interstitial helper is null");

            if(interstitialHelperInterface != null) {
                interstitialHelperInterface.InterstitialNoFill();
            }
        }
    }



    /**
     * When an ad is cached, it cancels the validity timer so the ad is not replaced mid-show,
     * attaches callbacks, shows it and returns true. Otherwise it starts a load, reports no fill
     * and returns false.
     */
    private boolean AdmobInterstitialReadyAndPlayed() {
        if(ad_mob_interstitialAd != null) {
            LogToConsole("AdmobInterstitialReadyAndPlayed true");
            UnscheduleFacebookValidityHandler();
            setListenersForAdMobInterstitial();
            ad_mob_interstitialAd.show(activityInstance);
            return true;
        } else {
            LogToConsole("AdmobInterstitialReadyAndPlayed false");
            loadGoogleAdmobInterstitial();
            if(interstitialHelperInterface != null)
                interstitialHelperInterface.InterstitialNoFill();
        }
        return false;
    }

    /**
     * Applies the same 500 ms deferred close and app-open re-enable as the AdMob dismiss path, for
     * a full-screen native ad closed outside this class.
     */
    public void NativeClosed(){
        LogToConsole("nativeClosed pozvano");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setInterstitialShown(false);
                AppOpenManager.isTimeForAppOpenAd = true;

            }
        }, 500 );
    }
    public void NativeInterstitialClicked() {
        UtilsHelper.LogToFirebase("Int_nt_"+ firebase_log_interstititialLoaction + "_cl");
        LogToConsole("Kliknut native za lokaciju---> " + firebase_log_interstititialLoaction);
        // A click marks the interstitial closed at once, so the listener gets InterstitialClosed
        // right away without the 500 ms delay.
        setInterstitialShown(false);
    }

    public void onStop(Activity activity){
    }
    public void onStart(Activity activity){
    }
    /**
     * 500 ms after resume, if an AdMob ad was shown but its dismiss callback never fired, it
     * reports the close, re-enables app-open ads and requests a new ad through InvalidateAdmob.
     * Any exception is only logged.
     */
    public void onResume(Activity activity){
        crossPromoInterstitialHelper.onResume(activity);
        LogToConsole("OnResumeFired from interstitialHelper, interstitialWasShownToUser--> "+interstitialWasShownToUser +"AdClosedFired-->"+AdClosedFired);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogToConsole("OnResumeFired from interstitialHelper 2222, interstitialWasShownToUser--> " + interstitialWasShownToUser + "AdClosedFired-->" + AdClosedFired);

                    if (interstitialWasShownToUser && !AdClosedFired) {
                        AdClosedFired = true;
                        setInterstitialShown(false);
                        AppOpenManager.isTimeForAppOpenAd = true;
                        LogToConsole("----> Ad mob closed from on resume");
                        InvalidateAdmob();
                    }

                } catch (Exception ex) {
                    LogToConsole("----> error on resume-->" + ex.toString());

                }
            }
        }, 500);
    }



    /**
     * Always returns false, so back presses are left to the caller.
     */
    public boolean onBackPressed() {
        return false;
    }
    public void onPause(Activity activity){
    }
    /**
     * Cancels the pending reload and drops the activity, after which ShowInterstitial takes its
     * rejected branch and reports no fill.
     */
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");
        UnscheduleFacebookValidityHandler();
        activityInstance = null;
    }

    void UnscheduleFacebookValidityHandler(){
        if(facebookValidityHandler != null && facebookValidityRunnable != null) {
            facebookValidityHandler.removeCallbacks(facebookValidityRunnable);
        }
    }
    void ScheduleFacebookValidityHandler(){
        // Removing first ensures only one reload is pending at a time.
        UnscheduleFacebookValidityHandler();
        facebookValidityHandler.postDelayed(facebookValidityRunnable, FB_VALIDITY_TIME);
    }

    private void LogToConsole(String info)
    {
        if(logEnabled)
            Log.w(LOG_TAG, info);
    }

    /**
     * The listener contract: Shown and Closed mirror the interstitialShown flag, and NoFill means
     * nothing was shown for the request.
     */
    public interface InterstitialHelperInterface{
        void InterstitialShown();
        void InterstitialClosed();
        void InterstitialNoFill();
    }

}
