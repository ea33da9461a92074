/*
 * Wraps android.util.Log behind one global threshold and adds a fixed suffix to every tag. The
 * short aliases all route to debug or logInfo.
 */
package com.brivetor.stv.utils;

import android.util.Log;

/***
 * 日志类
 *
 */
public class SLog {
    /** 系统日志打印级别 */
    private static int level = 0;

    /**
     * level is compared against Log priority constants. The default of 0 lets everything through.
     * For example, setLevel(Log.INFO) hides debug output but keeps info and error.
     */
    public static void init(int mLevel) {
        setLevel(mLevel);
    }

    public static void setLevel(int mLevel) {
        level = mLevel;
    }

    public static void debug(String tag, String info) {
        // A message prints only when level is at or below its priority, so raising level silences
        // the lower priorities.
        if (level <= Log.DEBUG) {
            Log.d(tag + "_SouthamericaLive", info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (level <= Log.INFO) {
            Log.i(tag + "_SouthamericaLive", info);
        }
    }

    public static void error(String tag, String info) {
        if (level <= Log.ERROR) {
            Log.e(tag + "_SouthamericaLive", info);
        }
    }

    public static void d(String tag, String info) {
        debug(tag, info);
    }

    public static void info(String tag, String info) {
        logInfo(tag, info);
    }

    public static void i(String tag, String info) {
        logInfo(tag, info);
    }

    /** 常用日志, 与 info 同级, 日志收集(logcat *:i)时可被收录 */
    public static void log(String tag, String info) {
        logInfo(tag, info);
    }

    public static void k(String tag, String info) {
        logInfo(tag, info);
    }

}
