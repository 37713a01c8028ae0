/*
 * Runs the whole start path through GameTest, then checks four things: the loads made at start,
 * paid ad events reaching the revenue total and Firebase, a recorded remove-ads purchase stopping
 * interstitial loading, and the app-open ad following AppOpenManager.isTimeForAppOpenAd when the
 * activity comes back.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.unity3d.player.helpers.appopenad.AppOpenManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameStartTest extends GameTest {

    @Test
    public void StartLoadsEveryAdAndJoinsTheActivityToTheHelpers() {
        Start();
        assertEquals(1, Ads("InterstitialAd load " + ADMOB_INTERSTITIAL));
        assertEquals(1, Ads("RewardedAd load "));
        assertEquals(1, Ads("AppOpenAd load YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"));
        assertEquals(1, Count("IronSource", "onResume"));
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent("start"));

        // With no ad open the helper does not use the press, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void PaidEventsAddToTheRevenueTotalAndLogRoas() {
        StartLoaded();
        activity.interstitialHelper.ShowInterstitial(activity, "fun_fact_continue");
        activity.videoAdsHelper.PlayVideoAds("extra_life");

        assertEquals(2, Logged("paid_ad_impression"));
        // Each show pays 2500 micros in FullScreenAd.Show, so one interstitial plus one rewarded
        // video add up to 5000.
        assertEquals(5000, Preferences().getLong("total_revenue_micros", 0));
    }

    @Test
    public void BoughtRemoveAdsLoadsNoInterstitial() {
        // commit writes the value before StartLoaded, so the helpers already see the purchase
        // while they build.
        Preferences().edit().putBoolean("remove_ads_bought", true).commit();
        StartLoaded();
        activity.interstitialHelper.ShowInterstitial(activity, "fun_fact_continue");

        assertEquals(0, Ads("InterstitialAd load"));
        assertEquals(1, Heard("InterstitialNoFill"));
    }

    @Test
    public void AppOpenAdShowsWhenTheGameComesBackWhileItIsTime() {
        StartLoaded();
        AppOpenManager.isTimeForAppOpenAd = false;
        // Stopping brings the started-activity count to zero, and restarting brings it back to
        // one, which tries the ad. With the flag false the held ad is kept, so the second round
        // can show it.
        controller.pause().stop().restart().resume();
        assertEquals(0, Ads("AppOpenAd shown"));

        AppOpenManager.isTimeForAppOpenAd = true;
        controller.pause().stop().restart().resume();
        assertEquals(1, Ads("AppOpenAd shown YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"));
    }

    private static SharedPreferences Preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("utils_helper", Context.MODE_PRIVATE);
    }
}
