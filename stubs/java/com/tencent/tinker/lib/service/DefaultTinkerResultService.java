// Stand-in for Tinker's com.tencent.tinker.lib.service.DefaultTinkerResultService (Tinker 1.7.x-1.9.8 API, not
// on Maven Central): the IntentService that receives a PatchResult (extra "result") when a patch attempt ends.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public abstract class DefaultTinkerResultService extends IntentService {

    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent reaches onPatchResult as null here, where Tinker's result service logs it
        // and returns.
        onPatchResult(intent == null ? null : (PatchResult) intent.getSerializableExtra("result"));
    }

    public abstract void onPatchResult(PatchResult result);

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.exists()) {
            rawFile.delete();
        }
    }

    /**
     * No patch is ever loaded by this stand-in, so a successful patch is always new and needs a restart.
     */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
