/*
 * Runs reachability probes for candidate line URLs in parallel and reports one outcome to a single
 * TrainingListener. startDownload wraps each bean in an UpgradeDownloadThread on a five-thread
 * pool, and every thread reports back through the shared listener field below. The first success
 * hands its URL and position on and cancels the rest; when as many failures as started probes have
 * arrived, the caller gets "ConnectError" instead. init must run before startDownload so the
 * context and executor exist.
 */
package com.brivetor.stv.playline;

import android.content.Context;

import com.brivetor.stv.bean.DowIndexesBean;
import com.brivetor.stv.utils.SLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    // 实例
    private static DownloadManager instance = new DownloadManager();
    /**
     * Probes started since the last result; its size is the number of failures that ends a round.
     */
    private List<UpgradeDownloadThread> downloadThreads;

    private Object lock = new Object();
    private Context mContext;
    private ExecutorService executor = null;
    private TrainingListener trainingListener;

    /**
     * Failures seen in the current round, compared with downloadThreads.size() in onMediaFailed.
     */
    private int errorCount = 0;

    public static DownloadManager getInstance() {
        return instance;
    }

    private DownloadManager() {
    }

    /**
     * 开始下载
     */
    public void startDownload(DowIndexesBean indexBean, int positon, final TrainingListener trainingListener) {
        // Beans with no URL are ignored: no thread is started, no state changes and no callback
        // follows.
        if (indexBean == null || indexBean.getUrl() == null || indexBean.getUrl().equals("")) {
            return;
        }
        if (indexBean != null) {
            indexBean.setDownloading();
            // Each call resets the failure count and replaces the listener, so probes started
            // together form one round reported to the most recent listener.
            errorCount = 0;
            this.trainingListener = trainingListener;
            UpgradeDownloadThread thread = new UpgradeDownloadThread(mContext, indexBean, listener, positon);
            if (downloadThreads == null) {
                downloadThreads = new ArrayList();
            }
            downloadThreads.add(thread);
            thread.executeOnExecutor(executor);
            SLog.log("DownloadManager","indexesBean downloadMedia==>"+indexBean.getUrl());
        }
    }

    public void init(Context context) {
        mContext = context;
        // Up to five probes run at once; further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public DownLoadListener listener = new DownLoadListener() {

        @Override
        public void onStart(DowIndexesBean bean, int position) {
            synchronized (lock) {
            }
        }

        @Override
        public void onFinish(DowIndexesBean indexBean, int position) {
            synchronized (lock) {
                 SLog.log("DownloadManager","finish index"+position+"##UEL=>"+indexBean.getUrl());
                // Only the first result of a round reaches the caller: the listener is cleared
                // here, so a later success finds it null.
                if (trainingListener != null && indexBean!=null) {
                    trainingListener.onFinished(indexBean.getUrl(), position);
                    trainingListener = null;
                    errorCount = 0;
                }
                // Cancels every probe of the round, including this finished one, and empties the
                // list so the next round counts from zero.
                if (downloadThreads != null) {
                    for (int i = 0; i < downloadThreads.size(); i++) {
                        downloadThreads.get(i).cancel(true);
                    }
                    downloadThreads.clear();
                }
            }
        }

        @Override
        public void onTimeout(DowIndexesBean indexBean, int position) {
            synchronized (lock) {
                onMediaFailed();
                SLog.log("DownloadManager","timeOut index"+position+"##UEL=>"+indexBean.getUrl());
            }
        }

        @Override
        public void onNoSdcard(DowIndexesBean indexBean, int position) {
            synchronized (lock) {
                SLog.log("DownloadManager","errorNoSdcard index"+position+"##UEL=>"+indexBean.getUrl());
                onMediaFailed();
            }
        }

        @Override
        public void onNetworkError(DowIndexesBean indexBean, int position) {
            synchronized (lock) {
                onMediaFailed();
                SLog.log("DownloadManager","errorNetWork index"+position+"##UEL=>"+indexBean.getUrl());
            }
        }

        @Override
        public void onUnknownError(DowIndexesBean indexBean, int position) {
            synchronized (lock) {
                onMediaFailed();
                SLog.log("DownloadManager","errorUnknown index"+position+"##UEL=>"+indexBean.getUrl());
            }
        }
    };

    public void onMediaFailed() {
        errorCount++;
        // Example: three probes started together give size 3; the third failure makes errorCount 3
        // and reports "ConnectError" with position 2048. A success before that clears the listener
        // and the list, so no failure report follows.
        if (downloadThreads != null && errorCount == downloadThreads.size()) {
            if (trainingListener != null) {
                trainingListener.onFinished("ConnectError", 2048);
                trainingListener = null;
                errorCount = 0;
            }
            downloadThreads.clear();
        }
    }

}
