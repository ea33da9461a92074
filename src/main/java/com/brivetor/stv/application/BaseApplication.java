/*
 * Tinker-loaded application delegate that prepares app-wide state in two stages.
 * onBaseContextAttached stores the base context and installs MultiDex and Tinker. onCreate records
 * the singleton, runs initData then initHttp on an RxJava io thread, and meanwhile configures
 * logging, Fresco and activity callbacks. The public static fields are read by other classes and
 * only hold real values once the step that sets them has run. onDestroy clears login state and
 * ends the process.
 */
package com.brivetor.stv.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.brivetor.login.LoginManager;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.colortv.poplive.util.AppActivityLifecycleUtil;
import com.brivetor.stv.feedback.CrashHandler;
import com.brivetor.stv.proxy.P2PHelper;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.FileUtil;
import com.brivetor.stv.utils.Logger;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;
import com.zenroza.tinkerlib.Log.MyLogImp;
import com.zenroza.tinkerlib.util.TinkerManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class BaseApplication extends DefaultApplicationLike {
    private static final String TAG = "BaseApplication";
    /**
     * Holds the base context from onBaseContextAttached, not the Application. It is null until
     * that callback runs, and AutoLogin reads it statically.
     */
    public static Context mContext;
    public static Application mApplication;
    public static final float DESIGN_WIDTH = 1280;
    /**
     * Stays empty until the background initData step builds it from mCacheDir.
     */
    public static String mLogPath = "";
    public static String mP2pPath = "";
    /**
     * 存储文件夹
     */
    public static String mCacheDir = "/sdcard/stv/";

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        mContext = base;
        // Installed right after attach so that code in secondary dex files can load before
        // anything else runs.
        MultiDex.install(base);
        //初始化Tinker补丁热更新
        TinkerManager.setTinkerApplicationLike(this);
        // TinkerManager is given this object first, then crash protection and upgrade retry are
        // switched on, and only then is Tinker installed.
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
        mApplication = getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppComponent returns null until this line has run.
        instance = this;
        // initHttp runs after initData on the same io thread because it uses the mCacheDir that
        // initData computes. onCreate does not wait for them, so code running just after it may
        // still see the default mCacheDir and an uninitialised EasyHttp.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                initData();
                initHttp();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        initConfig();
        Fresco.initialize(mContext);
        registerActivityLifecycleCallbacks(AppActivityLifecycleUtil.newInstance());
    }


    /**
     * 初始化
     */
    private void initData() {
        Tools.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // onDestroy resets this enter_time to 0.
        mContext.getSharedPreferences("last_mem", Context.MODE_WORLD_READABLE).edit().putLong("enter_time", System.currentTimeMillis()).commit();
        mCacheDir = Tools.getLiveDir(mContext);
        mP2pPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloudtv/log";
        // Example: a live dir of /data/x becomes /data/x/ before FileUtil.createFile runs on it.
        if (!mCacheDir.endsWith("/")) {
            mCacheDir = mCacheDir + "/";
        }
        FileUtil.createFile(mCacheDir);
        mLogPath = mCacheDir + "/cloudtv/log/";
        CrashHandler catchHandler = CrashHandler.getInstance(mContext);
        Thread.setDefaultUncaughtExceptionHandler(catchHandler);
    }

    /**
     * DefaultApplicationLike is not an Application, so registration goes to the real one from
     * getApplication().
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    private void initConfig() {
        SLog.d(TAG," BuildConfig: "+false);
        // Logging goes to the console only, at Log.ASSERT level, with file logging off. Tinker's
        // own log goes through MyLogImp at Log.WARN.
        Logger.builder().setLogLevel(Log.ASSERT).setConsoleLog(true).setFileLog(false);
        TinkerInstaller.setLogIml(new MyLogImp(Log.WARN));
        Logger.infoIfFlagged(2147418112L,"on Appliction Create set Logger Iml");
    }
    public void initHttp(){
        // mApplication must already be set by onBaseContextAttached. The base URL and agent come
        // from WorkstationLoginManager when its CMS URL is non-empty; otherwise they come from
        // shared preferences with built-in defaults.
        AppContext.getInstance().setCacheDir(mCacheDir);
        AppContext.getInstance().setApplication(mApplication);
        EasyHttp.init(mApplication);
        String cms_address;
        String cmd_agent;
        if (WorkstationLoginManager.getInstance().getCmsUrl() != null && !WorkstationLoginManager.getInstance().getCmsUrl().equals("")) {
            cms_address = WorkstationLoginManager.getInstance().getCmsUrl();
            cmd_agent = WorkstationLoginManager.getInstance().getCmsAgent();
        } else {
            cmd_agent = SharedPreferencesUtil.get(mContext, "cmd_agent", "TvAgent/4.1");
            cms_address = SharedPreferencesUtil.get(mContext,"cms_address","http://cms.example:8880/aicms") + "/";
        }
        // Ensures a trailing slash, e.g. a workstation URL ending in /aicms becomes /aicms/. The
        // preferences branch always appends one.
        if (!cms_address.endsWith("/")) {
            cms_address += "/";
        }
        SLog.d(TAG, "UrlUrlUrlUrlUrl=>" + cms_address);
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", cmd_agent);
        headers.put("Api-Version", "2.0");

        HttpParams params = new HttpParams();
        // Every request gets both headers, 60000 ms read, write and connect timeouts, and 3
        // retries with 500 ms delay and increase settings. The disk cache holds 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        EasyHttp.getInstance().debug("RxEasyHttp",true).setReadTimeOut(60000).setWriteTimeOut(60000).setConnectTimeout(60000).setRetryCount(3).setRetryDelay(500).setRetryIncreaseDelay(500)
                .setBaseUrl(cms_address)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .setCertificates()
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    /**
     * Base Application 单列获取
     * @return   Application 对象
     */
    public static  BaseApplication getAppComponent() {
        return instance;
    }

    private static BaseApplication instance;


    /**
     * Teardown runs in this order: P2P stop, logout, enter_time reset, RxBus unsubscribe, then
     * deletion of both stored login records. killProcess comes last because nothing after it
     * executes.
     */
    public void onDestroy() {
        SLog.d(TAG,"结束整个apk ==>onDestroy().... ");
        //P2P 退出
        P2PHelper.getInstance().stop();
        LoginManager.getInstance().logOut();
        mContext.getSharedPreferences("last_mem", Context.MODE_WORLD_READABLE).edit().putLong("enter_time", 0).commit();
        RxBusManager.getInstance().unsubscribe(this);
        WorkstationLoginManager.getInstance().deleteLoginInfo();
        CmsLoginManager.getInstance().deleteLoginInfo();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
