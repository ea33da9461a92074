/*
 * Singleton that holds the workstation login result and exposes its fields as strings with
 * fallbacks. getWorkstationResultBean loads the bean lazily from DiskCacheManager when none is
 * held, and setWorkstationResultBean keeps it in memory and also puts it through DiskCacheManager
 * under the same key. The field getters read only the in-memory bean and never trigger that load,
 * so getWorkstationResultBean or setWorkstationResultBean must run first or the getters return
 * their defaults.
 */
package com.brivetor.stv.bean;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.disklrucache.DiskCacheManager;

public class WorkstationLoginManager {
    private static final String mDefaultAgent = "PlayerAgent/4.1";
    private static final String mDefaultUrl = "http://cms.example:8880/aicms/";
    private static final String LOGIN_WORKSTATION ="login_workstation" ;
    private static WorkstationLoginManager instance = new WorkstationLoginManager();
    public static WorkstationLoginManager getInstance () {
        return instance;
    }
    private WorkstationResultBean mWorkstationResultBean;
    private WorkstationLoginManager () {
    }

    /**
     * Writes cmsUrl on the held bean without persisting it, so the change lasts only until the
     * bean is replaced or reloaded; a bean must already be held before this is called.
     */
    public void setVanillaCms(String pCms){
        mWorkstationResultBean.cmsUrl = pCms;
    }
    public WorkstationResultBean getWorkstationResultBean() {
        if(mWorkstationResultBean==null){
            mWorkstationResultBean = new DiskCacheManager ( BaseApplication.mContext, LOGIN_WORKSTATION ).get ( LOGIN_WORKSTATION );
        }
        return mWorkstationResultBean;
    }

    public void setWorkstationResultBean ( WorkstationResultBean mWorkstationResultBean ) {
        this.mWorkstationResultBean = mWorkstationResultBean;
        new DiskCacheManager(BaseApplication.mContext, LOGIN_WORKSTATION).put(LOGIN_WORKSTATION,mWorkstationResultBean);
    }
    /**
     * Clears memory only; the next getWorkstationResultBean call goes back to DiskCacheManager.get
     * for the bean.
     */
    public void deleteLoginInfo () {
        mWorkstationResultBean = null;
    }
    public String getServerAddress () {
        if ( mWorkstationResultBean != null && mWorkstationResultBean.socketAddress != null ) {
            return mWorkstationResultBean.socketAddress;
        }
        return "";
    }
    public String getAutoCode () {
        if ( mWorkstationResultBean != null && mWorkstationResultBean.autoCode != null ) {
            return mWorkstationResultBean.autoCode;
        }
        return "";
    }

    public String getMac () {
        if ( mWorkstationResultBean != null && mWorkstationResultBean.mac != null ) {
            return mWorkstationResultBean.mac;
        }
        return "";
    }

    public String getCode () {
        if ( mWorkstationResultBean != null && mWorkstationResultBean.code != null ) {
            return mWorkstationResultBean.code;
        }
        return "";
    }

    public String getValidity () {
        if ( mWorkstationResultBean != null ) {
            return "" + mWorkstationResultBean.validityPeriod ;
        }
        return "";
    }

    public String getCmsAccount () {
        if ( mWorkstationResultBean != null ) {
            return "" +mWorkstationResultBean.cmsAccount ;
        }
        return "";
    }
    /**
     * A held bean wins unless its cmsUrl is exactly the empty string; in that case, or with no
     * bean, the poplive.cms.url system property is used, and mDefaultUrl when that property is
     * unset.
     */
    public String getCmsUrl () {
        if ( mWorkstationResultBean != null && !"".equals (  mWorkstationResultBean.cmsUrl)) {
            return ""+mWorkstationResultBean.cmsUrl;
        }
        return System.getProperty("poplive.cms.url", mDefaultUrl);
    }

    /**
     * Falls back to mDefaultAgent only when no bean is held at all.
     */
    public String getCmsAgent () {
        if ( mWorkstationResultBean != null ) {
            return ""+mWorkstationResultBean.cmsAgent ;
        }
        return mDefaultAgent;
    }

    public String getSocketAddress () {
        if ( mWorkstationResultBean != null ) {
            return ""+mWorkstationResultBean.socketAddress;
        }
        return "www.socket-host.example";
    }
}
