// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// request headers (null keys or values are skipped).
package com.zhouyou.http.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHeaders {
    /**
     * Unordered here, where RxEasyHttp keeps insertion order in a LinkedHashMap.
     */
    public final Map<String, String> headersMap = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
