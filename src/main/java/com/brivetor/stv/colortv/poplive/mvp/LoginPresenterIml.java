/*
 * Drives the login screen. It supplies the device id and the on-screen key set, checks input
 * before handing a login to LoginManager, stores the device code, and turns a stored validity
 * value into display text. loadDeviceId, login2 and loadInputKeys each return early once onDestroy
 * has cleared the view. login2 only shows loading or an error here; the login result is not
 * delivered through this class.
 */
package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.util.CharacterUtil;
import com.brivetor.stv.rxbus.BasePresenterIml;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class LoginPresenterIml extends BasePresenterIml implements LoginContact.ILoginPresenter {
    private LoginContact.ILoginView view;
    private final String TAG = "LoginPresenterIml";

    public LoginPresenterIml(LoginContact.ILoginView iView) {
        this.view = iView;
    }

    @Override
    public void onDestroy() {
        SLog.log(TAG, "LoginWorkPresenterIml:View已经被销毁了");
        dispose();
        view = null;
        System.gc();
    }

    @Override
    public void loadDeviceId() {//加载deviceid
        if (isViewNull()) {
            return;
        }
        String deviceId = AutoLogin.getDeviceId();
        view.showDeviceId(deviceId);
    }

    @Override/*登录*/
    public void login2( String deviceId,  String code) {
        if (isViewNull()) {
            return;
        }
        int type;
        // Checks run in order: no network (type 0) comes first. Next comes an empty code, or a
        // device id still equal to the devices_id resource text. Each reports its own error and
        // makes no login attempt.
        if (NetworkUtil.getNetworkType(BaseApplication.mContext) == 0) {
            view.showError(BaseApplication.mContext.getString(R.string.network_disconnection));
        } else if (code.toString().equals("") || deviceId.toString().equals(BaseApplication.mContext.getString(R.string.devices_id))) {
            view.showError(BaseApplication.mContext.getString(R.string.input_code_null));
        } else {
            view.showLoading();
            // The code is upper-cased before sending, so "ab12" goes out as "AB12". The login type
            // passed is always 0.
            String code2 = code.toString().toUpperCase();
            type = 0;

            SLog.log("vvvvvvvvvv", "LoginPresenterIml login");
            LoginManager.getInstance().login(deviceId, code2, type);//调用 LoginManager 的 login
        }
    }

    @Override/*显示软键盘按键*/
    public void loadInputKeys() {
        if (isViewNull()) {
            return;
        }
        // Builds 16 keys in order: "1" to "9", then "0", then chars 65 to 70, which are "A" to
        // "F".
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            keys.add("" + i);
        }
        keys.add("0");
        for (int i = 0; i < 6; i++) {
            keys.add((char) (i + 65) + "");
        }
        view.showInputKeys(keys);
    }

    @Override
    public void saveDeviceCode(String code) {
        AutoLogin.saveCode(code);
    }

    @Override
    public void checkValidity() {
        try {
            BaseApplication.getAppComponent();
            String validity = SharedPreferencesUtil.getString(BaseApplication.mContext, "validityPeriod", "");
            // A missing or empty value shows nothing. "Actived" shows as valid. A value accepted
            // by CharacterUtil.isNumeric shows, for example, the expired_day text, then 5, then
            // the days text when above 0. At 0 or below it shows the code_expired text as invalid.
            // Any other text shows nothing.
            if (validity != null && !"".equals(validity)) {
                if (validity.equals("Actived")) {
                    view.showValidity(true, "Actived");
                } else if (CharacterUtil.isNumeric(validity)) {
                    if (Integer.parseInt(validity) > 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(BaseApplication.mContext.getString(R.string.expired_day)).append(" ").append(validity).append(" ").append(BaseApplication.mContext.getString(R.string.days));
                        view.showValidity(true, sb.toString());
                    } else {
                        view.showValidity(false, BaseApplication.mContext.getString(R.string.code_expired));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isViewNull() {
        if (view == null) {
            SLog.log(TAG, " mLoginView=NULL,页面已经销毁");
            return true;
        } else {
            return false;
        }
    }
}
