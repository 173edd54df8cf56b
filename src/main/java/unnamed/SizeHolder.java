/*
 * Holds a single int size, fixed in the constructor.
 */
package unnamed;

public final class SizeHolder {
    public final int size;

    public SizeHolder(int i) {
        this.size = i;
    }
}
