/*
 * Serves three unrelated roles chosen by the constructor, with the same three fields meaning
 * different things in each. Built with a max size, it is a synchronized LRU cache: map is an
 * access-ordered LinkedHashMap of CacheEntry values, currentSize is the sum of their weights, and
 * put evicts the least recently used entries until the sum fits. Built with a FileChannel, offset
 * and size, it feeds that region of the file to message digests. Built with no arguments, it
 * serves handleException, where map holds the first exception of a series and the two longs hold
 * elapsed-realtime timestamps.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zztw;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache implements DigestSink {
    /**
     * The cache limit, the region's start offset in the file, or a deadline in elapsed-realtime
     * milliseconds, depending on the constructor.
     */
    public long maxSize;
    public Object map;
    /**
     * The summed entry weight, the region length, or a time 50 ms after the latest handled
     * exception.
     */
    public long currentSize;

    public SizedLruCache(long maxSize) {
        // Access order makes both get and put move an entry to the end, so iteration starts at the
        // least recently used entry; 100 and 0.75 only size the table.
        this.map = new LinkedHashMap<>(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    public SizedLruCache() {
        // -9223372036854775807 marks both timestamps as unset.
        this.maxSize = -9223372036854775807L;
        this.currentSize = -9223372036854775807L;
    }

    public SizedLruCache(FileChannel fileChannel, long offset, long size) {
        this.map = fileChannel;
        this.maxSize = offset;
        this.currentSize = size;
    }

    @Override
    public void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException {
        FileChannel fileChannel = (FileChannel) map;
        FileChannel.MapMode mapMode = FileChannel.MapMode.READ_ONLY;
        // offset is relative to the region start held in maxSize. For example, a region at 4096
        // with offset 100 and length 50 maps bytes 4196 through 4245.
        MappedByteBuffer map = fileChannel.map(mapMode, maxSize + offset, length);
        map.load();
        for (MessageDigest messageDigest : digests) {
            ((Buffer) map).position(0);
            messageDigest.update(map);
        }
    }

    public synchronized Object get(Object key) {
        CacheEntry entry;
        // In access order, LinkedHashMap.get also moves the entry to the end, so this read changes
        // the map, which is why it is synchronized.
        entry = (CacheEntry) ((LinkedHashMap) map).get(key);
        if (entry != null) {
            return entry.value;
        } else {
            return null;
        }
    }

    /**
     * The default weight of 1 makes maxSize a count of entries; a subclass can override this to
     * weigh items by size.
     */
    public int getWeight(Object item) {
        return 1;
    }

    /**
     * Called for evicted items, replaced values and rejected items; it does nothing unless a
     * subclass overrides it.
     */
    public void onEntryRemoved(Object key, Object item) {
    }

    public synchronized Object put(Object key, Object item) {
        int itemWeight;
        Object oldValue = null;

        itemWeight = getWeight(item);
        // An item at least as heavy as the whole limit is never stored. It is reported as removed
        // and null is returned, while any existing entry for the key stays. For example, with
        // limit 10, an item of weight 10 is rejected.
        if (itemWeight >= maxSize) {
            onEntryRemoved(key, item);
            return null;
        }

        Object previousValue;
        // A null item adds no weight, but it is still stored and replaces any existing entry.
        if (item != null) {
            this.currentSize = ((long) itemWeight) + this.currentSize;
        }

        previousValue = ((LinkedHashMap) this.map).put(key, item == null ? null : new CacheEntry(itemWeight, item));
        if (previousValue != null) {
            // Replacing an entry subtracts the old weight. For example, total 7, new weight 4 and
            // old weight 3 give 7 + 4 - 3 = 8.
            this.currentSize -= ((long) ((CacheEntry) previousValue).size);
            // Putting an equal value again does not report a removal.
            if (!((CacheEntry) previousValue).value.equals(item)) {
                onEntryRemoved(key, ((CacheEntry) previousValue).value);
            }
        }
        // Trims after the insert so the new weight counts; the new entry sits at the end, so older
        // entries are evicted first.
        trimToSize(this.maxSize);
        if (previousValue != null) {
            oldValue = ((CacheEntry) previousValue).value;
        }
        return oldValue;
    }

    public synchronized void trimToSize(long maxSize) {
        // Each pass takes a new iterator and removes its first entry, the least recently used one,
        // then reports it. A smaller argument trims the cache below its normal limit.
        while (this.currentSize > maxSize) {
            Iterator iterator = ((LinkedHashMap) this.map).entrySet().iterator();
            Map.Entry toEvict = (Map.Entry) iterator.next();
            CacheEntry value = (CacheEntry) toEvict.getValue();
            currentSize -= ((long) value.size);
            Object key = toEvict.getKey();
            iterator.remove();
            onEntryRemoved(key, value.value);
        }
    }

    @Override
    public long getSize() {
        // The summed weight for the cache form, or the region length for the file form.
        return this.currentSize;
    }

    public void handleException(Exception exc) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Keeps the first exception of a series; later ones are attached to it as suppressed.
        if (((Exception) this.map) == null) {
            map = exc;
        }
        // The deadline is set only while it is unset and zztw.Y reads at most 0, and it is 200 ms
        // after that call. When Y is above 0, no deadline is set and this method keeps returning.
        if (this.maxSize == -9223372036854775807L && zztw.Y.get() <= 0) {
            this.maxSize = 200L + elapsedRealtime;
        }
        // Before the deadline, or with no deadline, the method records a time 50 ms ahead and
        // returns without throwing. For example, a first exception at 1000 gives a deadline of
        // 1200 and a time of 1050, and an exception at 1250 throws.
        if (this.maxSize == -9223372036854775807L || elapsedRealtime < this.maxSize) {
            currentSize = elapsedRealtime + 50L;
            return;
        }
        Exception exc2 = (Exception) this.map;
        if (exc2 != exc) {
            exc2.addSuppressed(exc);
        }
        Exception exc3 = (Exception) this.map;
        // State is reset before throwing, so the next call starts a new series.
        this.map = null;
        this.maxSize = -9223372036854775807L;
        this.currentSize = -9223372036854775807L;
        // sneakyThrow throws the stored exception unchanged, checked or not, and never returns.
        throw sneakyThrow(exc3);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
