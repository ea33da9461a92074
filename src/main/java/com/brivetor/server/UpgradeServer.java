/*
 * Started service that asks the content server whether a newer app build exists, downloads it and
 * offers an install dialog; when there is no full upgrade, it starts FixPatchServer to look for a
 * hot patch instead. onCreate runs one check and subscribes to UpgradeEvent on the RxBus, so later
 * events can ask again. Each check waits five seconds and then makes a GET; a status of "1" leads
 * to the download, the MD5 check and a system-alert install dialog. upgradeFound and remindPending
 * are shared by the event handler and the request callbacks: one skips new checks while an upgrade
 * is under way, the other lets only an event-driven check post a reminder text.
 */
package com.brivetor.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.view.WindowManager;

import com.brivetor.bean.UpgradeBean;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.UpgradeEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.view.UpdateInstallView;
import com.library_upgrade.R;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.subsciber.BaseSubscriber;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 升级服务类
 */
public class UpgradeServer extends Service {
    private Context mContext;
    /**
     * Path of the finished download; showInstallView reads this field for both the MD5 check and
     * the dialog.
     */
    private String mSavaPath = "";
    /**
     * True from the moment a new version is found until its download completes; while true, an
     * UpgradeEvent shows the reminder instead of checking again.
     */
    private boolean upgradeFound = false;
    /**
     * Created on first use and then reused, so repeated calls never stack more than one dialog.
     */
    private UpdateInstallView updateInstallView;
    /**
     * Any non-empty value arms showRemindText for exactly one post; it starts empty, so the check
     * from onCreate posts no reminder.
     */
    private String remindPending = "";

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        // The first check is scheduled here and needs no event.
        checkUpgrade(); //主动检测
        registerUpgradeListener(); //事件检测
    }

    private void registerUpgradeListener() {
        //注册升级事件
        RxBusManager.getInstance().subscribe2(UpgradeEvent.class, new Consumer<UpgradeEvent>() {
            @Override
            public void accept(UpgradeEvent event) throws Exception {
                // Arms the reminder so that this event, or the check it starts, posts exactly one
                // RemindTextEvent.
                remindPending = "show";
                if (upgradeFound) {
                    showRemindText(mContext.getString(R.string.app_not_version));
                } else {
                    checkUpgrade();
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the event stream are ignored, so the subscription shows nothing when
            // they occur.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * 启动，或定时检查更新
     */
    private void checkUpgrade() {
        SLog.log("UpgradeServer", "启动检测=>checkUpgrade");
        //创建网络请求
        Observable
                .timer(5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<ResponseBean>>() {
                    @Override
                    public ObservableSource<ResponseBean> apply(Long aLong) throws Exception {
                        SLog.log("UpgradeServer", "=====" + aLong);

                        HttpHeaders httpHeaders = new HttpHeaders();
                        httpHeaders.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
                        EasyHttp.getInstance().addCommonHeaders(httpHeaders);

                        String url = WorkstationLoginManager.getInstance().getCmsUrl();
                        // An empty or null server URL from the login manager falls back to the
                        // poplive.update.url system property, or to the built-in default when that
                        // property is not set.
                        if (url != null && !"".equals(url)) {
                            EasyHttp.getInstance().setBaseUrl(url + "/");
                        } else {
                            EasyHttp.getInstance().setBaseUrl(System.getProperty("poplive.update.url", "http://upd.example:8880/"));
                        }

                        // The request runs as a synchronous call inside flatMap, and its
                        // ResponseBean becomes the item that handleResponse receives.
                        return EasyHttp.get("/aicms/app/api/checkupdate")
                                .params("packageName", AppUtil.getPackageName(mContext))
                                .params("versionCode", AppUtil.getVersionCode(mContext) + "")
                                .params("responseType", "1")
                                .syncRequest(true)
                                .execute(ResponseBean.class);
                    }
                })
                //订阅消息
                .subscribe(new BaseSubscriber() {

                    @Override
                    protected void onStart() {
                        SLog.log("UpgradeServer", "定时结束->开始请求checkUpgrade");
                    }

                    @Override
                    public void onError(ApiException e) {
                        SLog.log("UpgradeServer", "onError:" + e.getMessage());
                        // A failed check clears the flag, so the next UpgradeEvent checks again
                        // instead of only reminding.
                        upgradeFound = false;
                        // A failed full-upgrade check still goes on to the hot-patch check.
                        startService(new Intent(mContext, FixPatchServer.class));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBean) o);
                    }

                    public void handleResponse(ResponseBean responseBean) {
                        String jsonData = responseBean.getData();
                        SLog.log("UpgradeServer", "success: " + jsonData);
                        // A reply with no data is treated as "no upgrade" and passed on to the
                        // patch check.
                        if (jsonData == null || jsonData.equals("")) {
                            startService(new Intent(mContext, FixPatchServer.class));
                            SLog.log("UpgradeServer", "json null or ''!!!!!!!!!!!!!!!!!!" + jsonData);
                            return;
                        }
                        UpgradeBean upgradeBean = GsonHelper.fromJson(jsonData, UpgradeBean.class);
                        //解析成功后 根据status判断
                        if (upgradeBean != null
                                && upgradeBean.getStatus() != null
                                && upgradeBean.getStatus().equals("1")) {
                            upgradeFound = true;
                            SLog.log("UpgradeServer", "found new version !!!!!!!!!!!!!!!!!!");
                            // The reminder is posted only when an UpgradeEvent has armed
                            // remindPending; the download starts either way.
                            showRemindText(mContext.getString(R.string.app_not_version));
                            downloadUpgrade(upgradeBean);
                        } else {
                            upgradeFound = false;
                            showRemindText(mContext.getString(R.string.app_new_version));
                            // The hot-patch check runs only when no full upgrade was found, so a
                            // pending APK download never races a patch.
                            startService(new Intent(mContext, FixPatchServer.class));
                            SLog.log("UpgradeServer", "no found new version  !!!!!!!!!!!!!!!!!!");
                        }
                    }
                });
    }

    /**
     * 下载文件到本地
     */
    private void downloadUpgrade(final UpgradeBean upgradeBean) {
        // Every upgrade is saved under the same file name LivePlayer.apk in the southamerica
        // folder on external storage.
        EasyHttp.downLoad(upgradeBean.getUrl())
                .savePath(Environment.getExternalStorageDirectory().getPath() + "/southamerica/")
                .saveName("LivePlayer.apk")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Same whole-percent formula as the patch download: 300 of 1200 bytes logs
                        // 25%.
                        SLog.log("UpgradeServer", "update:::" + (int) (100L * bytesRead / contentLength) + "% ");
                        if (done) {
                            SLog.log("UpgradeServer", "下载完成");
                        }
                    }

                    @Override
                    public void onStart() {
                        SLog.log("UpgradeServer", "======" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete(String path) {
                        SLog.log("UpgradeServer", "onComplete 文件保存路径：" + path);
                        mSavaPath = path;

                        // Clearing the flag here lets the next UpgradeEvent run a fresh check.
                        upgradeFound = false;
                        //下载完成 检查md5 成功->提示安装
                        showInstallView(upgradeBean, mSavaPath);
                    }

                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("======" + Thread.currentThread().getName());
                        if (e != null) {
                            SLog.log("UpgradeServer", "onError: " + e.getMessage());
                        } else {
                            SLog.log("UpgradeServer", "onError: " + "null");
                        }
                    }
                });
    }

    private void showInstallView(final UpgradeBean body, final String filePath) {
        // onSubscribe is called as soon as subscribe runs, before the timer emits, so the MD5
        // check and dialog happen at once; onNext and onComplete only log.
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SLog.log("UpgradeServer", "showInstallView onSubscribe");
                        // On a hash mismatch nothing is shown, and the file stays on disk.
                        if (!Md5Util.checkMd5(mSavaPath, body.getMd5())) {
                            SLog.log("UpgradeServer", "md5 验证失败 !!!");
                            return;
                        }

                        SLog.log("UpgradeServer", "md5 验证成功!!!");
                        if (updateInstallView == null){
                            updateInstallView = new UpdateInstallView(mContext, mSavaPath, body.getUpdatecontent(), body.getVersionname());
                        }
                        if (!updateInstallView.isShowing()) {
                            // TYPE_SYSTEM_ALERT lets the dialog appear from a service with no
                            // activity; a null window means the dialog is silently not shown.
                            if(updateInstallView.getWindow() != null) {
                                updateInstallView.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                updateInstallView.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        SLog.log("UpgradeServer", "showInstallView onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SLog.log("UpgradeServer", "showInstallView onError");
                    }

                    @Override
                    public void onComplete() {
                        SLog.log("UpgradeServer", "showInstallView onComplete");
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    private void showRemindText(String msg){
        // Posts only when armed, then clears remindPending so one UpgradeEvent yields at most one
        // reminder.
        if(!remindPending.equals("")){
            remindPending = "";
            RxBusManager.getInstance().post(new RemindTextEvent(msg));
        }
    }

}
