/*
 * Reads the device model and Android release from Build once, at construction, so both getters
 * keep returning the values of that moment.
 */
package com.brivetor.stv.feedback;

import android.content.Context;
import android.os.Build;

/**
 * Device details sent with the log collector request and shown in the box info.
 */
public class LogCollectorInfo {

    private String model;
    private String osVersion;

    public LogCollectorInfo(Context context) {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
