// Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerLog (Tinker 1.7.x-1.9.8 API, not on Maven Central):
// formats the message and hands it to the TinkerLogImp set by TinkerInstaller.setLogIml, or to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    /**
     * Tinker's own TinkerLogImp also declares v and printErrStackTrace. This stub declares only d,
     * i, w and e, so a logger written against Tinker must drop those two methods here.
     */
    public interface TinkerLogImp {
        void d(String tag, String format, Object... params);

        void i(String tag, String format, Object... params);

        void w(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);
    }

    private static TinkerLogImp tinkerLogImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        tinkerLogImp = imp;
    }

    public static void d(String tag, String format, Object... params) {
        if (tinkerLogImp != null) tinkerLogImp.d(tag, format, params);
        else Log.d(tag, format(format, params));
    }

    public static void i(String tag, String format, Object... params) {
        if (tinkerLogImp != null) tinkerLogImp.i(tag, format, params);
        else Log.i(tag, format(format, params));
    }

    public static void w(String tag, String format, Object... params) {
        if (tinkerLogImp != null) tinkerLogImp.w(tag, format, params);
        else Log.w(tag, format(format, params));
    }

    public static void e(String tag, String format, Object... params) {
        if (tinkerLogImp != null) tinkerLogImp.e(tag, format, params);
        else Log.e(tag, format(format, params));
    }

    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
