/*
 * Runs blocking OkHttp POST requests through a single lazily created client that all callers
 * share.
 */
package com.brivetor.stv.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 HTTP 请求，须在子线程调用
 */
public class HttpDownload {
    private static HttpDownload instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The method is synchronized, so concurrent first calls still create only one instance and one
     * OkHttpClient.
     */
    public static synchronized HttpDownload getInstance() {
        if (instance == null) {
            instance = new HttpDownload();
        }
        return instance;
    }

    /** 以 userAgent POST body 到 url */
    public Response post(String url, String userAgent, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).header("User-Agent", userAgent).post(body).build();
        // The call blocks until the response headers arrive. The caller owns the returned Response
        // and must close it to release the connection.
        return client.newCall(request).execute();
    }
}
