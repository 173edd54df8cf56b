/*
 * Keeps one zzfph instance in a static field, created when the class initializes.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfph;

public abstract class SharedInstanceHolder {

    public static final zzfph SHARED_INSTANCE = new zzfph();
}
