/*
 * Turns a number into text in another radix so the auto-login code can be built from the MAC's
 * value.
 */
package com.brivetor.stv.autologin;

/**
 * Radix conversion used to derive the auto-login code from the MAC.
 */
public class NumberChange {

    /**
     * Writes value in the given radix with digits 0-9 and lower-case letters, e.g. 27 in radix 28
     * gives "r".
     */
    public static String convertRadix(long value, int radix) {
        // Long.toString uses radix 10 when radix is outside 2 to 36, and keeps a leading minus
        // sign for negative values.
        return Long.toString(value, radix);
    }
}
