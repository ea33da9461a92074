/*
 * Reads a system property through a reflected class and method held in two static fields, calling
 * SystemUtil.init() when either is still null. If they remain unset or the reflective call throws,
 * it prints the stack trace and returns null.
 */
package com.brivetor.stv.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取系统参数工具类
 */

public class SystemParamUtil {
    static Class<?> systemClass;
    //获取属性的方法
    static Method propertyMethod;

    public static String getSystemProperty(String propKey) {
        String defValue = null;
        // The fields are checked again after init(), because init() may leave them null.
        if (systemClass == null || propertyMethod == null) {
            SystemUtil.init();
        }
        if (systemClass != null && propertyMethod != null) {
            try {
                String version = (String) propertyMethod.invoke(systemClass, propKey);
                return version;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
