/*
 * Tests whether bit value 8 is set in the options integer.
 */
package com.mivorio.dev742675.app914305;

public final class BitFlags {
    public static boolean isFlagSet(int options) {
        return (options & 8) != 0;
    }
}
