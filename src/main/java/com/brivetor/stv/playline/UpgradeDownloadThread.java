/*
 * Probes one URL with an HTTP connection off the main thread and reports the outcome as a numeric
 * progress code. doInBackground opens the connection through httpDownload, which publishes 5 when
 * a response code is read and 100, 103, 104 or 106 for the failure it hits; onProgressUpdate then
 * maps each code to the matching DownLoadListener callback with the bean and index given at
 * construction. The response body is never read; only whether the server answers matters.
 */
package com.brivetor.stv.playline;

import android.content.Context;
import android.os.AsyncTask;

import com.brivetor.stv.bean.DowIndexesBean;
import com.brivetor.stv.utils.NetworkUtil;
import com.brivetor.stv.utils.SLog;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 检测线路地址能否连接，并通过监听器回调结果
 */
public class UpgradeDownloadThread extends AsyncTask<Void, Integer, Void> {

    private String mUrl;

    private boolean running;
    private Context mContext;
    private DowIndexesBean indexBean;
    public DownLoadListener listener;
    private int mIndex;


    public UpgradeDownloadThread(Context context, DowIndexesBean indexBean, DownLoadListener listener, int index) {
        mContext = context;
        this.indexBean = indexBean;
        mUrl = indexBean.getUrl();
        running = true;
        mIndex = index;
        this.listener = listener;

    }

    @Override
    protected void onProgressUpdate(Integer... cp) {
        super.onProgressUpdate(cp);
        if (listener != null) {
            SLog.log("UpgradeDownloadThread","onProgressUpdate==>"+cp[0]);
            switch (cp[0]) {
                case 3:
                    listener.onStart(indexBean,mIndex);
                    break;
                case 5:
                    listener.onFinish(indexBean,mIndex);
                    break;
                case 104:
                    listener.onNoSdcard(indexBean,mIndex);
                    break;
                case 103:
                    listener.onTimeout(indexBean,mIndex);
                    break;
                case 100:
                    listener.onUnknownError(indexBean,mIndex);
                    break;
                case 106:
                    listener.onNetworkError(indexBean,mIndex);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        SLog.log("UpgradeDownloadThread","upgrade url=>"+mUrl+"\n");
        // A task cancelled before it runs skips the request and publishes nothing, so the listener
        // hears nothing from it.
        if (!isCancelled()) {
            httpDownload(mUrl);
        }
        return null;
    }

    private boolean httpDownload(String downloadUrl) {
        boolean state = false;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // 3000 ms caps both connecting and each read, so an unreachable line fails within a
            // few seconds.
            final int timeOut = 3000;
            httpConnection.setConnectTimeout(timeOut);
            httpConnection.setReadTimeout(timeOut);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            // Cancelled between setup and connect: returns without publishing any code.
            if (isCancelled() == true) {
                return true;
            }

            httpConnection.connect();
            // Reading the response code forces the request through; any status counts as
            // reachable, since the value is only logged.
            httpConnection.getResponseCode();
            SLog.log("DownloadManager", "httpConnection.getResponseCode()=>" + httpConnection.getResponseCode()+"$$mIndex=>"+mIndex);
            state = true;
            publishProgress(5);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            SLog.log("UpgradeDownloadThread", "httpDownload, fail0!=>" + e.getMessage());
            publishProgress(100);
        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            SLog.log("UpgradeDownloadThread", "httpDownload, fail1!=>" + e.getMessage());
            publishProgress(103);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            SLog.log("UpgradeDownloadThread", "httpDownload, fail2!=>" + e.getMessage());
            publishProgress(104);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("UpgradeDownloadThread", "httpDownload, fail3!=>" + e.getMessage());
            // Other failures are split by the device's network state: 100 when a network is
            // usable, 106 when not.
            if (isNetworkUsable()) {
                publishProgress(100);
            } else {
                publishProgress(106);
            }
        }
        return state;
    }

    /**
     * Returns false only when the type is none of 0, 1 or 2, or when it is 0 and
     * getConnectionState reports 0; every other case counts as usable.
     */
    private boolean isNetworkUsable() {
        boolean bRet = true;

        int type = NetworkUtil.getNetworkType();

        if (type == 0) {
            if (NetworkUtil.getConnectionState(mContext) == 0)
                bRet = false;
        } else if (type != 2 && type != 1) {
            bRet = false;
        }

        return bRet;
    }

}
