// Stand-in helper for AppLovin MAX's full-screen ads (app-open, interstitial, rewarded): loads end in the listener's failure (no fill), so none is ever ready or shown.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public abstract class NoFillFullscreenAd {
    private final String adUnitId;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    protected NoFillFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxErrorImpl.noFill());
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ready, so nothing is shown (as the SDK does for an ad that is not ready). */
    public void showAd() {
    }
}
