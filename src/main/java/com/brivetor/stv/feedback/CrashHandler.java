/*
 * Writes an uncaught exception to a timestamped file in the log directory, then passes the
 * exception to whichever handler was the default when this one was created. getInstance builds a
 * single instance on the first call and ignores the context given on later calls. The constructor
 * captures the current default handler, so the instance must be created before it is installed as
 * the default.
 */
package com.brivetor.stv.feedback;

import android.content.Context;
import android.os.Build;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.utils.SLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入日志目录（BaseApplication.mLogPath）的 crash_时间.log，
 * 再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
        // Captured before this handler is installed, so the chain leads to the earlier handler and
        // not back to this one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written first, because the chained handler may end the process.
        saveCrashLog(thread, throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // With no earlier handler, the process is killed here, so it does not go on running
            // after the crash.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void saveCrashLog(Thread thread, Throwable throwable) {
        // The timestamp has one-second resolution, and FileWriter overwrites, so two crashes in
        // the same second leave only the later log.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = new File(BaseApplication.mLogPath);
        // The result of mkdirs is ignored; if the directory still does not exist, the FileWriter
        // throws and the catch logs the failure.
        dir.mkdirs();
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("time: " + time);
            writer.println("package: " + mContext.getPackageName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            SLog.error(TAG, "保存崩溃日志失败: " + e.getMessage());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
