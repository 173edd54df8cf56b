/*
 * Flattens a map whose values are themselves iterable into one stream of key/value pairs. For each
 * outer entry it walks that entry's value iterator, repeating the entry's key in every pair. For
 * example, key k with values 1 and 2 yields (k,1) then (k,2).
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgxi;
import com.google.android.gms.internal.ads.zzgxp;
import com.google.android.gms.internal.ads.zzgxu;
import com.google.android.gms.internal.ads.zzgxw;
import com.google.android.gms.internal.ads.zzhaa;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;

public final class MapEntryIterator extends zzhaa {
    public final EntryListIterator entryIterator;
    public Object currentKey;
    public zzhaa valueIterator;

    public MapEntryIterator(zzgxu map) {
        Objects.requireNonNull(map);
        zzgxp entries = map.d;
        zzgxw set = entries.a;
        // If the map's entry set has not been built yet, it is created and stored back, so later
        // iterations reuse it.
        if (set == null) {
            set = entries.c();
            entries.a = set;
        }
        this.entryIterator = set.k().listIterator(0);
        this.currentKey = null;
        // Starts with an empty inner iterator, so the first call to next pulls the first outer
        // entry.
        this.valueIterator = EmptyIterator.INSTANCE;
    }

    @Override
    public final boolean hasNext() {
        return this.valueIterator.hasNext() || this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Moves to the next outer entry only after the current entry's values are exhausted.
        if (!this.valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entryIterator.next();
            this.currentKey = entry.getKey();
            this.valueIterator = ((zzgxi) entry.getValue()).b_4();
        }
        Object key = this.currentKey;
        Objects.requireNonNull(key);
        // Each pair is a new immutable entry, and the key must not be null.
        return new AbstractMap.SimpleImmutableEntry(key, this.valueIterator.next());
    }
}
