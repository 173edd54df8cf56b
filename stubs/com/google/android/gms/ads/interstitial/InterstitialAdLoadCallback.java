// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (no-op bodies).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
