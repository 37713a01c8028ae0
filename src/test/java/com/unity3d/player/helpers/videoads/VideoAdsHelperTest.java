/*
 * Checks VideoAdsHelper through the running activity. A video is ready only after the 1000 ms
 * load. Playing it rewards the user, logs its start and done events and clears the app-open flag,
 * and the close at 3000 ms sets the flag again and loads the next video. Playing with nothing
 * loaded gives no fill. The periodic reload check stops on destroy.
 */
package com.unity3d.player.helpers.videoads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.GameTest;
import com.unity3d.player.helpers.appopenad.AppOpenManager;

import org.junit.Test;

public class VideoAdsHelperTest extends GameTest {

    @Test
    public void LoadedVideoRewardsTheUserAndTheNextLoadsAtClose() {
        Start();
        // The load requested at start has not answered yet.
        assertFalse(activity.videoAdsHelper.CheckVideoAds());
        Idle(LOAD_MILLIS);
        assertTrue(activity.videoAdsHelper.CheckVideoAds());

        activity.videoAdsHelper.PlayVideoAds("extra_life");
        assertEquals(1, Heard("VideoShown"));
        assertEquals(1, Heard("RewardUser"));
        assertEquals(1, Logged("rw_new_extra_life_start"));
        assertEquals(1, Logged("Rewarded_all_start"));
        assertEquals(1, Logged("rw_new_extra_life_done"));
        assertEquals(1, Logged("Rewarded_all_done"));
        assertFalse(AppOpenManager.isTimeForAppOpenAd);

        // The video close reaches the game at the dismissal itself, with no 500 ms delay as
        // interstitials have.
        Idle(ON_SCREEN_MILLIS);
        assertEquals(1, Heard("VideoClosed"));
        assertTrue(AppOpenManager.isTimeForAppOpenAd);
        assertEquals(2, Ads("RewardedAd load"));
    }

    @Test
    public void PlayWithNothingLoadedIsNoFill() {
        Start();
        activity.videoAdsHelper.PlayVideoAds("extra_life");
        assertEquals(1, Heard("VideoNoFill"));
        assertEquals(0, Ads("RewardedAd shown"));
    }

    @Test
    public void ReloadCheckRunsSevenSecondsAfterALoadAndStopsOnDestroy() {
        Start();
        // The check is expected 7000 ms after start; 100 ms earlier it has not yet been logged.
        Idle(7000 - 100);
        assertEquals(0, Count("video_helper_log", "----> ReloadVideoIfNedded"));
        Idle(100);
        assertEquals(1, Count("video_helper_log", "----> ReloadVideoIfNedded"));

        activity.videoAdsHelper.PlayVideoAds("extra_life");
        Idle(ON_SCREEN_MILLIS);
        // After destroy, 7000 ms bring no further check. The test expects IronSource to have seen
        // exactly the one resume from setup and the one pause.
        controller.pause().stop().destroy();
        Idle(7000);
        assertEquals(1, Count("video_helper_log", "----> ReloadVideoIfNedded"));
        assertEquals(1, Count("IronSource", "onResume"));
        assertEquals(1, Count("IronSource", "onPause"));
    }
}
