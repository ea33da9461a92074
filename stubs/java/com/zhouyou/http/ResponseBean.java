// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// the fork's reply wrapper; getData() is the raw response body.
package com.zhouyou.http;

public class ResponseBean {
    private final String data;

    public ResponseBean(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
