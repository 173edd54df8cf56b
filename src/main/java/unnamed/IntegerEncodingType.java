/*
 * Names three integer encoding choices, DEFAULT, SIGNED and FIXED, in that ordinal order.
 */
package unnamed;

public enum IntegerEncodingType {

    DEFAULT,
    SIGNED,
    FIXED
}
