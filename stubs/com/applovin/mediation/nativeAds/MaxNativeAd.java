// Stand-in for AppLovin MAX's MaxNativeAd: a native ad's assets; never produced here, as no ad loads.
package com.applovin.mediation.nativeAds;

public interface MaxNativeAd {
    float getMediaContentAspectRatio();

    String getTitle();

    Double getStarRating();
}
