/*
 * Reports how the device is connected, as 0 (none), 1 (Wi-Fi) or 2 (Ethernet or other), using one
 * of two sources: the DHCP result system properties for wlan0 and eth0, or the active network
 * reported by ConnectivityManager. isNetworkConnected checks the properties first. It falls back
 * to ConnectivityManager through BaseApplication.mContext only when the properties report no
 * network, so either source alone can make the device count as connected.
 */
package com.brivetor.stv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivetor.stv.application.BaseApplication;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    private static final int NET_STATE_NONE = 0;

    private static final int NET_STATE_WIFI = 1;

    private static final int NET_STATE_ETH = 2;

    public static final String PROPERTY_ETH_DHCP_RESULT = "dhcp.eth0.result";

    public static final String PROPERTY_WLAN_DHCP_RESULT = "dhcp.wlan0.result";

    private static final Object lock = new Object();

    /**
     * Wi-Fi wins when both properties read "ok" (case is ignored). A null property or any other
     * value counts as down. The initial -1 is always overwritten, so only 0, 1 or 2 is returned.
     */
    public static int getNetworkType() {
        String wlanResult = null;
        String ethResult = null;

        int mNetState = -1;
        wlanResult = SystemParamUtil.getSystemProperty(PROPERTY_WLAN_DHCP_RESULT);
        ethResult = SystemParamUtil.getSystemProperty(PROPERTY_ETH_DHCP_RESULT);
        SLog.logInfo(TAG, "getNetState() wlan=" + wlanResult + " eth=" + ethResult);
        synchronized (lock) {
            if (wlanResult != null && wlanResult.equalsIgnoreCase("ok")) {
                mNetState = NET_STATE_WIFI;
            } else if (ethResult != null && ethResult.equalsIgnoreCase("ok")) {
                mNetState = NET_STATE_ETH;
            } else {
                mNetState = NET_STATE_NONE;
                SLog.logInfo(TAG, "getNetState() " + "mNetState none");
            }
        }
        SLog.logInfo(TAG, "getNetState() " + "mNetState=" + mNetState);
        return mNetState;
    }

    /**
     * 获取当前的网络类型 0：没有网络 1：WIFI网络 2：以太网或其他网络
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // A missing connectivity service or no active network both give 0.
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        SLog.logInfo(TAG, "NetStatusReceiver, type = " + nType);

        // Every active type other than Wi-Fi, such as mobile data, maps to 2, the same code as
        // Ethernet.
        if (nType == ConnectivityManager.TYPE_ETHERNET) {
            // ETHERNET
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // wifi net
            netType = 1;
        } else {
            // net
            netType = 2;
        }
        return netType;
    }

    /** 同 getNetworkType(Context)：0 无网络 */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    /** 同 getNetworkType(Context)：0 无网络 */
    public static int getConnectionState(Context context) {
        return getNetworkType(context);
    }

    public static boolean isNetworkConnected() {
        int isAvailable = 0;
        int netType = NetworkUtil.getNetworkType();
        if (netType == NetworkUtil.NET_STATE_NONE) {
            // For example, if neither DHCP property is "ok" but ConnectivityManager reports an
            // active Wi-Fi network, netType becomes 1 and the method returns true.
            netType = NetworkUtil.getNetworkType(BaseApplication.mContext);
            isAvailable = netType == 0 ? 0 : 1;
        } else if (netType == NetworkUtil.NET_STATE_ETH || netType == NetworkUtil.NET_STATE_WIFI) {
            // 网络已经连接
            isAvailable = 1;
        } else {
            // 未连接
            isAvailable = 0;
        }

        return isAvailable == 0 ? false : true;
    }
}
