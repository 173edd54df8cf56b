// Stand-in for AppLovin MAX's MaxAd: a loaded ad; never produced here, as no ad loads.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    double getRevenue();

    MaxNativeAd getNativeAd();
}
