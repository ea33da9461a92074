package com.brivetor.stv.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.brivetor.stv.application.BaseApplication;

/**
 * 直播相关工具类
 */
public class LiveUtil {

    /**
     * 前台（栈顶）Activity 的完整类名
     */
    public static String getTopActivityClassName() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }
}
