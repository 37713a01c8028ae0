/*
 * Drives InterstitialHelper through the running activity and checks it from the Unity,
 * FirebaseAnalytics and Ads logs. Time passes only through Idle, so each step is placed against
 * fixed delays: a load answers after 1000 ms, a shown ad is dismissed after 3000 ms, and the game
 * hears the close 500 ms after that. Remote Config values are served as defaults.
 */
package com.unity3d.player.helpers.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.GameTest;
import com.unity3d.player.helpers.appopenad.AppOpenManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

public class InterstitialHelperTest extends GameTest {
    /**
     * 59 × 60 × 1000 = 3,540,000 ms.
     */
    private static final long MINUTES_59 = 59 * 60 * 1000;

    private void Show(String location) {
        activity.interstitialHelper.ShowInterstitial(activity, location);
    }

    // What the game's remote config would serve.
    private static void SetRemoteConfig(String key, boolean value) {
        // This replaces the defaults that RemoteConfigHelper.SetDefaults registered at start.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(key, value));
    }

    // The ad the helper holds, read before it is shown; a click reaches it through its callback.
    private static InterstitialAd HeldAd(Object helper) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so both the helper and its cross-promo
        // helper must declare a field of this name.
        Field field = helper.getClass().getDeclaredField("ad_mob_interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(helper);
    }

    @Test
    public void ShownAdReportsItsImpressionAndClosesHalfASecondAfterDismissal() {
        StartLoaded();
        Show("fun_fact_continue");
        assertEquals(1, Ads("InterstitialAd shown " + ADMOB_INTERSTITIAL));
        assertEquals(1, Heard("InterstitialShown"));
        assertEquals(1, Heard("LogFTUInterstitialImp"));
        assertEquals(1, Logged("Int_fun_fact_continue_imp"));
        assertEquals(1, Logged("Interstitial_all_imp"));
        // The flag stays cleared while the ad is on screen, so AppOpenManager shows nothing over
        // it.
        assertFalse(AppOpenManager.isTimeForAppOpenAd);

        Idle(ON_SCREEN_MILLIS);
        assertEquals(0, Heard("InterstitialClosed"));
        // At dismissal the next load is already requested, but the game hears the close only 500
        // ms later.
        assertEquals(2, Ads("InterstitialAd load"));
        Idle(500);
        assertEquals(1, Heard("InterstitialClosed"));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
    }

    @Test
    public void NoFillWithNothingLoadedNoActivityOrAnAdOnScreen() {
        Start();
        Show("fun_fact_continue");
        assertEquals(1, Heard("InterstitialNoFill"));
        // The failed show also asks for an ad, so there are two loads: the one from start and this
        // one.
        assertEquals(2, Ads("InterstitialAd load"));

        Idle(LOAD_MILLIS);
        // A null activity gives no fill even though an ad is now loaded.
        activity.interstitialHelper.ShowInterstitial(null, "fun_fact_continue");
        assertEquals(2, Heard("InterstitialNoFill"));
        Show("fun_fact_continue");
        // The first show puts the ad on screen, so this second show finds it occupied and gets no
        // fill: three no-fills in total and only one show.
        Show("fun_fact_continue");
        assertEquals(3, Heard("InterstitialNoFill"));
        assertEquals(1, Ads("InterstitialAd shown"));
    }

    @Test
    public void EntryContinueShowsOnlyWhileRemoteConfigSaysSo() {
        StartLoaded();
        Show("entry_continue");
        assertEquals(1, Ads("InterstitialAd shown"));
        // The wait covers 3000 on screen, 500 until close and 1000 for the reload. The later
        // no-fill therefore comes from the config, not from an empty helper.
        Idle(ON_SCREEN_MILLIS + 500 + LOAD_MILLIS);

        SetRemoteConfig("show_ad_on_start", false);
        Show("entry_continue");
        assertEquals(1, Heard("InterstitialNoFill"));
        assertEquals(1, Ads("InterstitialAd shown"));
    }

    @Test
    public void ChurnUserSeesTheCrossPromoAdReportedLikeAdMob() throws ReflectiveOperationException {
        SetRemoteConfig("user_predicted_for_churn", true);
        Start();
        activity.interstitialHelper.LoadCrossPromoInterstitial();
        Idle(LOAD_MILLIS);
        InterstitialAd ad = HeldAd(activity.interstitialHelper.crossPromoInterstitialHelper);
        Show("fun_fact_continue");
        assertEquals(1, Ads("InterstitialAd shown " + CROSS_PROMO));
        assertEquals(1, Heard("InterstitialShown"));
        assertEquals(1, Heard("LogFTUInterstitialImp"));
        assertEquals(1, Logged("Int_fun_fact_continue_imp"));
        assertEquals(1, Logged("Interstitial_all_imp"));
        assertEquals(1, Logged("paid_ad_impression"));

        // FullScreenAd only reports show, paid and dismissal events, so the click is triggered
        // through the callback by hand.
        ad.getFullScreenContentCallback().onAdClicked();
        assertEquals(1, Logged("Int_fun_fact_continue_cl"));
        assertEquals(1, Heard("LogFTUinterstitalClick"));

        Idle(ON_SCREEN_MILLIS);
        assertEquals(0, Heard("InterstitialClosed"));
        // 3000 ms in, the ad is dismissed but the flag stays cleared until the delayed close.
        assertFalse(AppOpenManager.isTimeForAppOpenAd);
        Idle(500);
        assertEquals(1, Heard("InterstitialClosed"));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
    }

