// Stand-in for Google Mobile Ads' RewardItem: the reward of a rewarded ad; never produced here, as no ad loads.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
