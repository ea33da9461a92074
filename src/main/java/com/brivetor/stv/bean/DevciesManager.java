/*
 * Eager singleton that keeps one shared list of DevicesBean for the whole process; the setter
 * replaces the reference, and the getter returns it, null until first set.
 */
package com.brivetor.stv.bean;

import java.util.ArrayList;

public class DevciesManager {
    private static final String TAG ="FeedbackManager" ;
    private static DevciesManager instance = new DevciesManager();
    public static DevciesManager getInstance(){
        return  instance;
    }
    private DevciesManager(){

    }
    private ArrayList<DevicesBean> mDevicesBean;

    public ArrayList<DevicesBean> getmDevicesBean() {
        return mDevicesBean;
    }

    public void setmDevicesBean(ArrayList<DevicesBean> mDevicesBean) {
        this.mDevicesBean = mDevicesBean;
    }
}
