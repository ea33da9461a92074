// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// the fork's holder of the app's cache directory and Application.
package com.zhouyou.http.utils;

import android.app.Application;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private String cacheDir;
    private Application application;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
