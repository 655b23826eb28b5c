// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.rewarded.RewardItem.
// The app reads none of its members; the stand-in never grants a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
