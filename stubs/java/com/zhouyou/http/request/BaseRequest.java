// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// what every request shares. The URL (against the base URL) and the headers are taken when the request is
// executed; the call runs on the io scheduler, retries network failures and delivers on the main thread.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.CallBackSubscriber;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private boolean syncRequest = false;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /**
     * A synchronous request runs and delivers on the thread that subscribes, not on io and main.
     */
    public R syncRequest(boolean syncRequest) {
        this.syncRequest = syncRequest;
        return (R) this;
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return this.<T>toObservable(typeOf(callBack)).subscribeWith(new CallBackSubscriber<T>(callBack));
    }

    /**
     * Adds the method and body to a builder that has the headers: a GET with the params in the query.
     */
    protected Request build(Request.Builder builder, HttpUrl url, Map<String, String> params) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    protected Request buildRequest() throws ApiException {
        EasyHttp http = EasyHttp.getInstance();
        HttpUrl base = http.getBaseUrl() == null ? null : HttpUrl.parse(http.getBaseUrl());
        HttpUrl httpUrl = base != null ? base.resolve(url) : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new ApiException("bad url: " + url + " (base " + http.getBaseUrl() + ")");
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : http.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        HttpParams all = new HttpParams();
        all.put(http.getCommonParams());
        all.put(params);
        return build(builder, httpUrl, all.urlParamsMap);
    }

    /**
     * The raw body of a 2xx reply; other codes fail with an ApiException.
     */
    protected <T> Observable<T> toObservable(final Type type) {
        final Request request;
        try {
            request = buildRequest();
        } catch (ApiException e) {
            return Observable.error(e);
        }
        return schedule(retry(Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response response = EasyHttp.getInstance().getOkHttpClient().newCall(request).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new ApiException("HTTP " + response.code() + " " + response.message());
                    }
                    return convert(response.body().string(), type);
                } finally {
                    response.close();
                }
            }
        })));
    }

    protected <T> Observable<T> retry(Observable<T> source) {
        EasyHttp http = EasyHttp.getInstance();
        final int count = http.getRetryCount();
        final int delay = http.getRetryDelay();
        final int increase = http.getRetryIncreaseDelay();
        return source.retryWhen(errors -> {
            final int[] attempt = {0};
            return errors.flatMap(e -> e instanceof IOException && attempt[0] < count
                    ? Observable.timer(delay + (long) increase * attempt[0]++, TimeUnit.MILLISECONDS, Schedulers.io())
                    : Observable.<Long>error(e));
        });
    }

    protected <T> Observable<T> schedule(Observable<T> observable) {
        return syncRequest ? observable : observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * String gets the raw body, ResponseBean wraps it, other types are parsed from JSON.
     */
    private static <T> T convert(String body, Type type) {
        if (type == String.class) {
            return (T) body;
        }
        if (type == ResponseBean.class) {
            return (T) new ResponseBean(body);
        }
        return new Gson().fromJson(body, type);
    }

    /**
     * The T of an anonymous CallBack<T>; ResponseBean when it cannot be read.
     */
    private static Type typeOf(CallBack<?> callBack) {
        Type superclass = callBack.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                return arg;
            }
        }
        return ResponseBean.class;
    }
}
