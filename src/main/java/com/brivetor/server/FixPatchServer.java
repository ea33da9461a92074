/*
 * Checks the server for a hot patch for the installed package and, when one is offered, downloads
 * it, checks its MD5 and hands the file to TinkerManager to apply. onHandleIntent first copies the
 * package name, version code and patch version from TinkerManager's upload info into fields, then
 * checkFixPatch sends those fields as query parameters of a POST, so the load must come first. The
 * result field of the reply picks the path: "0" stops, "1" starts downloadPatch, and anything else
 * is only logged. Both the check and the download report back through EasyHttp callbacks.
 */
package com.brivetor.server;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.ThreadPoolUtil;
import com.zenroza.tinkerlib.bean.CheckPatchBean;
import com.zenroza.tinkerlib.bean.PatchUploadInfo;
import com.zenroza.tinkerlib.util.TinkerManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.utils.HttpLog;

/**
 * 检测补丁服务器
 */
public class FixPatchServer extends IntentService {

    private String mVersionCode;
    /**
     * Starts empty and is replaced by loadPatchInfo before the check request reads it.
     */
    private String mPatchVersion = "";
    private String mPackageName;
    /**
     * Holds the message from the last failed check request; the download error handler also reads
     * it.
     */
    private String errorMessage;
    private String mSavePath;
    private long pendingDelay = 0;

    public FixPatchServer() {
        super(FixPatchServer.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Must run before checkFixPatch, because the request URL is built from the fields this
        // fills.
        loadPatchInfo();

        checkFixPatch();
    }

    public void loadPatchInfo() {
        PatchUploadInfo mPatchInfo = TinkerManager.getPatchUploadInfo();
        mPackageName = mPatchInfo.getPackageName();
        mVersionCode = mPatchInfo.getVersionCode();
        mPatchVersion = mPatchInfo.getPatchVersion();
    }

    /**
     * 检测补丁
     */
    private void checkFixPatch() {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Content-Version is sent with an empty value; these common headers are added to the
        // shared EasyHttp instance, so later requests through it carry them too.
        httpHeaders.put("Content-Version", "");
        httpHeaders.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(httpHeaders);

        // The check path is relative, so the base URL needs the trailing slash added here.
        EasyHttp.getInstance().setBaseUrl(WorkstationLoginManager.getInstance().getCmsUrl() + "/");
        // Values are joined into the query without encoding; for example package "a.b", version
        // code "12" and patch version "3" give
        // "app/api/fixcheck?packageName=a.b&versionCode=12&patchVersion=3".
        EasyHttp.post("app/api/fixcheck?packageName=" + mPackageName
                + "&versionCode=" + mVersionCode + "&patchVersion=" + mPatchVersion)
                .execute(new CallBack<ResponseBean>() {

                    @Override
                    public void onStart() {
                        SLog.log("FixPatchServer", "onStart...");
                    }

                    @Override
                    public void onCompleted() {
                        SLog.log("FixPatchServer", "onCompleted...");
                    }

                    @Override
                    public void onError(ApiException e) {
                        SLog.log("FixPatchServer", "checkFixPatch onError..." + e.getMessage());
                        // Stored in the field so the later download error handler can log it as
                        // well.
                        errorMessage = e.getMessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            SLog.log("FixPatchServer", "未知异常-上报 " + errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) throws Exception {
                        String json = responseBean.getData();
                        SLog.log("FixPatchServer", "onSuccess..." + json);
                        // The data string of the reply is parsed into a CheckPatchBean.
                        final CheckPatchBean checkPatchBean = GsonHelper.fromJson(json,
                                CheckPatchBean.class);
                        SLog.log("FixPatchServer", checkPatchBean.toString());
                        // Constant-first equals keeps a null result from throwing; a null result
                        // falls through to the last branch and is only logged.
                        if ("0".equals(checkPatchBean.getResult())) {
                            //已经是最新补丁
                            SLog.log("FixPatchServer", "已经是最新补丁");
                        } else if ("1".equals(checkPatchBean.getResult())) {
                            //有补丁更新
                            downloadPatch(checkPatchBean);
                        } else {
                            SLog.log("FixPatchServer", "未知异常-上报 result = " + checkPatchBean.getResult());
                        }
                    }
                });
    }

    private void downloadPatch(final CheckPatchBean patchBean) {
        // The patch is saved under its MD5 plus ".apk" in the southamerica folder on external
        // storage, so each distinct patch gets its own file name.
        EasyHttp.downLoad(patchBean.getUrl())
                .savePath(Environment.getExternalStorageDirectory().getPath() + "/southamerica/")
                .saveName(patchBean.getMd5() + ".apk")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Progress is a whole percent; for example 512 of 2048 bytes gives 100 *
                        // 512 / 2048 = 25.
                        SLog.log("FixPatchServer", "update:::" + (int) (100L * bytesRead / contentLength) + "% ");
                        if (done) {
                            SLog.log("FixPatchServer", "下载完成");
                        }
                    }

                    @Override
                    public void onStart() {
                        SLog.log("FixPatchServer", "======" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete(String path) {
                        SLog.log("FixPatchServer", "onComplete 文件保存路径：" + path);
                        mSavePath = path;
                        final String savePath = path;
                        // The MD5 is computed on a pool thread, so hashing the file does not run
                        // on the download callback's thread.
                        ThreadPoolUtil.getThreadPool().execute(new Runnable() {

                            @Override
                            public void run() {
                                // On a mismatch the method returns here, so the file stays on disk
                                // but is never applied.
                                if (!Md5Util.checkMd5(savePath, patchBean.getMd5())) {
                                    SLog.log("FixPatchServer", "md5 验证失败 !!!");
                                    return;
                                }
                                SLog.log("FixPatchServer", "检查下载文件成功");
                                SLog.log("FixPatchServer", "ReceiveUpgradePatch");
                                // The patch version passed on comes from the server reply, not
                                // from mPatchVersion.
                                TinkerManager.receiveUpgradePatch(savePath, patchBean.getPatchVersion());
                            }
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("======" + Thread.currentThread().getName());
                        if (e != null) {
                            SLog.log("FixPatchServer", "onError: " + e.getMessage());
                        }else {
                            SLog.log("FixPatchServer", "onError: " + "null");
                        }
                        // errorMessage is the value saved by the check request's onError, not this
                        // download error.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            SLog.log("FixPatchServer", "未知异常-上报 " + errorMessage);
                        }
                    }
                });
    }
}
