/*
 * Runs a two-press log feedback flow. The first call clears the old log file, restarts the logcat
 * dump into it and asks the presenter for an upload id. A later call more than 10 seconds on stops
 * the dump and uploads the file under that id. Once the id arrives, handler message 99 polls the
 * file size every 10 seconds and sends early when it passes 5 MB. The presenter reports back
 * through the view callbacks, which switch logging off, delete the file and set the state to
 * cancel so the next call starts afresh.
 */
package com.brivetor;

import android.os.Message;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.events.UploadlogEvent;
import com.brivetor.stv.mvp.LogFeedBackContact;
import com.brivetor.stv.mvp.LogFeedBackPresenterIml;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.FileUtil;
import com.brivetor.stv.utils.HandlerUtils;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;

import java.io.File;

public class LogFeedbackManager implements LogFeedBackContact.ILogFeedBackView, HandlerUtils.OnReceiveMessageListener{
    /**
     * Created lazily by getInstance; onReceiveMessage calls startLogUpload through this field.
     */
    private static LogFeedbackManager instance = null;
    /**
     * Built with this object as its view, so results of getUploadId and startUpload come back to
     * the four callbacks below.
     */
    private LogFeedBackContact.ILogFeedBackPresenter presenter = new LogFeedBackPresenterIml(LogFeedbackManager.this);
    //上一次收集日志启动的时间
    private long lastUploadStartTime = 0;
    //上一次上传日志启动时间
    private long requestTime = 0;
    //日志反馈服务器返回id值
    private String uploadRequestId = "";
    //当前状态
    private String uploadState = "";

    /**
     * Delivers delayed messages to onReceiveMessage. Only what 1 and 99 are handled, and 99 is
     * removed before each reschedule, so at most one size poll is pending.
     */
    private HandlerUtils.HandlerHolder handler = new HandlerUtils.HandlerHolder(LogFeedbackManager.this);

    private LogFeedbackManager() {}


    /**
     * Each call locks the class, so two threads cannot both create an instance.
     */
    public static LogFeedbackManager getInstance() {
        synchronized (LogFeedbackManager.class) {
            if (instance == null) {
                instance = new LogFeedbackManager();
            }
        }
        return instance;

    }

    /**
     * Deletes the file that LogcatFileManager writes when started with BaseApplication.mLogPath. A
     * missing file logs both its absence and a failed delete, since File.delete returns false
     * then.
     */
    private static void deleteLogFile() {
        String logFilePath = BaseApplication.mLogPath + "/new_supertv_play_log.log";
        File nowLogFile = new File(logFilePath);
        if (nowLogFile.exists()) {
            SLog.k("LogFeedbackManager", "存在日志文件");
        } else {
            SLog.k("LogFeedbackManager", "不存在日志文件");
        }
        if (nowLogFile.delete()) {
            SLog.k("LogFeedbackManager", "删除完成");
        } else {
            SLog.k("LogFeedbackManager", "删除失败");
        }
    }

