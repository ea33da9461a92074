/*
 * Keeps static patch state for the whole process. setTinkerApplicationLike must run first, since
 * getPatchUploadInfo, receiveUpgradePatch and setPatchSuccess all read the stored ApplicationLike.
 * receiveUpgradePatch records the incoming version and passes the file to TinkerInstaller. A later
 * setPatchSuccess(true) saves that version to shared preferences, where getPatchUploadInfo reads
 * it back.
 */
package com.zenroza.tinkerlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.zenroza.tinkerlib.service.SampleResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.zenroza.tinkerlib.bean.PatchUploadInfo;

/**
 * Tinker 接入管理: keeps the ApplicationLike, installs Tinker once, hands downloaded patches to Tinker and
 * keeps the patch version that FixPatchServer reports to the patch server ("0" before any patch).
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    private static final String PATCH_VERSION_KEY = "tinker_patch_version";

    private static DefaultApplicationLike applicationLike;
    /**
     * Set only after TinkerInstaller.install returns, so a call that throws there can be retried.
     */
    private static boolean isInstalled = false;
    /**
     * The version of the patch handed to Tinker last; it becomes the stored version once the patch succeeds.
     */
    private static String pendingPatchVersion;

    public static void setTinkerApplicationLike(DefaultApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * No patch is ever loaded by the Tinker stand-in, so there is no patch to fall back from after a crash.
     */
    public static void initFastCrashProtect() {
    }

    /**
     * A failed patch is not retried: the Tinker stand-in applies no patch, so there is nothing to retry.
     */
    public static void setUpgradeRetryEnable(boolean enable) {
    }

    public static void installTinker(DefaultApplicationLike appLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike.getApplication(), SampleResultService.class);
        isInstalled = true;
    }

    public static PatchUploadInfo getPatchUploadInfo() {
        Context context = applicationLike.getApplication();
        PatchUploadInfo info = new PatchUploadInfo();
        info.setPackageName(context.getPackageName());
        try {
            // Looks up the app's own installed package; "0" is sent if that lookup throws.
            info.setVersionCode(String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            info.setVersionCode("0");
        }
        // Falls back to "0" when no patch version has been saved yet.
        info.setPatchVersion(SharedPreferencesUtil.get(context, PATCH_VERSION_KEY, "0"));
        return info;
    }

    public static void receiveUpgradePatch(String patchPath, String patchVersion) {
        // Recorded before the hand-off so setPatchSuccess can store this patch's version; a second
        // patch received before the result replaces it.
        pendingPatchVersion = patchVersion;
        TinkerInstaller.onReceiveUpgradePatch(applicationLike.getApplication(), patchPath);
    }

    public static void setPatchSuccess(boolean success) {
        TinkerLog.i(TAG, "patch success: %s, version %s", success, pendingPatchVersion);
        // A failure, or a result with no patch received since the process started, leaves the
        // saved version unchanged.
        if (success && pendingPatchVersion != null) {
            SharedPreferencesUtil.put(applicationLike.getApplication(), PATCH_VERSION_KEY, pendingPatchVersion);
        }
    }
}
