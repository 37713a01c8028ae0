/*
 * Stand-in for Google Mobile Ads: ads come from Google's servers, which can't be reached here.
 * Called members only; see FullScreenAd for what a load and a show do.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
