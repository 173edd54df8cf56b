// Stand-in for Google Mobile Ads' ResponseInfo: what served an ad; never produced here, as no ad loads.
package com.google.android.gms.ads;

public abstract class ResponseInfo {
    public abstract String getMediationAdapterClassName();
}
