/*
 * Static helpers: one starts a RouteDiscoveryPreference.Builder with the given preferred features
 * and active scanning off, and the other does nothing.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

public abstract class RouteDiscoveryPrefs {
    public static RouteDiscoveryPreference.Builder newBuilder(com.google.android.gms.internal.ads.s preferredFeatures) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, false);
    }

    public static void noOp() {
    }
}
