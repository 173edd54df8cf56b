/*
 * Converts between Java strings and UTF-8 in byte-array ranges, with variant choosing one of two
 * implementations. Variant 0 reads and writes the array by plain indexing. Any other variant
 * decodes through the UTF-8 Charset and encodes by writing each byte through Utf8Writer.writeByte
 * at a long position. Both decoders reject malformed input with InvalidDataException. Both
 * encoders return the absolute index after the last byte written, reject unpaired surrogates with
 * IncompleteSurrogateException, and raise ArrayIndexOutOfBoundsException when the range is too
 * small.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class Utf8Coder extends Utf8CoderBase {
    /**
     * Set once at construction: 0 selects the direct-array paths in both methods, and every other
     * value selects the charset and Utf8Writer paths.
     */
    public final int variant;

    public Utf8Coder(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final String decodeRange(int offset, int length, byte[] bytes) throws InvalidDataException {
        switch (variant) {
            case 0: {
                // Hand-written UTF-8 decoder with an ASCII fast path
                if ((offset | length | bytes.length - offset - length) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", Integer.valueOf(bytes.length), Integer.valueOf(offset), Integer.valueOf(length)));
                }
                int end = offset + length;
                // length chars always suffice, because each output char consumes at least one
                // input byte and each surrogate pair consumes four.
                char[] chars = new char[length];
                int charIndex = 0;
                // ASCII fast path: bytes are copied until the first one with the high bit set,
                // which is negative as a Java byte.
                while (offset < end) {
                    byte b = bytes[offset];
                    if (b < 0) {
                        break;
                    }
                    offset++;
                    chars[charIndex] = (char) b;
                    charIndex++;
                }
                while (offset < end) {
                    int next = offset + 1;
                    byte b = bytes[offset];
                    // An ASCII byte that follows a multibyte sequence starts another tight copy
                    // loop over the rest of that ASCII run.
                    if (b >= 0) {
                        int nextChar = charIndex + 1;
                        chars[charIndex] = (char) b;
                        while (next < end) {
                            byte b1 = bytes[next];
                            if (b1 < 0) {
                                break;
                            }
                            next++;
                            chars[nextChar] = (char) b1;
                            nextChar++;
                        }
                        charIndex = nextChar;
                        offset = next;
                        continue;
                    }
                    // Leads below -32 (0xE0) take the two-byte path. Rejecting anything below -62
                    // (0xC2) also catches stray continuation bytes and the overlong leads 0xC0 and
                    // 0xC1.
                    if (b < -32) {
                        if (next >= end) {
                            throw InvalidDataException.invalidUtf8();
                        }
                        offset += 2;
                        byte b1 = bytes[next];
                        int nextChar = charIndex + 1;
                        if (b < -62 || CoroutineScopes.isNotContinuationByte(b1)) {
                            throw InvalidDataException.invalidUtf8();
                        }
                        // Example: 0xC3 0xA9 gives 0x29 | (0x03 << 6) = 0xE9, which is 'é'.
                        chars[charIndex] = (char) (b1 & 63 | (b & 31) << 6);
                        charIndex = nextChar;
                        continue;
                    }
                    // Three-byte leads are 0xE0 to 0xEF. The extra tests reject 0xE0 followed by a
                    // byte below 0xA0 (overlong) and 0xED followed by 0xA0 or more (surrogate code
                    // points).
                    if (b < -16) {
                        if (next >= end - 1) {
                            throw InvalidDataException.invalidUtf8();
                        }
                        int afterNext = offset + 2;
                        byte b1 = bytes[next];
                        offset += 3;
                        byte b2 = bytes[afterNext];
                        int nextChar = charIndex + 1;
                        if (CoroutineScopes.isNotContinuationByte(b1) || b == -32 && b1 < -96 || b == -19 && b1 >= -96 || CoroutineScopes.isNotContinuationByte(b2)) {
                            throw InvalidDataException.invalidUtf8();
                        }
                        chars[charIndex] = (char) ((b1 & 63) << 6 | (b & 15) << 12 | b2 & 63);
                        charIndex = nextChar;
                        continue;
                    }
                    if (next >= end - 2) {
                        throw InvalidDataException.invalidUtf8();
                    }
                    byte b1 = bytes[next];
                    int afterNext = offset + 3;
                    byte b2 = bytes[offset + 2];
                    offset += 4;
                    byte b3 = bytes[afterNext];
                    int nextChar = charIndex + 1;
                    // The shifted sum is a compact range test: it is zero only when the lead's low
                    // bits and the second byte form a plane from 1 to 16. This rejects overlong
                    // forms, leads above 0xF4 and code points past U+10FFFF.
                    if (CoroutineScopes.isNotContinuationByte(b1) || b1 + 112 + (b << 28) >> 30 != 0 || CoroutineScopes.isNotContinuationByte(b2) || CoroutineScopes.isNotContinuationByte(b3)) {
                        throw InvalidDataException.invalidUtf8();
                    }
                    // Four-byte sequences become a surrogate pair
                    int codePoint = (b1 & 63) << 12 | (b & 7) << 18 | (b2 & 63) << 6 | b3 & 63;
                    // 55232 is 0xD800 minus (0x10000 >> 10), so this yields the high surrogate
                    // without first subtracting 0x10000; example: U+10000 becomes 0xD800 followed
                    // by 0xDC00.
                    chars[charIndex] = (char) ((codePoint >>> 10) + 55232);
                    chars[nextChar] = (char) ((codePoint & 1023) + 56320);
                    charIndex += 2;
                }
                return new String(chars, 0, charIndex);
            }
            default: {
                // Decode through the charset and reject input that does not survive a round trip
                Charset charset;
                // The byte comparison below runs only when U+FFFD appears, so a literal U+FFFD
                // that re-encodes to the same bytes is still accepted.
                String string = new String(bytes, offset, length, charset = TextEncodings.UTF_8);
                if (string.indexOf(65533) >= 0 && !Arrays.equals(string.getBytes(charset), Arrays.copyOfRange(bytes, offset, length + offset))) {
                    throw InvalidDataException.invalidUtf8();
                }
                return string;
            }
        }
    }

    @Override
    public final int encodeInto(String string, byte[] bytes, int offset, int length) {
        switch (variant) {
            case 0: {
                int stringLength = string.length();
                // limit is the exclusive end of the writable range, and the value returned is an
                // absolute index into bytes, not a count.
                int limit = length + offset;
                int i;
                // The ASCII prefix is copied one byte per char until the range is full or a char
                // of 128 or more appears.
                for (i = 0; i < stringLength; i++) {
                    int index = i + offset;
                    if (index >= limit) {
                        break;
                    }
                    char charAt = string.charAt(i);
                    if (charAt >= 128) {
                        break;
                    }
                    bytes[index] = (byte) charAt;
                }
                int index;
                if (i == stringLength) {
                    index = offset + stringLength;
                } else {
                    index = offset + i;
                    for (; i < stringLength; i++) {
                        char charAt = string.charAt(i);
                        if (charAt < 128 && index < limit) {
                            bytes[index] = (byte) charAt;
                            index++;
                        } else if (charAt < 2048 && index <= limit - 2) {
                            int next = index + 1;
                            // 960 is 0x3C0, so the cast to byte keeps 0xC0 as the two-byte lead
                            // marker; example: 'é' (0xE9) becomes 0xC3 0xA9.
                            bytes[index] = (byte) (charAt >>> 6 | 960);
                            index += 2;
                            bytes[next] = (byte) (charAt & 63 | 128);
                        } else if ((charAt < 55296 || 57343 < charAt) && index <= limit - 3) {
                            bytes[index] = (byte) ((charAt >>> '\f') | 480);
                            int next = index + 2;
                            bytes[index + 1] = (byte) ((charAt >>> 6) & 63 | 128);
                            index += 3;
                            bytes[next] = (byte) ((charAt & '?') | 128);
                        } else if (index <= limit - 4) {
                            int next = i + 1;
                            if (next != string.length()) {
                                char charAt1 = string.charAt(next);
                                if (Character.isSurrogatePair(charAt, charAt1)) {
                                    int codePoint = Character.toCodePoint(charAt, charAt1);
                                    bytes[index] = (byte) ((codePoint >>> 18) | 240);
                                    bytes[index + 1] = (byte) ((codePoint >>> 12) & 63 | 128);
                                    int last = index + 3;
                                    bytes[index + 2] = (byte) ((codePoint >>> 6) & 63 | 128);
                                    index += 4;
                                    bytes[last] = (byte) ((codePoint & 63) | 128);
                                    i = next;
                                } else {
                                    i = next;
                                    throw new IncompleteSurrogateException(--i, stringLength);
                                }
                            } else {
                                throw new IncompleteSurrogateException(--i, stringLength);
                            }
                        } else {
                            // When room runs out, an unpaired surrogate is still reported as
                            // IncompleteSurrogateException before the overflow error is thrown.
                            if (55296 <= charAt && charAt <= 57343) {
                                int next = i + 1;
                                if (next == stringLength || !Character.isSurrogatePair(charAt, string.charAt(next))) {
                                    throw new IncompleteSurrogateException(i, stringLength);
                                }
                            }
                            throw new ArrayIndexOutOfBoundsException("Failed writing " + charAt + " at index " + index);
                        }
                    }
                }
                return index;
            }
            default: {
                long pos = offset;
                long limit = length + pos;
                int stringLength = string.length();
                // Each char needs at least one byte, so a string longer than the range, or a range
                // past the end of the array, fails before anything is written; the message names
                // the last char and the end of the range.
                if (stringLength > length || bytes.length - length < offset) {
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + string.charAt(--stringLength) + " at index " + (offset + length));
                }
                int i = 0;
                while (i < stringLength) {
                    char charAt = string.charAt(i);
                    if (charAt >= 128) {
                        break;
                    }
                    Utf8Writer.writeByte(bytes, pos, (byte) charAt);
                    i++;
                    pos += 1;
                }
                if (i != stringLength) {
                    for (; i < stringLength; i++) {
                        char charAt = string.charAt(i);
                        if (charAt < 128 && pos < limit) {
                            Utf8Writer.writeByte(bytes, pos, (byte) charAt);
                            pos += 1;
                        } else if (charAt < 2048 && pos <= limit - 2) {
                            long pos2 = pos + 1;
                            Utf8Writer.writeByte(bytes, pos, (byte) (charAt >>> 6 | 960));
                            pos += 2;
                            Utf8Writer.writeByte(bytes, pos2, (byte) (charAt & 63 | 128));
                        } else if ((charAt >= '\ud800' && '\udfff' >= charAt) || pos > limit - 3) {
                            int index = i;
                            if (pos <= limit - 4) {
                                i = index + 1;
                                if (i != stringLength) {
                                    char charAt1 = string.charAt(i);
                                    if (Character.isSurrogatePair(charAt, charAt1)) {
                                        int codePoint = Character.toCodePoint(charAt, charAt1);
                                        Utf8Writer.writeByte(bytes, pos, (byte) ((codePoint >>> 18) | 240));
                                        Utf8Writer.writeByte(bytes, pos + 1, (byte) ((codePoint >>> 12) & 63 | 128));
                                        long last = pos + 3;
                                        Utf8Writer.writeByte(bytes, pos + 2, (byte) ((codePoint >>> 6) & 63 | 128));
                                        pos += 4;
                                        Utf8Writer.writeByte(bytes, last, (byte) ((codePoint & 63) | 128));
                                    } else {
                                        throw new IncompleteSurrogateException(--i, stringLength);
                                    }
                                } else {
                                    i = index;
                                    throw new IncompleteSurrogateException(--i, stringLength);
                                }
                            } else {
                                if (55296 <= charAt && charAt <= 57343) {
                                    int next = index + 1;
                                    if (next == stringLength || !Character.isSurrogatePair(charAt, string.charAt(next))) {
                                        throw new IncompleteSurrogateException(index, stringLength);
                                    }
                                }
                                throw new ArrayIndexOutOfBoundsException("Failed writing " + charAt + " at index " + pos);
                            }
                        } else {
                            Utf8Writer.writeByte(bytes, pos, (byte) ((charAt >>> '\f') | 480));
                            long last = pos + 2;
                            Utf8Writer.writeByte(bytes, pos + 1, (byte) ((charAt >>> 6) & 63 | 128));
                            pos += 3;
                            Utf8Writer.writeByte(bytes, last, (byte) ((charAt & '?') | 128));
                        }
                    }
                }
                // pos is a long to match Utf8Writer.writeByte, and the cast returns the same kind
                // of absolute end index as variant 0.
                return (int) pos;
            }
        }
    }
}
