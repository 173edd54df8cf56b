/*
 * Bidirectional list iterator over indices 0 to size. position is a cursor between elements, and
 * subclasses supply the element lookup through elementAt. The constructor validates position
 * against size before storing either value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzguk;
import com.google.android.gms.internal.ads.zzhab;

public abstract class IndexedListIterator extends zzhab {
    public final int size;
    public int position;

    public IndexedListIterator(int size, int position) {
        zzguk.j(position, size);
        this.size = size;
        this.position = position;
    }

    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Returns the element at the cursor, then advances. With size 3 and position 2 this
            // returns elementAt(2) and leaves position at 3, so hasNext becomes false.
            return elementAt(position++);
        }
        // At the end, noSuchElement is reported, and null is returned only if that call returns.
        CrashReporter.noSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Decrements first, so from position 3 this returns elementAt(2). Calling next and
            // then previous yields the same element twice.
            return elementAt(--position);
        }
        CrashReporter.noSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return position - 1;
    }
}
