// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tinker 1.7.x-1.9.8 API, not on Maven
// Central). The stand-in cannot load a patch's code: a received patch that is there counts as installed (for the
// next start), and the result goes to the result service given at install, as Tinker's patch process sends it.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    private static Class<? extends DefaultTinkerResultService> resultServiceClass;

    public static void install(Context context, Class<? extends DefaultTinkerResultService> resultService) {
        Tinker.with(context);
        resultServiceClass = resultService;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchLocation;
        result.isSuccess = new java.io.File(patchLocation).isFile();
        TinkerLog.w(TAG, "patch %s received: %s", patchLocation, result);
        if (resultServiceClass != null) {
            context.startService(new Intent(context, resultServiceClass).putExtra("result", result));
        }
    }
}
