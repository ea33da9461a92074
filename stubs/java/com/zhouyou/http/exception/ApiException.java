// Stand-in for RxEasyHttp (fork of com.zhouyou:rxeasyhttp, not on Maven Central), written from this app's calls:
// the error handed to CallBack.onError and BaseSubscriber.onError.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }

    /**
     * RxEasyHttp's version also maps failure kinds to error codes; here there is none.
     */
    public static ApiException handleException(Throwable e) {
        return e instanceof ApiException ? (ApiException) e : new ApiException(e);
    }
}
