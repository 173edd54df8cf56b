/*
 * Circular queue of values paired with timestamps, built on parallel arrays, a head index and a
 * count. push appends at the tail, doubling capacity when full, and first empties the queue if the
 * new timestamp is not later than the last one. poll takes the oldest entry; pollUpTo drops every
 * entry due by a given time and returns the newest of them. Only the no-argument constructor
 * creates the long and Object arrays that these methods cast to.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzamx;

import java.util.Arrays;

public final class TimedValueQueue {
    public int count;
    public int head;
    /**
     * Declared as Cloneable so each constructor can store a different array type here.
     */
    public Cloneable timestamps;
    public Object values;

    public TimedValueQueue() {
        timestamps = new long[10];
        values = new Object[10];
    }

    public TimedValueQueue(int i, int i1) {
        switch (i1) {
            case 3:
                timestamps = new zzamx[i];
                count = 0;
                return;
            default:
                timestamps = new QueueSlot[i];
                count = 0;
                return;
        }
    }

    public TimedValueQueue(int i) {

    }

    public synchronized Object poll() {
        // Returns null on an empty queue instead of failing.
        return count == 0 ? null : removeHead();
    }

    public synchronized Object pollUpTo(long timeUs) {
        int i = count;
        Object obj;
        // With timestamps 10, 20, 30 and timeUs 25, this removes 10 and 20, returns the value
        // pushed with 20, and keeps 30. It returns null if nothing is due.
        for (obj = null; i > 0 && timeUs - ((long[]) timestamps)[head] >= 0; --i) {
            obj = removeHead();
        }
        return obj;
    }

    /**
     * Not synchronized itself; it runs under the lock held by poll or pollUpTo, and requires count
     * > 0.
     */
    public Object removeHead() {
        ListenerSupport.checkState(count > 0);
        Object[] values = (Object[]) this.values;
        int i = head;
        Object value = values[i];
        // The slot is cleared so the queue stops referencing the removed value.
        values[i] = null;
        head = (i + 1) % values.length;
        count--;
        return value;
    }

    public synchronized void push(Object value, long timestamp) {
        int i = count;
        if (i > 0) {
            // The newest timestamp sits at (head + count - 1) modulo capacity. If the queue holds
            // 10 and 20, pushing 15 (or 20) clears it, leaving only the new entry.
            if (timestamp <= ((long[]) timestamps)[(((head + i) - 1) % ((Object[]) values).length)]) {
                clear();
            }
        }
        grow();
        int i2 = count;
        Object[] values = (Object[]) this.values;
        // Tail slot. With capacity 10, head 8 and count 3, it wraps to index 1.
        int index = (head + i2) % values.length;
        ((long[]) timestamps)[index] = timestamp;
        values[index] = value;
        count = i2 + 1;
    }

    public synchronized void clear() {
        head = 0;
        count = 0;
        // Only values are nulled, since count and head alone decide which timestamps are read.
        Arrays.fill((Object[]) values, null);
    }

    public void grow() {
        int capacity = ((Object[]) values).length;
        if (count < capacity) {
            return;
        }
        // Runs only when full. Starting from capacity 10 and head 7, it copies slots 7–9 to 0–2,
        // then slots 0–6 to 3–9, and resets head to 0, so the oldest entry comes first.
        int i2 = capacity * 2;
        long[] timestamps = new long[i2];
        Object[] values = new Object[i2];
        int i3 = capacity - this.head;
        System.arraycopy((long[]) this.timestamps, this.head, timestamps, 0, i3);
        System.arraycopy((Object[]) this.values, this.head, values, 0, i3);
        int i4 = this.head;
        if (i4 > 0) {
            System.arraycopy((long[]) this.timestamps, 0, timestamps, i3, i4);
            System.arraycopy((Object[]) this.values, 0, values, i3, this.head);
        }
        this.timestamps = timestamps;
        this.values = values;
        this.head = 0;
    }

    public synchronized int size() {
        return count;
    }
}
