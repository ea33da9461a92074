/*
 * Holds the bound-device reply. result stays text, so codes are compared as strings, and devices
 * is null when the reply has no list.
 */
package com.brivetor.stv.bean;

import java.util.ArrayList;

/**
 * Reply of client/subdevice: result "0" = ok, "4" is passed on to the view; devices = the bound
 * sub-devices.
 */
public class SubdeviceBean {

    private String result;
    private ArrayList<DevicesBean> devices;

    public String getResult() {
        return result;
    }

    public ArrayList<DevicesBean> getDevices() {
        return devices;
    }

    @Override
    public String toString() {
        return "SubdeviceBean{result='" + result + "', devices=" + devices + "}";
    }
}
