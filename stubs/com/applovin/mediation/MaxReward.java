// Stand-in for AppLovin MAX's MaxReward: the reward of a rewarded ad; never produced here.
package com.applovin.mediation;

public interface MaxReward {
}
