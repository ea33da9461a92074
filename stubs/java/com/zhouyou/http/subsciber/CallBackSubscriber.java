// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// hands a request's result to its CallBack.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

public class CallBackSubscriber<T> extends BaseSubscriber<T> {
    private final CallBack<T> callBack;

    public CallBackSubscriber(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onStart() {
        callBack.onStart();
    }

    @Override
    public void onNext(T t) {
        try {
            callBack.onSuccess(t);
        } catch (Exception e) {
            dispose();
            callBack.onError(ApiException.handleException(e));
        }
    }

    @Override
    public void onError(ApiException e) {
        callBack.onError(e);
    }

    @Override
    public void onComplete() {
        callBack.onCompleted();
    }
}
