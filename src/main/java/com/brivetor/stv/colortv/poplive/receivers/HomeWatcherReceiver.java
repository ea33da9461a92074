/*
 * Handles the system broadcast sent when system dialogs are closed, and reads its "reason" extra
 * to tell a home-key press apart from recent-apps, lock and assist. Only a home-key press has an
 * effect: it posts an ExitAppEvent with false on the RxBus. The other reasons are only logged.
 */
package com.brivetor.stv.colortv.poplive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.stv.events.ExitAppEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SLog;

/**
 * <br>类描述: 监听 HOME 广播
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SLog.log("HomeWatcherReceiver", "onReceive: action: " + action);
        //监控HOME
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            // The literal is compared first, so a broadcast with no reason extra does not throw
            // here; it simply matches no branch.
            if ("homekey".equals(reason)) {
                SLog.log("HomeWatcherReceiver", "homekey");
                RxBusManager.getInstance().post(new ExitAppEvent(false));
            } else if ("recentapps".equals(reason)) {
                SLog.log("HomeWatcherReceiver", "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                SLog.log("HomeWatcherReceiver", "lock");
            } else if ("assist".equals(reason)) {
                SLog.log("HomeWatcherReceiver", "assist");
            }
        }
    }
}
