// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tinker 1.7.x-1.9.8 API, not on Maven
// Central). The stand-in cannot apply a patch: a received patch is only logged and left in place.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerLog.w(TAG, "patch %s received, but patching is not available in this build", patchLocation);
    }
}
