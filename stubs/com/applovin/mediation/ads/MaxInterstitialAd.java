// Stand-in for AppLovin MAX's MaxInterstitialAd: loads end in the listener's failure (no fill), so it is never ready or shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.impl.mediation.NoFillFullscreenAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends NoFillFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
