/*
 * Console logger whose level and on/off switch live in static fields. The Builder changes those
 * fields directly, so every setter takes effect at once for all callers. All output goes through
 * print under one tag.
 */
package com.brivetor.stv.utils;

import android.util.Log;

/**
 * 第二个日志入口：按 Builder 设置的级别打印到控制台。
 * flag 不为 0 的 xxxIfFlagged 日志才打印。
 */
public class Logger {
    private static final String TAG = "Logger";
    /** 低于此级别（android.util.Log 的级别）的日志不打印 */
    private static int logLevel = Log.VERBOSE;
    private static boolean consoleLog = true;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Builder setConsoleLog(boolean enable) {
            consoleLog = enable;
            return this;
        }

        /** 只打印到控制台，没有文件日志：唯一的调用传 false */
        public void setFileLog(boolean enable) {
        }
    }

    private static void print(int priority, String msg) {
        // Priorities follow android.util.Log, where DEBUG < INFO < WARN. After
        // setLogLevel(Log.WARN), d() prints nothing but warnIfFlagged with a nonzero flag still
        // prints.
        if (consoleLog && priority >= logLevel) {
            Log.println(priority, TAG, msg);
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void log(long flag, String msg) {
        print(Log.INFO, msg);
    }

    /** format 为 String.format 格式 */
    public static void infoIfFlagged(long flag, String format, Object... args) {
        if (flag != 0) {
            // With no arguments, the format string is printed as is, so a literal "%" in it is not
            // parsed.
            print(Log.INFO, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void warnIfFlagged(long flag, String msg) {
        if (flag != 0) {
            print(Log.WARN, msg);
        }
    }
}
