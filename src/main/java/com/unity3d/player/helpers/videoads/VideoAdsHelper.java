/*
 * Keeps at most one AdMob rewarded video loaded, shows it on request and reports what happens to a
 * game-side listener and to analytics. The constructor starts the first load. LoadAdmobMediation
 * uses the held ad and the inProcessOfLoading flag to avoid overlapping loads, and posts a delayed
 * check on refreshHandler that retries while nothing is held. PlayVideoAds sets the full-screen
 * callbacks before it shows the ad; dismissal or a failed show clears the ad and starts the next
 * load. The location passed to PlayVideoAds is kept in a shared field and used in the start and
 * done analytics event names.
 */
package com.unity3d.player.helpers.videoads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.GameAppClass;
import com.unity3d.player.helpers.appopenad.AppOpenManager;
import com.unity3d.player.helpers.utils.UtilsHelper;

public class VideoAdsHelper {
    private final String LOG_TAG = "video_helper_log";
    /**
     * Gates only LogToConsole; the Log.d calls in the load and reward callbacks write regardless
     * of it.
     */
    boolean logEnabled = false;
    public Activity activityInstance = null;
    //Video ad objects
    private RewardedAd adMobRewardedVideo;
    //boolean varijabla koja govori da li je u toku loadovanje video oglasa
    boolean inProcessOfLoading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so
     * construction must happen on a thread with a Looper, and refreshRunnable later runs on that
     * thread.
     */
    final Handler refreshHandler = new Handler();
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ReloadVideoIfNedded();
        }
    };

    public VideoAdsHelper(Activity activity, boolean loggingEnabled) {
        logEnabled = loggingEnabled;
        LogToConsole("----> Video helper initialized");
        activityInstance = activity;
        // activityInstance is assigned just before this, because the first load passes it to
        // RewardedAd.load.
        LoadVideosOnStart();
    }

    /**
     * Polling trace: after a failed load the ad is null and the flag is false, so this check
     * starts a new load, and that load posts another check. Once a load succeeds the ad is
     * non-null, this logs "already loaded" and posts nothing, so polling stops until the ad is
     * used.
     */
    private void ReloadVideoIfNedded() {
        LogToConsole("----> ReloadVideoIfNedded");
        if (adMobRewardedVideo == null) {
            LogToConsole("---->Reloading Video");
            LoadAdmobMediation();
        } else {
            LogToConsole("----> Video allready loaded");
        }
    }

    void StartVideoRefresh() {
        StopRefreshVideo();
        // The earlier pending refresh is removed first, so at most one check is queued, 7000 ms (7
        // s) from the latest load or check.
        refreshHandler.postDelayed(refreshRunnable, 7000);
    }

    void StopRefreshVideo() {
        try {
            refreshHandler.removeCallbacks(refreshRunnable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Game-side callbacks. VideoNoFill covers both "no ad held" in PlayVideoAds and a failed show.
     */
    public interface VideoHelperInterface {

        //Funkcija koja će se pozvati u slučaju uspješno završenog video oglasa
        void RewardUser();

        void VideoClosed();

        void VideoShown();

        void VideoNoFill();
    }

    public void setVideoHelperInterface(VideoHelperInterface videoHelperInterface) {
        this.videoHelperInterface = videoHelperInterface;
    }

    /**
     * While this is null, every lifecycle event is dropped, and RewardUser also skips its
     * completion analytics.
     */
    VideoHelperInterface videoHelperInterface = null;

    /**
     * PlayVideoAds writes this before showing, and the callbacks read it when they fire. For
     * example, location "shop" gives "rw_new_shop_start" and then "rw_new_shop_done".
     */
    String firebase_log_video_Loaction = "";

    //FIREBASE cutomomized events, za video
    String firebase_log_Rewarded_all_start = "Rewarded_all_start";

    String firebase_log_Rewarded_all_done = "Rewarded_all_done";

    private void LoadVideosOnStart() {
        LoadAdmobMediation();
    }

    /**
     * The Flurry and Firebase completion events are logged only inside the listener check, so they
     * are lost when no listener is set.
     */
    private void RewardUser() {

        if (videoHelperInterface != null) {
            videoHelperInterface.RewardUser();
            FlurryAgent.logEvent(" Video_completed_varijanta" + GameAppClass.activeBonusLifeSetup.toString());
            //novi eventi za video nagradu
            UtilsHelper.LogToFirebase("rw_new_" + firebase_log_video_Loaction + "_done");
            //Dodatno hvatanje svih završenih video oglasa
            UtilsHelper.LogToFirebase(firebase_log_Rewarded_all_done);
        }
    }

    private void VideoAdClicked() {
        //novi eventi za video nagradu
        UtilsHelper.LogToFirebase("rw_new_" + firebase_log_video_Loaction + "_clicked");
    }

    private void VideoClosed() {
        if (videoHelperInterface != null) {
            videoHelperInterface.VideoClosed();
        }
    }

    /**
     * The start events are logged even without a listener, unlike the completion events in
     * RewardUser.
     */
    private void VideoOpened() {
        if (videoHelperInterface != null) {
            videoHelperInterface.VideoShown();
        }
        //novi eventi za video nagradu
        //ovo je lokacija na kojoj je korisnik video prikazao
        UtilsHelper.LogToFirebase("rw_new_" + firebase_log_video_Loaction + "_start");
        //Dodatno hvatanje svih start video oglasa
        UtilsHelper.LogToFirebase(firebase_log_Rewarded_all_start);
    }

    private void LoadAdmobMediation() {
        // Only one ad is held and only one load runs at a time. Repeat calls while loaded do
        // nothing; while loading they move the refresh check 7 s on, so a load that fails after
        // the check still gets another try.
        if (adMobRewardedVideo != null) {
            return;
        }
        if (inProcessOfLoading) {
            StartVideoRefresh();
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        String id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        // The load finishes asynchronously through the callback below. The flag is set after this
        // call, and either callback later clears it.
        RewardedAd.load(activityInstance, id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, loadAdError.getMessage());
                        // No reload is started here; the 7 s check posted by this load retries it.
                        adMobRewardedVideo = null;
                        inProcessOfLoading = false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        adMobRewardedVideo = rewardedAd;
                        Log.d(LOG_TAG, "Ad was loaded.");
                        inProcessOfLoading = false;

                        // Runs per paid impression. The value in micros is added to the user's
                        // revenue total and sent as a ROAS event with the ad unit id and the
                        // mediation adapter's class name.
                        adMobRewardedVideo.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                UtilsHelper.SetTotalRevenueForUser(adValue.getValueMicros(), true);

                                UtilsHelper.LogCustomRoasEvent(activityInstance,
                                        String.valueOf(adValue.getValueMicros()),
                                        adValue.getCurrencyCode(),
                                        String.valueOf(adValue.getPrecisionType()),
                                        id,
                                        adMobRewardedVideo.getResponseInfo().getMediationAdapterClassName());
                            }
                        });
                    }
                });
        inProcessOfLoading = true;
        //Okidanje ponovnog loadovanja nakon 7 sekundi
        StartVideoRefresh();
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activityInstance);
    }

    public void onPause(Activity activity) {
        IronSource.onPause(activityInstance);
    }

    /**
     * Cancels the queued check so it cannot start a load after the activity reference is dropped.
     */
    public void onDestroy() {
        StopRefreshVideo();
        activityInstance = null;
    }

    private void LogToConsole(String message) {
        if (logEnabled) Log.w(LOG_TAG, message);
    }

    /**
     * A load still in progress counts as unavailable; only a fully loaded ad returns true.
     */
    public boolean CheckVideoAds() {
        return adMobRewardedVideo != null;
    }

    /**
     * When no ad is held, the listener hears VideoNoFill at once and no load is started here; the
     * pending refresh check handles reloading.
     */
    public void PlayVideoAds(String lokacija) {
        firebase_log_video_Loaction = lokacija;
        LogToConsole("admobvideor available, videoLocation-> " + lokacija);
        if (adMobRewardedVideo != null) {
            LogToConsole("admobvideor available, trying to start it");
            adMobRewardedVideo.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // VideoOpened tells the listener VideoShown once.
                    VideoOpened();
                    // Holds back the app-open ad while the rewarded video is on screen; dismissal
                    // turns it back on.
                    AppOpenManager.isTimeForAppOpenAd = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The failed ad is dropped and the next one requested; the game hears no fill.
                    adMobRewardedVideo = null;
                    LoadAdmobMediation();
                    if (videoHelperInterface != null) {
                        videoHelperInterface.VideoNoFill();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {

                    // The ad must be cleared before LoadAdmobMediation, which returns early while
                    // an ad is held. A shown rewarded ad is not shown again.
                    adMobRewardedVideo = null;
                    VideoClosed();
                    LoadAdmobMediation();
                    AppOpenManager.isTimeForAppOpenAd = true;
                }
            });

            // RewardUser runs only from this listener, when the SDK reports an earned reward. A
            // video closed early yields VideoClosed without RewardUser.
            adMobRewardedVideo.show(activityInstance, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(LOG_TAG, "The user earned the reward.");
                    RewardUser();
                }
            });


        } else {
            if (videoHelperInterface != null) {
                videoHelperInterface.VideoNoFill();
            }

        }
    }

    /**
     * setAppVolume is global to the Mobile Ads SDK, so the 0.5 level applies to rewarded videos
     * too, not only interstitials.
     */
    public void EnableSoundForInterstitial() {
        MobileAds.setAppVolume(0.5f);
    }

    /**
     * A volume of 0.0 mutes all SDK ad audio until EnableSoundForInterstitial raises it again.
     */
    public void DisableSoundForInterstitial() {
        MobileAds.setAppVolume(0.0f);
    }


}
