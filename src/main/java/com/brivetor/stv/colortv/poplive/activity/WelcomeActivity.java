/*
 * Shows a splash video at startup and, when it ends, opens the live player if the device is logged
 * in and has a network, or the login screen otherwise. initViews first tries an automatic login
 * from the stored device id and code. It then starts routing, image loading, the P2P helper and
 * the bus subscriptions. The loginRequired flag is shared state: autoLogin sets it first, and
 * guest-login events and presenter errors can change it while the video plays. The flag's value at
 * the moment the video completes, or fails with one specific error code, picks the next screen.
 */
package com.brivetor.stv.colortv.poplive.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivetor.LogcatFileManager;
import com.brivetor.login.LoginManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.colortv.poplive.login.activity.LoginActivity;
import com.brivetor.stv.colortv.poplive.mvp.LoginContact;
import com.brivetor.stv.colortv.poplive.mvp.LoginPresenterIml;
import com.brivetor.stv.colortv.poplive.receivers.HomeWatcherReceiver;
import com.brivetor.stv.colortv.poplive.util.AppActivityLifecycleUtil;
import com.brivetor.stv.colortv.poplive.view.CustomerVideoView;
import com.brivetor.stv.constant.ConstantLibBase;
import com.brivetor.stv.events.ExitAppEvent;
import com.brivetor.stv.events.GuestLoginEvent;
import com.brivetor.stv.mvp.BaseMvpActivity;
import com.brivetor.stv.mvp.BasePresenter;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.ImageLoaderUtils;
import com.brivetor.stv.colortv.poplive.util.LivehUtil;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class WelcomeActivity extends BaseMvpActivity implements LoginContact.ILoginView{
    private CustomerVideoView videoView;
    private final String TAG = "WelcomeActivity";
    /**
     * Built when the activity object is constructed, with this activity as its view, and handed to
     * the base class through createPresenter.
     */
    private LoginContact.ILoginPresenter presenter = new LoginPresenterIml(this);
    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * True means the login screen must come next; jumpToNextPage reads it, while autoLogin, the
     * guest-login subscriber and showError write it.
     */
    private boolean loginRequired;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and unregistered in onPause, so registrations
        // stay paired across the lifecycle.
        registerHomeWatcher();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initViews() {
        videoView = findViewById(R.id.ijkVideoView);
        // A missing preference counts as true, so the flag is cleared only when the preference was
        // stored as false.
        if (!SharedPreferencesUtil.getBoolean(BaseApplication.mContext, "is_samavis", true))
            ConstantLibBase.enabledFlag = false;
        // autoLogin runs before the video starts, so loginRequired already has a value by the time
        // playback can end.
        autoLogin();
        initLibraries();
    }


    /**
     * 初始化第三方框架
     */
    public void initLibraries() {
        // Logging and debug mode are switched on before init so they apply during initialisation.
        ARouter.openLog();
        ARouter.openDebug();

        ARouter.init(BaseApplication.mApplication); // ARouter 初始化
        playWelcomeVideo();
        registerEventBus();
        ImageLoaderUtils.getInstance().init(BaseApplication.mContext);

        P2PHelper.getInstance().start();
    }

    /**
     * 判断是否需要走窗口登录
     */
    private void autoLogin() {
        String deviceId = AutoLogin.getDeviceId();
        String code = AutoLogin.getCode();
        // Auto login needs a non-empty device id and code, an id that is neither
        // machine_maintenance nor open_wifi, and a trimmed id of at most 13 characters. An id of
        // 14 characters, for example, leads to the login screen.
        if (deviceId != null && !"".equals(deviceId) && code != null && !"".equals(code)
                && !deviceId.equals("machine_maintenance")
                && deviceId.toString().trim().length() <= 13
                && !deviceId.equals("open_wifi")) {
            loginRequired = false;
            // The code is sent upper-cased with 1 as the last argument. loginRequired is already
            // false here, so the player is the target unless a failure arrives before the video
            // ends.
            LoginManager.getInstance().login(deviceId,  code.toString().toUpperCase(), 1);
            SLog.info("WelcomeActivity", "LoginManager.getInstance().login:autoLogin");
        } else {
            loginRequired = true;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 播放动画
     */
    private void playWelcomeVideo() {

        LogcatFileManager.getInstance().stop();

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only this one error code moves on to the next page; any other error leaves the
                // activity on the video.
                if (what == -10000) {
                    jumpToNextPage();
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                jumpToNextPage();
            }
        });
        // Addresses the bundled startvideo raw resource by its numeric id under this app's
        // package.
        String uriPath = "android.resource://" + mContext.getPackageName() + "/raw/" + R.raw.startvideo;
        Uri uri = Uri.parse(uriPath);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private void registerEventBus() {
        RxBusManager.getInstance().subscribe(ExitAppEvent.class, new Consumer<ExitAppEvent>() {
            @Override
            public void accept(ExitAppEvent exitAppEvent) throws Exception {
                handleExitEvent(exitAppEvent);
            }

            public void handleExitEvent(ExitAppEvent event) throws Exception {
                SLog.info(TAG, "home key exit");
                // Finishes the tracked activities and then kills this process, so nothing after
                // this line runs.
                AppActivityLifecycleUtil.getInstance().exitApp();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        //启动程序登陆
        RxBusManager.getInstance().subscribe(GuestLoginEvent.class, new Consumer<GuestLoginEvent>() {
            @Override
            public void accept(GuestLoginEvent s) throws Exception {
                handleGuestLoginEvent(s);
            }

            public void handleGuestLoginEvent(GuestLoginEvent event) throws Exception {
                if (event != null) {
                    // On success, the code held by WorkstationLoginManager is stored for the next
                    // automatic login.
                    if (event.type.equals("login_succeed")) {
                        loginRequired = false;
                        AutoLogin.saveCode(WorkstationLoginManager.getInstance().getCode());
                        SLog.info(TAG, "默认登录成功");
                    } else {
                        SLog.info(TAG, "默认登录失败" + "=>" + event.error);
                        // The class name is matched as a literal string, so it must equal
                        // PlayActivity's fully qualified name. If the player is already on top and
                        // login was still pending, the flag is cleared and the same event is
                        // posted back onto the bus. Any other failure makes the login screen the
                        // next target.
                        if (LivehUtil.getTopActivityClassName().equals("com.brivetor.stv.colortv.poplive.activity.PlayActivity") && loginRequired) {
                            loginRequired = false;
                            RxBusManager.getInstance().post(event);
                        } else {
                            loginRequired = true;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                SLog.error(TAG, "登陆错误" + throwable.getMessage());
            }
        });


    }


    /**
     * Called from both the completion and the error listeners. It reads loginRequired at that
     * moment, so a login result that arrives during playback changes the destination. finish
     * removes the splash from the back stack.
     */
    private void jumpToNextPage() {

        //已登录且有网络时跳转到直播页面，否则进入登录页面
        if (!loginRequired && NetworkUtil.getNetworkType(WelcomeActivity.this) != 0) {
            Intent intentPlayActivity = new Intent(mContext, PlayActivity.class);
            SLog.info(TAG, "PlayActivity");
            startActivity(intentPlayActivity);
        } else {
            SLog.info(TAG, "ActivityLogin");
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        SLog.info(TAG, "showCmsMsg==>" + errorMsg);
        // A presenter error always makes the login screen the next target.
        loginRequired = true;
    }


    @Override
    public void showInputKeys(ArrayList<String> keyList) {

    }

    @Override
    public void showValidity(boolean valid, String info) {

    }

    @Override
    public void showDeviceId(String id) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null only if onPause runs before any onResume has registered a receiver.
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Dropping these references lets the presenter and the video view be collected along
            // with the activity.
            presenter = null;
        }
        if (videoView != null) {
            videoView = null;
        }
    }


    //注册监听home键
    private void registerHomeWatcher() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SLog.info(TAG, "back ");
                // The back key tears down the application component and still passes the key on to
                // the superclass.
                BaseApplication.getAppComponent().onDestroy();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
