// Stand-in for AppLovin MAX's MaxAdFormat: the banner and MREC formats and their sizes.
package com.applovin.mediation;

import android.app.Activity;
import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /** A banner spans the screen width, 15% of the screen height kept between 50 and 90 dp; an MREC keeps its size. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        if (this != BANNER) return new AppLovinSdkUtils.Size(width, height);
        android.content.res.Configuration config = activity.getResources().getConfiguration();
        return new AppLovinSdkUtils.Size(config.screenWidthDp, Math.max(50, Math.min(90, Math.round(config.screenHeightDp * 0.15f))));
    }
}
