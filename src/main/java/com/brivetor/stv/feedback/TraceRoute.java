/*
 * Runs the system ping command through one shared instance and returns its printed output as a
 * single string.
 */
package com.brivetor.stv.feedback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 网络诊断工具
 */
public class TraceRoute {

    private static TraceRoute instance = null;

    private TraceRoute() {

    }

    public static TraceRoute getInstance() {
        if (instance == null) {
            synchronized (TraceRoute.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new TraceRoute();
                }
            }
        }
        return instance;
    }

    /**
     * @param url 访问的网滋IP
     * @return ping的结果
     */
    public synchronized String ping(String url) {
        String result = "";
        Process p;
        // -c 4：ping 4 次
        String ping = "ping -c 4 ";
        try {
            p = Runtime.getRuntime().exec(ping + url);

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String line;
            // Reading to the end of the stream waits until ping exits after its four probes. Each
            // line is kept with a trailing newline, and on an IOException the text gathered so
            // far, possibly empty, is returned.
            while ((line = in.readLine()) != null) {
                result = result + line + "\n";
            }

            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
