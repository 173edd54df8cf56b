// Stand-in for Google Mobile Ads' MediationExtrasReceiver: the adapter type network extras are keyed by.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
