// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// the library's log, switched on by EasyHttp.debug(tag, true).
package com.zhouyou.http.utils;

import android.util.Log;

public class HttpLog {
    private static String tag = "RxEasyHttp";
    private static boolean enabled = false;

    public static void init(String customTag, boolean print) {
        tag = customTag;
        enabled = print;
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