    /**
     * 日志开启和关闭
     * 第一次调用时启动日志收集
     * 再次调用时，若距启动超过10秒则停止收集并发送日志，否则提示日志正在收集中
     *
     * @throws Exception
     */
    public void startLogUpload() throws Exception {
        SLog.k("LogFeedbackManager", "startLogUploadRequestId 启动一次");
        Tools.setLogEnabled(true);
        // An empty state is the first run, and cancel follows an upload that ended or an id
        // request that failed; both start a new collection. Any other state is a press during
        // collection.
        if (uploadState.equals("") || uploadState.equals("cancel")) {
            uploadState = "upload";
            // The old file is removed before the dumper opens it in append mode, so each
            // collection starts empty. Stop comes before start so that a new dumper thread is
            // made.
            deleteLogFile();
            LogcatFileManager.getInstance().stop();
            LogcatFileManager.getInstance().start(BaseApplication.mLogPath);
            RxBusManager.getInstance().post(new UploadlogEvent(true));
            // The id arrives later through onUploadIdReceived or onUploadIdError.
            presenter.getUploadId();
            SLog.k("LogFeedbackManager", "启动日志收集");
            SLog.k("LogFeedbackManager", "登陆账号及登陆状态" + LoginManager.getInstance().getLoginState() + " mac " +
                SharedPreferencesUtil.get(BaseApplication.mContext, "live_sava_mac", "")
                + " code:" + SharedPreferencesUtil.get(BaseApplication.mContext, "live_sava_code", ""));
            // The 10-second check on the next press measures from this timestamp.
            lastUploadStartTime = System.currentTimeMillis();
        } else {
            requestTime = System.currentTimeMillis();
            // Example: collection started at 1000 ms and a press at 12000 ms gives 11000 > 10000,
            // so the log is sent and the state goes back to idle. An earlier press only posts a
            // reminder and collection goes on.
            if (requestTime - lastUploadStartTime > 10000) {
                uploadState = "";
                requestTime = lastUploadStartTime;
                SLog.k("LogFeedbackManager", "在此点击，正在发送日志...");
                sendLogFile();
            } else {
                RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.log_time)));
            }
        }
    }

    /**
     * Stops the dump and, when an id has been received, asks the presenter to upload under it.
     * With no id nothing is uploaded and the state is left as it was, but the reminder is still
     * posted.
     */
    private void sendLogFile() {
        // With the start time at zero, any later press passes the 10-second check.
        lastUploadStartTime = 0;
        handler.removeMessages(99);
        LogcatFileManager.getInstance().stop();

        if (presenter != null && !uploadRequestId.equals("")) {
            //进行日志发送
            presenter.startUpload(uploadRequestId);
            SLog.k("LogFeedbackManager", "启动日志发送中");
            handler.removeMessages(99);
        }

        RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.log_send_collection_log)));
    }

    @Override
    public void onUploadIdReceived(String requestId) {
        // Stored for sendLogFile; the first size check runs 5 seconds after the id arrives.
        uploadRequestId = requestId;
        SLog.k("LogFeedbackManager", "requestIdSuccess=>" + requestId);
        handler.removeMessages(99);
        handler.sendEmptyMessageDelayed(99, 5000);
    }

    @Override
    public void onUploadIdError(String requestId) {
        //上传日志获取ID失败
        Tools.setLogEnabled(false);
        // Undoes what startLogUpload set up: logging goes off, the collecting event is cleared and
        // the file is removed. The cancel state lets the next press start over.
        handler.removeMessages(99);
        RxBusManager.getInstance().post(new UploadlogEvent(false));
        RxBusManager.getInstance()
            .post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.get_upload_id_failed)));
        deleteLogFile();
        uploadState = "cancel";
        SLog.k("LogFeedbackManager", "上传日志获取ID失败,requestIdError=>" + requestId);
    }

    /**
     * Upload finished: stop the dump, clear the collecting event, switch logging off and delete
     * the sent file, leaving the state at cancel for a fresh start.
     */
    @Override public void onUploadSuccess() {
        handler.removeMessages(99);
        LogcatFileManager.getInstance().stop();
        RxBusManager.getInstance().post(new UploadlogEvent(false));
        RxBusManager.getInstance().post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.log_send_ok)));
        Tools.setLogEnabled(false);
        deleteLogFile();
        uploadState = "cancel";
        SLog.k("LogFeedbackManager", "日志上传完成uploadRequestSuccess");
    }

    /**
     * Same cleanup as onUploadSuccess, with a failure reminder instead.
     */
    @Override public void onUploadError(String requestId) {
        handler.removeMessages(99);
        LogcatFileManager.getInstance().stop();
        RxBusManager.getInstance().post(new UploadlogEvent(false));
        RxBusManager.getInstance()
            .post(new RemindTextEvent(BaseApplication.mContext.getString(R.string.log_send_failed)));
        Tools.setLogEnabled(false);
        deleteLogFile();
        uploadState = "cancel";
        SLog.k("LogFeedbackManager", "日志上传失败uploadRequestError");
    }

    @Override
    public void onReceiveMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // What 1 replays a press of the log button on the singleton.
                    instance.startLogUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 99:
                try {
                    SLog.k("LogFeedbackManager", "FileUtil.getFileSize=>" + BaseApplication.mLogPath);
                    String fileSize = FileUtil.getFileSize(BaseApplication.mLogPath + "/new_supertv_play_log.log");
                    SLog.k("LogFeedbackManager", "日志大小=>" + fileSize);
                    // Example: a size string 6.2MB becomes 6.2, which is over 5, so the log goes
                    // now. 900KB has no MB and 4.8MB is not over 5, so polling continues. A null
                    // size fails the test and an unparsable one throws into the catch, and both
                    // fall through to the reschedule.
                    if (fileSize != null && fileSize.contains("MB")
                            && Double.parseDouble(fileSize.replace("MB", "")) > 5) {
                        SLog.k("LogFeedbackManager", "日志大于5M,立即发送");
                        sendLogFile();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Polling goes on every 10 s until the log passes 5 MB and is sent; the send
                // above ends it, so the same file is not uploaded again while that upload runs.
                handler.removeMessages(99);
                handler.sendEmptyMessageDelayed(99, 1000 * 10);
                break;
        }
    }
}
