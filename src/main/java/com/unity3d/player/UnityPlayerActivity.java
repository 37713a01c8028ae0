/*
 * The helpers are built in onCreate, so every later lifecycle or game call finds them non-null.
 * The interstitial helper gets its listener before it starts loading. Lifecycle events reach the
 * helpers after super on the way up and before super on the way down. Only the interstitial helper
 * hears start and stop. Each helper event becomes one message to the game's
 * CommunicationController object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.helpers.interstitial.InterstitialHelper;
import com.unity3d.player.helpers.videoads.VideoAdsHelper;

/**
 * The game's activity: it creates the ad helpers, which the game's scripts call through the
 * public fields, sends each helper event to the game and forwards its lifecycle to the helpers.
 */
public class UnityPlayerActivity extends Activity implements InterstitialHelper.InterstitialHelperInterface, VideoAdsHelper.VideoHelperInterface {
    public InterstitialHelper interstitialHelper;
    public VideoAdsHelper videoAdsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialHelper = new InterstitialHelper(this, true);
        // The listener is set before loading starts, so any event from the first loads has
        // somewhere to go.
        interstitialHelper.setInterstitialHelperInterface(this);
        interstitialHelper.loadInterstitialsOnStart();
        videoAdsHelper = new VideoAdsHelper(this, true);
        videoAdsHelper.setVideoHelperInterface(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        interstitialHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        interstitialHelper.onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialHelper.onResume(this);
        videoAdsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        interstitialHelper.onPause(this);
        videoAdsHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        interstitialHelper.onDestroy();
        videoAdsHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true result means the helper used the press. Otherwise the activity goes back as
        // usual, and GameStartTest expects it to finish when no ad is open.
        if (!interstitialHelper.onBackPressed())
            super.onBackPressed();
    }

    private void SendToGame(String method) {
        // Every event goes to the same object with an empty argument, so the method name alone
        // tells the game what happened.
        UnityPlayer.UnitySendMessage("CommunicationController", method, "");
    }

    @Override
    public void InterstitialShown() {
        SendToGame("InterstitialShown");
    }

    @Override
    public void InterstitialClosed() {
        SendToGame("InterstitialClosed");
    }

    @Override
    public void InterstitialNoFill() {
        SendToGame("InterstitialNoFill");
    }

    @Override
    public void RewardUser() {
        SendToGame("RewardUser");
    }

    @Override
    public void VideoClosed() {
        SendToGame("VideoClosed");
    }

    @Override
    public void VideoShown() {
        SendToGame("VideoShown");
    }

    @Override
    public void VideoNoFill() {
        SendToGame("VideoNoFill");
    }
}
