// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// request parameters: the query of a GET, the form body of a POST without a body (null keys or values are
// skipped).
package com.zhouyou.http.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpParams {
    /**
     * Unordered and without file params, where RxEasyHttp keeps the order and also holds files.
     */
    public final Map<String, String> urlParamsMap = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
    }
}
