/*
 * Tests whether a whole string is a decimal number: an optional minus sign, then digits, then an
 * optional fraction.
 */
package com.brivetor.stv.colortv.poplive.util;

import java.util.regex.Pattern;

public class CharacterUtil {

    /**
     * 是否是数字
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }
}
