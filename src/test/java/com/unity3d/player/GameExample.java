package com.unity3d.player;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Plays the engine's part as the game's scripts would, and prints what the game received, the
 * analytics events and the ads. Not part of the tests: mvn -q test -Dtest=GameExample
 */
public class GameExample extends GameTest {
    private int printed = 0;

    private void Print(String step) {
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (List.of("Unity", "FirebaseAnalytics", "Ads").contains(item.tag))
                System.out.println("   " + item.tag + ": " + item.msg);
        }
    }

    @Test
    public void Play() {
        StartLoaded();
        Print("the game starts");

        activity.interstitialHelper.ShowInterstitial(activity, "entry_continue");
        Print("ShowInterstitial(entry_continue)");
        Idle(ON_SCREEN_MILLIS + 500);
        Print("the viewer closes it");

        activity.interstitialHelper.LoadCrossPromoInterstitial();
        Idle(LOAD_MILLIS);
        activity.interstitialHelper.ShowInterstitial(activity, "fun_fact_continue");
        Idle(ON_SCREEN_MILLIS + 500);
        Print("LoadCrossPromoInterstitial(), then ShowInterstitial(fun_fact_continue) and its close");

        if (activity.videoAdsHelper.CheckVideoAds())
            activity.videoAdsHelper.PlayVideoAds("extra_life");
        Idle(ON_SCREEN_MILLIS);
        Print("CheckVideoAds() is true: PlayVideoAds(extra_life) and its close");
    }
}
