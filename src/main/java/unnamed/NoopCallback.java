/*
 * Implements zzafa without declaring any members, so it only has what zzafa itself supplies.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafa;

public final class NoopCallback implements zzafa {
}
