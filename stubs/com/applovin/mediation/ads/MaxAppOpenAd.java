// Stand-in for AppLovin MAX's MaxAppOpenAd: loads end in the listener's failure (no fill), so it is never ready or shown.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.impl.mediation.NoFillFullscreenAd;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends NoFillFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
