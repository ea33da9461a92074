/*
 * Bare Application whose onCreate only calls the superclass, adding no setup.
 */
package com.brivetor.stv.application;

import android.app.Application;

public class UpgradeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
