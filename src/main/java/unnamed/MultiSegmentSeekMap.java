/*
 * Combines several segment sources into one seek map with a fixed duration. For a given time it
 * asks every entry of segments.i for its seek points and keeps the result with the smallest a.b.
 * zza returns the duration given at construction, and zzb always returns true.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzahi;
import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzaic;

public final class MultiSegmentSeekMap implements zzahk {
    public final zzaic segments;
    public final long durationUs;

    public MultiSegmentSeekMap(zzaic segments, long durationUs) {
        this.segments = segments;
        this.durationUs = durationUs;
    }

    @Override // zzahk
    public final zzahi b(long timeUs) {
        zzaic segments = this.segments;
        // Requires at least one entry. The first entry is the starting best, and on a tie the
        // earlier entry is kept because the comparison is strict.
        zzahi best = segments.i[0].getSeekPoints(timeUs);
        for (int i = 1; i < segments.i.length; i++) {
            zzahi candidate = segments.i[i].getSeekPoints(timeUs);
            if (candidate.a.b < best.a.b) {
                best = candidate;
            }
        }
        return best;
    }

    @Override // zzahk
    public final long zza() {
        return this.durationUs;
    }

    @Override // zzahk
    public final boolean zzb() {
        return true;
    }
}
