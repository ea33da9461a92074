/*
 * Handles the outcome of a Tinker patch run. It first stops the patch service process, then posts
 * a main-thread task that records success through TinkerManager. On success it also deletes the
 * raw patch file and ends the app process when checkIfNeedKill asks for it. The process ends at
 * once if Utils reports the app is in the background; otherwise the kill waits for a screen-off
 * callback.
 */
package com.zenroza.tinkerlib.service;

import android.os.Handler;
import android.os.Looper;

import com.zenroza.tinkerlib.util.TinkerManager;
import com.zenroza.tinkerlib.util.Utils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * 补丁操作完成后执行的服务
 */
public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }

        TinkerLog.d(TAG, "SampleResultService receive result: %s", result.toString());
        // The patch service process is stopped before the result is acted on in this process.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // 在主线程记录补丁结果
        final Handler handler = new Handler(Looper.getMainLooper());
        // The flag is set asynchronously on the main looper, so it may be set only after the file
        // deletion and kill decision below have already run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    TinkerManager.setPatchSuccess(true);
                    TinkerLog.d(TAG, "patch success, please restart process");
                } else {
                    TinkerLog.d(TAG, "patch fail, please check reason");
                }
            }
        });
        // is success and newPatch, it is nice to delete the raw file, and restart at once
        // for patch fail, we need check why
        if (result.isSuccess) {
            // The raw patch file is deleted only after a successful patch; after a failure the
            // file is kept.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // When the inherited check returns false, the only action is the log saying the new
            // version is already installed.
            if (checkIfNeedKill(result)) {
                if (Utils.isAppInBackground()) {
                    TinkerLog.d(TAG, "it is in background, just restart process");
                    killProcessQuietly();
                } else {
                    // 等待熄屏后再重启进程
                    TinkerLog.d(TAG, "tinker wait screen to restart process");
                    // The callback ends the process when the screen turns off, so a foreground
                    // user is not interrupted.
                    new Utils.ScreenState(getApplicationContext(),
                            new Utils.ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            killProcessQuietly();
                        }
                    });
                }
            } else {
                TinkerLog.d(TAG,
                        "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Kills this app's own process id, ending the running process with no further cleanup here.
     */
    private void killProcessQuietly() {
        TinkerLog.d(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
