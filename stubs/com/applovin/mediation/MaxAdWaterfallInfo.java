// Stand-in for AppLovin MAX's MaxAdWaterfallInfo: the networks tried for a load (none here).
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
}
