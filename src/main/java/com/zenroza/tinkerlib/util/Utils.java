/*
 * Two helpers for the patch-result code: a check on whether this process is in the foreground, and
 * a receiver that fires once when the screen turns off.
 */
package com.zenroza.tinkerlib.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 补丁结果处理用的工具: whether the app is in front, and a one-shot screen-off callback.
 */
public class Utils {

    /**
     * True unless this process is the foreground one.
     */
    public static boolean isAppInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info with this process's state; importance levels such as visible or service count
        // as background, because only FOREGROUND returns false.
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * 监听熄屏: calls onScreenOff once, at the next screen-off, then unregisters itself.
     */
    public static class ScreenState {
        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // Unregistering before the callback means a later screen-off cannot call it
                    // again, even if the callback throws.
                    context.unregisterReceiver(this);
                    onScreenOffInterface.onScreenOff();
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
