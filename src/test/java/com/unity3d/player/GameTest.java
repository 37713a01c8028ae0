package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.helpers.appopenad.AppOpenManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the game as Android does (the manifest's GameAppClass, then UnityPlayerActivity) and
 * reads what reached the game, analytics and the ad stand-ins from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    // The stand-in answers a load after a second and dismisses a shown ad after three.
    protected static final long LOAD_MILLIS = 1000;
    protected static final long ON_SCREEN_MILLIS = 3000;
    protected static final String ADMOB_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";
    protected static final String CROSS_PROMO = "YOUR_ADMOB_CROSS_PROMO_INTERSTITIAL_AD_UNIT_ID";

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void ResetProcessState() {
        // Static state outlives a test in Robolectric's class loader; a new process starts with it on.
        AppOpenManager.isTimeForAppOpenAd = true;
    }

    /** Starts the activity; the ads it requests are not loaded yet. */
    protected void Start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    protected void StartLoaded() {
        Start();
        Idle(LOAD_MILLIS);
    }

    protected static void Idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static long Count(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    /** How often CommunicationController received the method. */
    protected static long Heard(String method) {
        return Count("Unity", "CommunicationController." + method + "(");
    }

    protected static long Logged(String firebaseEvent) {
        return Count("FirebaseAnalytics", firebaseEvent);
    }

    /** Loads and shows that the ad stand-in wrote, as "InterstitialAd load AD_UNIT". */
    protected static long Ads(String what) {
        return Count("Ads", what);
    }
}
