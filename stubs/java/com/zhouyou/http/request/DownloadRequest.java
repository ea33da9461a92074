// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// a GET whose body is saved as savePath/saveName. Progress reaches DownloadProgressCallBack.update at most every
// 200 ms and once when done, then onComplete gets the file's path.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    /**
     * The callback must be a DownloadProgressCallBack.
     */
    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        final DownloadProgressCallBack<T> progressCallBack = (DownloadProgressCallBack<T>) callBack;
        final File file = new File(savePath, saveName);
        final Request request;
        try {
            request = buildRequest();
        } catch (ApiException e) {
            progressCallBack.onError(e);
            return null;
        }
        // Each item is {bytesRead, contentLength}; a third element marks the last one.
        Observable<long[]> download = Observable.create(emitter -> {
            Response response = EasyHttp.getInstance().getOkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new ApiException("HTTP " + response.code() + " " + response.message());
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long read = 0;
                long lastUpdate = 0;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        long now = System.currentTimeMillis();
                        if (now - lastUpdate >= 200) {
                            lastUpdate = now;
                            emitter.onNext(new long[]{read, total});
                        }
                    }
                } finally {
                    out.close();
                }
                emitter.onNext(new long[]{read, total, 1});
                emitter.onComplete();
            } finally {
                response.close();
            }
        });
        return schedule(retry(download)).subscribeWith(new BaseSubscriber<long[]>() {
            @Override
            protected void onStart() {
                progressCallBack.onStart();
            }

            @Override
            public void onNext(long[] progress) {
                progressCallBack.update(progress[0], progress[1], progress.length > 2);
            }

            @Override
            public void onError(ApiException e) {
                progressCallBack.onError(e);
            }

            @Override
            public void onComplete() {
                progressCallBack.onComplete(file.getAbsolutePath());
            }
        });
    }
}
