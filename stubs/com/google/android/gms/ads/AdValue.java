// Stand-in for Google Mobile Ads' AdValue: the worth of a paid event; never produced here, as no ad loads.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract long getValueMicros();

    public abstract String getCurrencyCode();
}
