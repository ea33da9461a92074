/*
 * Keeps one lazily created OkHttpClient whose interceptor stamps fixed headers on every request,
 * with 20-second connect, read and write timeouts. A static helper tests connectivity by running
 * the system ping binary and reading its exit status. Callers obtain the client through
 * getInstance() and use the public client field directly.
 */
package com.brivetor.stv.utils.bridge.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http 工具类
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;

    public OkHttpClient client = null;

    private final String TAG = "OkHttpUtil";

    Handler handler = new Handler(Looper.getMainLooper());

    private final int connectTimeout = 20;

    private final int readTimeout = 20;

    private final int writeTimeout = 20;

    private HashMap<String, Set<String>> headerSets = new HashMap<>();

    public OkHttpUtil() {
        //创建拦截器
        client = new OkHttpClient();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // addHeader appends rather than replaces, so a request that already carries one of
                // these names sends both values.
                Request newRequest = request.newBuilder()
                        .addHeader("Content-Type", "application/octet-stream")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("Cookie", "add cookies here")
                        .addHeader("mode", "1")
                        .addHeader("resultType", "1")
                        .build();
                return chain.proceed(newRequest);
            }
        };

        // addInterceptor registers an application interceptor, which runs once per call even when
        // OkHttp follows redirects.
        client = new OkHttpClient.Builder().addInterceptor(interceptor).connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(readTimeout, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS).build();
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner one stops two
     * threads that both saw null from each building a client.
     */
    public static OkHttpUtil getInstance() {//多线程中，可以防止出现 多线程使用导致的非单例现象
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }


    /***
     * 检查网络是否连接
     *
     * @return ping 成功返回 true
     */
    public static boolean isNetworkAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            String ipAddress = System.getProperty("poplive.ping.host", "www.baidu.com");// ping 的地址，可以换成任何一种可靠的外网
            // -c 2 asks for two echo replies, and -w 5 ends the run after 5 seconds, so waitFor
            // can block the calling thread for about that long.
            Process process = runtime.exec("/system/bin/ping -c 2 -w 5 " + ipAddress);// ping网址2次
            // 进程退出码0为ping成功
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A failure to start ping, or an interrupted wait, also yields false.
        return false;
    }

}
