/*
 * Application entry class that only forwards its six constructor arguments to BaseApplication and
 * adds nothing to onCreate beyond the base behavior.
 */
package com.brivetor.stv.colortv.poplive.application;

import android.app.Application;
import android.content.Intent;

import com.brivetor.stv.application.BaseApplication;

public class MainApplication extends BaseApplication{

    public MainApplication(Application application, int appImage, boolean isDebug, long startTime, long baseTime, Intent intent) {
        super(application,appImage,isDebug,startTime,baseTime,intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
