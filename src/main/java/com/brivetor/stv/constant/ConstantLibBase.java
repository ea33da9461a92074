/*
 * Holds two mutable static boolean flags, one initially true, one false.
 */
package com.brivetor.stv.constant;

public class ConstantLibBase {
    public static boolean enabledFlag = true;
    public static boolean disabledFlag = false;
}
