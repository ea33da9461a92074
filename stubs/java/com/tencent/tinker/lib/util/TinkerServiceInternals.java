// Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerServiceInternals (Tinker 1.7.x-1.9.8 API, not on
// Maven Central). This stand-in never starts a patch process, so there is nothing to kill.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
