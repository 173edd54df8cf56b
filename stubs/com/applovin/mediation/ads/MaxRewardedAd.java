// Stand-in for AppLovin MAX's MaxRewardedAd: loads end in the listener's failure (no fill), so it is never ready or shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.impl.mediation.NoFillFullscreenAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends NoFillFullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * This returns a new ad on every call, unlike MAX, which reuses one per ad unit.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }
}
