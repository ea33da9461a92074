/*
 * Routes Tinker's four log calls to android.util.Log.println with the matching priority, filtered
 * by one level fixed at construction.
 */
package com.zenroza.tinkerlib.Log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker 日志实现: level is an android.util.Log priority (5 = WARN); messages below it are dropped.
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {
    private final int level;

    public MyLogImp(int level) {
        this.level = level;
    }

    @Override
    public void d(String tag, String format, Object... params) {
        print(Log.DEBUG, tag, format, params);
    }

    @Override
    public void i(String tag, String format, Object... params) {
        print(Log.INFO, tag, format, params);
    }

    @Override
    public void w(String tag, String format, Object... params) {
        print(Log.WARN, tag, format, params);
    }

    @Override
    public void e(String tag, String format, Object... params) {
        print(Log.ERROR, tag, format, params);
    }

    private void print(int priority, String tag, String format, Object... params) {
        // Android priorities rise from DEBUG 3 to ERROR 6, so with level 5, w and e are printed
        // and d and i are dropped.
        if (priority >= level) {
            // Without params, the format is printed as is, so a literal % in a plain message is
            // never parsed as a format specifier.
            Log.println(priority, tag, params == null || params.length == 0 ? format : String.format(format, params));
        }
    }
}
