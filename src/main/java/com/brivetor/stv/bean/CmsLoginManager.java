/*
 * Process-wide singleton that answers login values (mesc, token, epgSystem) by reading
 * SharedPreferences through BaseApplication.mContext, each falling back to an empty string when
 * the key is absent. It can also hold a MavisInfo set after login, but the getters shown read
 * preferences, not that object.
 */
package com.brivetor.stv.bean;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;

public class CmsLoginManager {
    private static final String TAG = "CmsLoginManager";
    private static final String LOGIN_CMS = "CmsLoginManager";
    /**
     * Read once when the class loads, so BaseApplication.mContext must already be set before this
     * class is first used.
     */
    private static final String mEpgUrl = SharedPreferencesUtil.getString(BaseApplication.mContext,"cms_epg_adress", "http://epg.example/aiepg");
    private static CmsLoginManager instance = new CmsLoginManager();
    public static CmsLoginManager getInstance () {
        return instance;
    }

    private MavisInfo mLoginResultBean;
    private CmsLoginManager () {
    }

    public void setLoginResultBean ( MavisInfo mLoginResultBean ) {
        this.mLoginResultBean = mLoginResultBean;
    }
    public void deleteLoginInfo(){
        mLoginResultBean = null;
    }

    public String getMesc () {
        SLog.log(TAG,SharedPreferencesUtil.getString(BaseApplication.mContext,"user_mesc", "" ));
        return  SharedPreferencesUtil.getString(BaseApplication.mContext,"user_mesc", "" ) ;
    }
    public String getToken () {
        return  SharedPreferencesUtil.getString(BaseApplication.mContext,"user_token", "" ) ;
    }
    public String getEpgSystem(){
            return SharedPreferencesUtil.getString(BaseApplication.mContext,"epgSystem", "" );
    }
}
