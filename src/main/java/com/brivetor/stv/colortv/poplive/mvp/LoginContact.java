package com.brivetor.stv.colortv.poplive.mvp;

import com.brivetor.stv.mvp.BasePresenter;

import java.util.ArrayList;

public class LoginContact {

    /**
     * Presenter for the login screen. login2 rejects an empty code and uppercases the code before
     * calling LoginManager.
     */
    public interface ILoginPresenter extends BasePresenter {
        /**
         * 加载DeviceId
         */
        void loadDeviceId();

        /**
         * 保存产品码
         *
         * @param code
         */
        void saveDeviceCode(String code);

        /**
         * 用户登录
         *
         * @param deviceId
         * @param code
         */
        void login2( String deviceId,  String code);

        /**
         * 加载软键盘按键
         */
        void loadInputKeys();

        /**
         * 检查账号有效性
         */
        void checkValidity();
    }

    /**
     * Screen side of login. No callbacks arrive once the presenter's view has been cleared by
     * onDestroy.
     */
    public interface ILoginView {

        /**
         * 显示设备ID
         *
         * @param deviceId
         */
        void showDeviceId(String deviceId);

        /**
         * 显示loading
         */
        void showLoading();

        /**
         * 显示错误
         *
         * @param msg
         */
        void showError(String msg);

        /**
         * 显示软键盘按键
         *
         * @param keys
         */
        void showInputKeys(ArrayList<String> keys);

        /**
         * 显示有效期
         *
         * @param b
         * @param validityPeriod
         */
        void showValidity(boolean b, String validityPeriod);
    }
}
