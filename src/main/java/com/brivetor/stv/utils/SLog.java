package com.brivetor.stv.utils;

import android.util.Log;

/***
 * 日志类
 *
 */
public class SLog {
    /** 系统日志打印级别 */
    private static int level = 0;

    public static void init(int mLevel) {
        setLevel(mLevel);
    }

    public static void setLevel(int mLevel) {
        level = mLevel;
    }

    public static void logDebug(String tag, String info) {
        if (level <= Log.DEBUG) {
            Log.d(tag + "_SouthamericaLive", info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (level <= Log.INFO) {
            Log.i(tag + "_SouthamericaLive", info);
        }
    }

    public static void logError(String tag, String info) {
        if (level <= Log.ERROR) {
            Log.e(tag + "_SouthamericaLive", info);
        }
    }

}
