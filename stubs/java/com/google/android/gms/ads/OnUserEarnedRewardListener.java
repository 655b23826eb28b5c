// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.OnUserEarnedRewardListener.
// Only the members the app calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
