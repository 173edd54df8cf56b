/*
 * Single-method contract mapping a start, a count and input bytes to output bytes.
 */
package unnamed;

public interface ByteTransform {
    public byte[] transform(int start, int count, byte[] data);
}