    @Test
    public void ChurnUserGetsAdMobWhenNoCrossPromoAdIsLoaded() {
        StartLoaded();
        // The config changes after the start loads, so no cross-promo ad is held. The show asks
        // for one and falls back to the AdMob ad.
        SetRemoteConfig("user_predicted_for_churn", true);
        Show("fun_fact_continue");
        assertEquals(1, Ads("InterstitialAd load " + CROSS_PROMO));
        assertEquals(1, Ads("InterstitialAd shown " + ADMOB_INTERSTITIAL));
        assertEquals(1, Heard("InterstitialShown"));
    }

    @Test
    public void ClickLogsItsEventsAndTellsTheGame() throws ReflectiveOperationException {
        StartLoaded();
        InterstitialAd ad = HeldAd(activity.interstitialHelper);
        Show("fun_fact_continue");
        ad.getFullScreenContentCallback().onAdClicked();

        assertEquals(1, Logged("Int_fun_fact_continue_cl"));
        assertEquals(1, Logged("Interstitial_all_cl"));
        assertEquals(1, Heard("LogFTUinterstitalClick"));
    }

    @Test
    public void LoadedAdIsReplacedFiftyNineMinutesAfterItsLoad() {
        StartLoaded();
        // The load answered at 1000 ms, and the reload timer runs from then: 100 ms short of 59
        // minutes there is still one load, and 100 ms later there are two.
        Idle(MINUTES_59 - 100);
        assertEquals(1, Ads("InterstitialAd load"));
        Idle(100);
        assertEquals(2, Ads("InterstitialAd load"));
    }

    @Test
    public void ShowAndDestroyStopTheReloadTimer() {
        StartLoaded();
        Idle(MINUTES_59 - 1000);
        Show("fun_fact_continue");
        // These 2000 ms pass the 59-minute mark, yet no reload comes because showing stopped the
        // timer. The second load comes only from the dismissal 3000 ms after the show.
        Idle(2000);
        assertEquals(1, Ads("InterstitialAd load"));
        Idle(ON_SCREEN_MILLIS);
        assertEquals(2, Ads("InterstitialAd load"));

        controller.pause().stop().destroy();
        // After destroy, a full period plus a load time brings no new request.
        Idle(MINUTES_59 + LOAD_MILLIS);
        assertEquals(2, Ads("InterstitialAd load"));
    }

    @Test
    public void ShownAdCountsAsClosedHalfASecondAfterResumeWhenNoDismissArrives() {
        StartLoaded();
        Show("fun_fact_continue");
        // Pause and resume without a dismissal still close the ad 500 ms after the resume. The
        // dismissal still due at 3000 ms must not close it a second time.
        controller.pause().resume();
        Idle(500);
        assertEquals(1, Heard("InterstitialClosed"));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
        assertEquals(2, Ads("InterstitialAd load " + ADMOB_INTERSTITIAL));
        Idle(ON_SCREEN_MILLIS);
        assertEquals(1, Heard("InterstitialClosed"));

        SetRemoteConfig("user_predicted_for_churn", true);
        activity.interstitialHelper.LoadCrossPromoInterstitial();
        Idle(LOAD_MILLIS);
        Show("fun_fact_continue");
        controller.pause().resume();
        Idle(500);
        assertEquals(2, Heard("InterstitialClosed"));
        assertEquals(2, Ads("InterstitialAd load " + CROSS_PROMO));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
    }

    @Test
    public void FullScreenNativeClickAndCloseReachTheGame() {
        Start();
        // With nothing loaded the location is still taken for the native ad's events.
        Show("level_end");
        // A native click reaches the game as a close right away, with no 500 ms delay.
        activity.interstitialHelper.NativeInterstitialClicked();
        assertEquals(1, Logged("Int_nt_level_end_cl"));
        assertEquals(1, Heard("InterstitialClosed"));

        AppOpenManager.isTimeForAppOpenAd = false;
        activity.interstitialHelper.NativeClosed();
        Idle(500);
        assertEquals(2, Heard("InterstitialClosed"));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
    }

    @Test
    public void BothHelpersSetTheAdVolume() {
        Start();
        activity.interstitialHelper.EnableSoundForInterstitial();
        activity.videoAdsHelper.EnableSoundForInterstitial();
        // Each helper sets the volume once through MobileAds.setAppVolume: 0.5 when sound is on
        // and 0.0 when it is off.
        assertEquals(2, Ads("app volume 0.5"));
        activity.interstitialHelper.DisableSoundForInterstitial();
        activity.videoAdsHelper.DisableSoundForInterstitial();
        assertEquals(2, Ads("app volume 0.0"));
    }
}
