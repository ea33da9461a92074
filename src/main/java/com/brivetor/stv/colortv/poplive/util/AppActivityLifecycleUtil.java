/*
 * Records activities through the Application lifecycle callbacks, which only arrive once this
 * object is registered with the Application. Each created activity is kept in a list until it is
 * destroyed. A counter rises on start and falls on stop, so it holds how many activities are
 * currently started. exitApp calls finish on every activity still in the list.
 */
package com.brivetor.stv.colortv.poplive.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivetor.stv.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类描述: 用于记录已经打开的Activity和在前台的Activity的个数
 *
 */
public class AppActivityLifecycleUtil implements Application.ActivityLifecycleCallbacks {
    private static AppActivityLifecycleUtil instance;
    private final List<Activity> activities = new ArrayList<>();

    //运行在前台的activity数目
    private int startedCount;

    /**
     * Each call replaces the shared instance. getInstance returns null until this has run, and
     * afterwards it returns only the most recent instance.
     */
    public static AppActivityLifecycleUtil newInstance() {
        instance = new AppActivityLifecycleUtil();
        return instance;
    }

    public static AppActivityLifecycleUtil getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        SLog.log("AppActivityLifecycleUti", "onActivityCreated" + activity.getClass().getSimpleName());
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SLog.log("AppActivityLifecycleUti", "onActivityStarted" + activity.getClass().getSimpleName());
        // This is paired with the decrement in onActivityStopped. For example, A starts (1), B
        // starts over it (2), then A stops (1); zero means no activity is started.
        startedCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SLog.log("AppActivityLifecycleUti", "onActivityResumed" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SLog.log("AppActivityLifecycleUti", "onActivityPaused" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SLog.log("AppActivityLifecycleUti", "onActivityStopped" + activity.getClass().getSimpleName());
        startedCount --;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SLog.log("AppActivityLifecycleUti", "onActivityDestroyed" + activity.getClass().getSimpleName());
        activities.remove(activity);
    }
  /*退出应用*/
    public void exitApp() {
        // 结束所有Activity
        for (Activity activity : activities) {
            SLog.log("AppActivityLifecycleUti", "exitApp : " + activity.getClass().getSimpleName());
                // Entries leave the list only in onActivityDestroyed, so activities that are
                // finishing stay listed until the system destroys them.
                activity.finish();
        }
    }
}
