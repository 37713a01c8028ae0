/*
 * Holds compile-time constants that configure the app: ad unit identifiers for AdMob, a store
 * search term, help links, a gallery folder name, starting counts of lives and hints, and an
 * analytics key.
 */
package com.unity3d.player.helpers.entrydata;

public class EntryData {
    public static final String MORE_APPS_SEARCH_TERM = "Quizzes by Sample Studio";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_APP_OPEN_AD = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_REWORDED_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    /**
     * Read by CrossPromoInterstitialHelper both to request cross-promotion interstitials and to
     * tag each paid-event revenue report.
     */
    public static final String ADMOB_CROSS_PROMO_INTERSTITIAL_ID = "YOUR_ADMOB_CROSS_PROMO_INTERSTITIAL_AD_UNIT_ID";

    public static final String PRIVACY_POLICY_LINK = "https://sample-studio.example/privacy-policy/";
    public static final String FAQ_LINK = "";
    public static final String CREDITS_LINK = "";

    public static final String GALLERY_FOLDER_NAME = "US_STATES_QUIZ";

    public static final int INITIAL_NUM_LIVES = 10;
    public static final int INITIAL_NUM_HINTS = 10;

    public static final String FLURRY_ID_VARIANT_FINAL = "YOUR_FLURRY_API_KEY";


}
