/*
 * Ignores the intent's action and contents and asks NetworkUtil whether a network is connected
 * right now. It then posts a NetWorkEvent with true or false on the RxBus, so subscribers get the
 * current state rather than a description of the change.
 */
package com.brivetor.stv.colortv.poplive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.stv.events.NetWorkEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;

/**
 * <br>类描述: 监听网络状态变化
 */
public class NetworkrReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkConnected()) {// 网络已经链接
            SLog.log("NetworkrReceiver", "网络已经链接");
            RxBusManager.getInstance().post(new NetWorkEvent(true));
        } else {
            SLog.log("NetworkrReceiver", "网络链接断开");
            RxBusManager.getInstance().post(new NetWorkEvent(false));
        }
    }
}
