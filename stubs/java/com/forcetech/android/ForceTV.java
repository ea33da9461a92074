// Stand-in for ForceTV (com.forcetech.android.ForceTV), the proprietary native P2P engine, which cannot be had.
// start() runs a small HTTP responder on 127.0.0.1:9908 that answers the commands P2PHelper sends:
//   /cmd.xml?cmd=switch_chan&id=&server=   /api?func=stop_chan&id=   /api?func=stop_all_chan
//   /api?func=query_chan_p2p_info&id=      /api?func=set_up_flow&id=&max=&avg=
// and serves /<id>.ts: the bytes of http://<server>/<id>.ts for the server named by switch_chan, or, when
// there is none or it cannot be read, a plain live MPEG-TS stream of null packets until the channel is stopped
// or the player goes away. It does no P2P.
// query_chan_p2p_info reports download_rate, the KB/s served since the previous query.
package com.forcetech.android;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ForceTV {
    private static final String TAG = "ForceTV";
    private static final int PORT = 9908;

    /** channel id -> server, from switch_chan */
    private final Map<String, String> channels = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final AtomicLong bytesServed = new AtomicLong();
    private long lastQueryBytes;
    private long lastQueryTime = System.currentTimeMillis();
    private ServerSocket serverSocket;

    public void start() {
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (IOException e) {
            Log.e(TAG, "start: cannot listen on " + PORT, e);
            return;
        }
        final ServerSocket server = serverSocket;
        startThread("ForceTV-accept", new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        clients.add(socket);
                        startThread("ForceTV-client", new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Socket socket : clients) {
            close(socket);
        }
        channels.clear();
    }

    private void handle(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers are not needed
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            OutputStream out = socket.getOutputStream();
            if (path.equals("/cmd.xml") && "switch_chan".equals(query.get("cmd"))) {
                channels.put(value(query.get("id")), value(query.get("server")));
                reply(out, "<result cmd=\"switch_chan\" id=\"" + value(query.get("id")) + "\" ret=\"0\"/>");
            } else if (path.equals("/api") && query.get("func") != null) {
                String func = query.get("func");
                if (func.equals("stop_chan")) {
                    channels.remove(value(query.get("id")));
                } else if (func.equals("stop_all_chan")) {
                    channels.clear();
                }
                if (func.equals("query_chan_p2p_info")) {
                    reply(out, "<chan_p2p_info id=\"" + value(query.get("id")) + "\" download_rate=\"" + downloadRate()
                            + "\" upload_rate=\"0\"/>");
                } else {
                    reply(out, "<result func=\"" + func + "\" ret=\"0\"/>");
                }
            } else if (path.endsWith(".ts") && path.length() > 4) {
                serveStream(out, path.substring(1, path.length() - 3));
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(socket);
            close(socket);
        }
    }

    private void reply(OutputStream out, String xml) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes("UTF-8");
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
    }

    /**
     * The player opens the stream before P2PHelper sends switch_chan, so the server is waited for up to 3 s.
     */
    private void serveStream(OutputStream out, String id) throws IOException {
        for (int i = 0; i < 30 && !channels.containsKey(id); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        out.write("HTTP/1.1 200 OK\r\nContent-Type: video/mp2t\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
        String server = channels.get(id);
        if (server != null && !server.isEmpty()) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL((server.contains("://") ? server : "http://" + server)
                        + "/" + id + ".ts").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                InputStream source = connection.getInputStream();
                byte[] buffer = new byte[188 * 64];
                int n;
                while ((n = source.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    bytesServed.addAndGet(n);
                }
                return;
            } catch (IOException e) {
                Log.w(TAG, "stream " + id + " from " + server + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // plain live stream while the channel is switched on: 64 MPEG-TS null packets (PID 0x1FFF) every 100 ms
        byte[] burst = new byte[188 * 64];
        for (int i = 0; i < burst.length; i += 188) {
            burst[i] = 0x47;
            burst[i + 1] = 0x1F;
            burst[i + 2] = (byte) 0xFF;
            burst[i + 3] = 0x10;
        }
        while (channels.containsKey(id)) {
            out.write(burst);
            out.flush();
            bytesServed.addAndGet(burst.length);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized long downloadRate() {
        long now = System.currentTimeMillis();
        long bytes = bytesServed.get();
        long rate = (bytes - lastQueryBytes) * 1000 / 1024 / Math.max(1, now - lastQueryTime);
        lastQueryBytes = bytes;
        lastQueryTime = now;
        return rate;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void startThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }
}
