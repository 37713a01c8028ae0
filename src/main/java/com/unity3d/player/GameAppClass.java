/*
 * Starts the process before any activity exists: it hands UtilsHelper the application context,
 * registers Remote Config defaults, starts Flurry, and then builds the app-open manager.
 */
package com.unity3d.player;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.helpers.appopenad.AppOpenManager;
import com.unity3d.player.helpers.entrydata.EntryData;
import com.unity3d.player.helpers.remoteconfig.RemoteConfigHelper;
import com.unity3d.player.helpers.utils.UtilsHelper;

public class GameAppClass extends Application {
    // The bonus-life variant in force; the Flurry event of a finished video names it.
    public static Integer activeBonusLifeSetup = 1;
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before AppOpenManager, whose constructor reads UtilsHelper's preferences
        // through this context.
        UtilsHelper.context = this;
        RemoteConfigHelper.SetDefaults();
        new FlurryAgent.Builder().build(this, EntryData.FLURRY_ID_VARIANT_FINAL);
        // The manager registers for activity callbacks in its constructor, so it counts the first
        // activity start.
        appOpenManager = new AppOpenManager(this);
    }
}
