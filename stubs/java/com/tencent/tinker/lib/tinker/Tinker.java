// Stand-in for Tinker's com.tencent.tinker.lib.tinker.Tinker (Tinker 1.7.x-1.9.8 API, not on Maven Central):
// the per-process instance, which here only holds the application context.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;
    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }
}
