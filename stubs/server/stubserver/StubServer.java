/*
 * Stand-in for the app's servers, which can't be had here: the CMS (content and account server:
 * /client/... and /app/api/...), the EPG server (.../onedayEpg), the update server
 * (/aicms/app/api/checkupdate), the log-feedback server (/collect/...) and the hosts that the
 * stream, catch-up, image and download links point at. It answers from the files in
 * stubs/server/data, computing each answer from the request and the data. It decrypts requests
 * and encrypts replies the way the app does (body = md5 sign + Base64 AES, key = sign + the mesc
 * of the session it issued; the CMS login uses the key AESUtil.addSuffix derives from the sign),
 * and keeps the log descriptions, log files and feedback it receives (in -Dstub.received, default
 * <tmp>/stubserver-received).
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 * Tests: StubServer.start(0) on a free port, then baseUrl().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {
    private static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    private final File data;
    public final File received = new File(System.getProperty("stub.received",
            new File(System.getProperty("java.io.tmpdir"), "stubserver-received").getPath()));
    private final JsonObject areas, channels, tags, epg, servers, app;
    private final JsonArray accounts;
    /** token -> {account, mesc} of each CMS login */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> logIds = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8880);
        StubServer s = start(port);
        System.out.println("Stand-in servers at " + s.baseUrl() + " (received files: " + s.received + ")");
        System.out.println("Run the app with -Dpoplive.cms.url=" + s.baseUrl() + "/aicms/ -Dpoplive.feedback.url="
                + s.baseUrl() + "/ -Dpoplive.update.url=" + s.baseUrl() + "/ -Dpoplive.probe.url=" + s.baseUrl()
                + "/ -Dpoplive.ping.host=127.0.0.1");
    }

    /** Starts on the given port (0 = a free one) with the data in -Dstub.data (default stubs/server/data). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    private StubServer(int port, File data) throws IOException {
        this.data = data;
        areas = read("areas.json").getAsJsonObject();
        channels = read("channels.json").getAsJsonObject();
        tags = read("tags.json").getAsJsonObject();
        epg = read("epg.json").getAsJsonObject();
        servers = read("servers.json").getAsJsonObject();
        app = read("app.json").getAsJsonObject();
        accounts = read("accounts.json").getAsJsonArray();
        received.mkdirs();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        http.start();
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private JsonElement read(String name) throws IOException {
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(new File(data, name).toPath()), "UTF-8")) {
            return JsonParser.parseReader(r);
        }
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = body(ex.getRequestBody());
        String body = new String(raw, "UTF-8");
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (path.endsWith("/client/login")) {
            login(ex, body);
        } else if (path.contains("/client/column/")) {
            envelope(ex, body, (s, p) -> column(s, p.split("\\|", -1)));
        } else if (path.contains("/client/channel/")) {
            String area = path.substring(path.lastIndexOf('/') + 1);
            envelope(ex, body, (s, p) -> channel(s, p.split("\\|", -1), area, header(ex, "Content-Version")));
        } else if (path.contains("/client/search/")) {
            envelope(ex, body, (s, p) -> search(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/client/cwkey")) {
            envelope(ex, body, (s, p) -> playKey(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/client/fccs")) {
            envelope(ex, body, (s, p) -> fccs(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/client/tags")) {
            envelope(ex, body, (s, p) -> tags(s, p.split("\\|", -1), header(ex, "Content-Version")));
        } else if (path.endsWith("/client/serverload")) {
            envelope(ex, body, (s, p) -> serverLoad(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/client/subdevice/unbind")) {
            envelope(ex, body, (s, p) -> unbind(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/client/subdevice")) {
            envelope(ex, body, (s, p) -> subdevices(s, JsonParser.parseString(p).getAsJsonObject()));
        } else if (path.endsWith("/onedayEpg")) {
            String[] s = open(body);
            json(ex, s == null ? result("3", "cannot decrypt request") : epg(s, s[2].split("\\|", -1)));
        } else if (path.endsWith("/client/ipinfo")) {
            JsonObject o = new JsonObject();
            o.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
            json(ex, o);
        } else if (path.endsWith("/app/api/appinfo")) {
            json(ex, appInfo(q));
        } else if (path.endsWith("/app/api/checkupdate")) {
            json(ex, checkUpdate(q));
        } else if (path.endsWith("/app/api/fixcheck")) {
            json(ex, checkPatch(q));
        } else if (path.endsWith("/collect/logcollector.do")) {
            json(ex, logCollect(q.get("md5"), body));
        } else if (path.endsWith("/collect/logupload.do")) {
            json(ex, logUpload(q.get("id"), raw));
        } else if (path.endsWith("/collect/feedback.do")) {
            keep("feedback-" + counter.incrementAndGet() + ".txt", raw);
            json(ex, result("0", ""));
        } else if (path.endsWith(".m3u8")) {
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            String playlist = findChannel(id) == null ? null : playlist(path.contains("/playback/"), path.substring(0, path.length() - 5));
            send(ex, playlist == null ? 404 : 200, "application/vnd.apple.mpegurl", playlist == null ? new byte[0] : playlist.getBytes("UTF-8"));
        } else if (path.endsWith(".ts")) {
            // Every .ts path gets the same bytes, whatever channel or segment number it names.
            send(ex, 200, "video/mp2t", tsSegment());
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            // A .jpg path gets a PNG too, labelled image/png; whatever the path names, the answer
            // is one flat colour taken from the path's hash.
            send(ex, 200, "image/png", image(path));
        } else if (path.endsWith("/download/LivePlayer.apk") || path.endsWith("/download/patch.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(data, path.substring(path.lastIndexOf('/') + 1)).toPath()));
        } else if (path.equals("/")) {
            send(ex, 200, "text/html", "<html>ok</html>".getBytes("UTF-8")); // the app's reachability probe
        } else {
            send(ex, 404, "text/plain", ("no stand-in for " + path).getBytes("UTF-8"));
        }
    }

    private interface Answer {
        JsonObject answer(String[] session, String plain) throws Exception;
    }

    /** Envelope E: decrypts with the session whose mesc opens the body, encrypts the answer under the same key. */
    private void envelope(HttpExchange ex, String body, Answer answer) throws Exception {
        String[] s = open(body);
        if (s == null) {
            // No session's key opens it (e.g. a mesc from before a restart): the reply is plain, so the app cannot decrypt it.
            json(ex, result("3", "cannot decrypt request"));
            return;
        }
        send(ex, 200, "text/plain", encrypt(s[3], answer.answer(s, s[2]).toString()).getBytes("UTF-8"));
    }

    /** Returns {account, token, plaintext, key} of the session whose key decrypts the body and matches its sign, or null. */
    private String[] open(String body) {
        if (body.length() <= 32) {
            return null;
        }
        String sign = body.substring(0, 32);
        for (Map.Entry<String, String[]> e : sessions.entrySet()) {
            String key = sign + e.getValue()[1];
            try {
                String plain = decrypt(key, body.substring(32));
                if (md5(plain).equals(sign)) {
                    return new String[]{e.getValue()[0], e.getKey(), plain, key};
                }
            } catch (Exception ignored) {
                // another session's key
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ CMS

    /** Body = md5 + AES(mac|code|account|serial|ext|model|ytvPcode|mavisPcode), key = md5 + md5(md5). */
    private void login(HttpExchange ex, String body) throws Exception {
        if (body.length() <= 32) {
            send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String sign = body.substring(0, 32);
        String key = sign + md5(sign);
        String[] f = decrypt(key, body.substring(32)).split("\\|", -1);
        JsonObject o;
        if (f.length < 3 || account(f[2]) == null) {
            o = result("1", "unknown account");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            String mesc = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sessions.put(token, new String[]{f[2], mesc});
            o = result("0", "");
            o.addProperty("mesc", mesc);
            o.addProperty("token", token);
            o.addProperty("epgSystem", baseUrl() + "/aiepg");
        }
        send(ex, 200, "text/plain", encrypt(key, o.toString()).getBytes("UTF-8"));
    }

    /** columnParams: "" | account | dtype | token | "" */
    private JsonObject column(String[] s, String[] f) {
        if (f.length < 4 || !f[3].equals(s[1])) {
            return result("3", "token invalid");
        }
        JsonObject acc = account(s[0]);
        if (acc != null && acc.has("columnResult")) {
            return result(acc.get("columnResult").getAsString(), "account " + s[0] + " has no columns"); // e.g. "4": the app must exit
        }
        JsonObject o = result("0", "");
        o.addProperty("contentVersion", areas.get("contentVersion").getAsString());
        JsonObject category = new JsonObject();
        category.add("categoryList", areas.get("areas"));
        o.add("category", category);
        return o;
    }

    /** channelParams: account | dtype | token | "" ; the area is the last path segment. */
    private JsonObject channel(String[] s, String[] f, String areaId, String version) {
        if (f.length < 3 || !f[2].equals(s[1])) {
            return result("3", "token invalid");
        }
        JsonObject area = area(areaId);
        if (area == null) {
            return result("3", "no category " + areaId);
        }
        String current = channels.get("contentVersion").getAsString() + "-" + areaId;
        if (current.equals(version)) {
            JsonObject o = result("2", "not modified");
            o.addProperty("contentVersion", current);
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonElement c : channels.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().getAsJsonArray("areas").contains(new com.google.gson.JsonPrimitive(areaId))) {
                list.add(channelJson(c.getAsJsonObject(), area));
            }
        }
        JsonObject o = result("0", "");
        o.addProperty("contentVersion", current);
        JsonObject categorys = new JsonObject();
        categorys.addProperty("id", areaId);
        categorys.addProperty("name", area.get("name").getAsString());
        categorys.addProperty("contentVersion", current);
        categorys.add("channelList", list);
        o.add("categorys", categorys);
        return o;
    }

    /** One channel as the app reads it: links with this server's address, its areas and tags. */
    private JsonObject channelJson(JsonObject c, JsonObject area) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsString());
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("img", "images/logo/" + c.get("id").getAsString() + ".png");
        o.addProperty("type", c.get("type").getAsString());
        o.addProperty("ftype", "1");
        o.addProperty("proType", c.get("proType").getAsString());
        o.addProperty("categoryId", area.get("id").getAsString());
        o.addProperty("categoryName", area.get("name").getAsString());
        o.add("catagoryList", idList(c.getAsJsonArray("areas")));
        o.add("tagList", idList(c.getAsJsonArray("tags")));
        JsonArray links = new JsonArray();
        for (JsonElement l : c.getAsJsonArray("links")) {
            JsonObject link = new JsonObject();
            for (Map.Entry<String, JsonElement> e : l.getAsJsonObject().entrySet()) {
                link.addProperty(e.getKey(), e.getValue().getAsString().replace("{base}", baseUrl())
                        .replace("{alt}", "http://localhost:" + http.getAddress().getPort()).replace("{host}", HOST));
            }
            for (String k : new String[]{"filmid", "server"}) {
                if (!link.has(k)) {
                    link.addProperty(k, "");
                }
            }
            link.addProperty("type", "1");
            links.add(link);
        }
        o.add("links", links);
        return o;
    }

    private static JsonArray idList(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id.getAsString());
            a.add(o);
        }
        return a;
    }

    /** JSON {account, dtype, Type, keyword, token, isUnlock[, channelids]}: channels whose name or id holds the keyword. */
    private JsonObject search(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("3", "token invalid");
        }
        String keyword = str(r, "keyword").trim().toLowerCase();
        JsonArray ids = r.has("channelids") ? r.getAsJsonArray("channelids") : null;
        JsonArray list = new JsonArray();
        for (JsonElement e : channels.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            boolean hit = ids != null ? ids.contains(c.get("id")) || ids.contains(new com.google.gson.JsonPrimitive(c.get("id").getAsInt()))
                    : !keyword.isEmpty() && (c.get("name").getAsString().toLowerCase().contains(keyword) || c.get("id").getAsString().equals(keyword));
            if (hit) {
                list.add(channelJson(c, area(c.getAsJsonArray("areas").get(0).getAsString())));
            }
        }
        JsonObject o = result("0", list.size() == 0 ? "no channel matches " + keyword : "");
        o.add("channelList", list);
        return o;
    }

    /** JSON {account, token, code, mac}: a key for this box and day. */
    private JsonObject playKey(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("3", "token invalid");
        }
        JsonObject o = result("0", "");
        o.addProperty("key", md5(s[0] + str(r, "code") + str(r, "mac") + (System.currentTimeMillis() / DAY)).substring(0, 16));
        return o;
    }

    /** JSON {account, dtype, token}: the P2P server list, as one string. */
    private JsonObject fccs(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("3", "token invalid");
        }
        JsonObject o = result("0", "");
        o.addProperty("servers", servers.getAsJsonArray("fccs").toString().replace("{host}", HOST));
        return o;
    }

    /** tagParams: account | dtype | token | "1" */
    private JsonObject tags(String[] s, String[] f, String version) {
        if (f.length < 3 || !f[2].equals(s[1])) {
            return result("1", "token invalid");
        }
        String current = tags.get("contentVersion").getAsString();
        JsonObject o = result(current.equals(version) ? "2" : "0", "");
        o.addProperty("contentVersion", current);
        if (!current.equals(version)) {
            o.add("tagtypes", tags.get("tagtypes"));
        }
        return o;
    }

    /** JSON {account, token, ips}: the load of each host asked. */
    private JsonObject serverLoad(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("3", "token invalid");
        }
        JsonArray list = new JsonArray();
        JsonObject loads = servers.getAsJsonObject("loads");
        for (JsonElement ip : r.getAsJsonArray("ips")) {
            JsonObject l = (loads.has(ip.getAsString()) ? loads.getAsJsonObject(ip.getAsString()) : servers.getAsJsonObject("defaultLoad")).deepCopy();
            l.addProperty("ip", ip.getAsString());
            list.add(l);
        }
        JsonObject o = result("0", "");
        o.add("serverLoads", list);
        return o;
    }

    /** JSON {account, token}: the account's sub-devices, activetime in epoch ms. */
    private JsonObject subdevices(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("4", "token invalid");
        }
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            for (JsonElement e : account(s[0]).getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("mac", d.get("mac").getAsString());
                o.addProperty("code", d.get("code").getAsString());
                o.addProperty("activetime", String.valueOf(System.currentTimeMillis() - d.get("activeDaysAgo").getAsInt() * DAY));
                list.add(o);
            }
        }
        JsonObject o = result("0", "");
        o.add("devices", list);
        return o;
    }

    /** JSON {account, token, phoneCode, phoneMac}: removes that sub-device. */
    private JsonObject unbind(String[] s, JsonObject r) {
        if (!s[1].equals(str(r, "token"))) {
            return result("3", "token invalid");
        }
        synchronized (accounts) {
            for (Iterator<JsonElement> it = account(s[0]).getAsJsonArray("devices").iterator(); it.hasNext(); ) {
                JsonObject d = it.next().getAsJsonObject();
                if (d.get("mac").getAsString().equals(str(r, "phoneMac")) && d.get("code").getAsString().equals(str(r, "phoneCode"))) {
                    it.remove();
                    return result("0", "");
                }
            }
        }
        return result("1", "no such device");
    }

    // ------------------------------------------------------------------ EPG (encrypted request, plain reply)

    /** epgParams: code | mac | account | channelId | day (epoch ms) | client time | "" : that channel's programmes on that day. */
    private JsonObject epg(String[] s, String[] f) {
        JsonObject c = f.length > 4 ? findChannel(f[3]) : null;
        Calendar day = Calendar.getInstance();
        if (f.length > 4 && f[4].matches("\\d{10,}")) {
            day.setTimeInMillis(Long.parseLong(f[4]));
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long from = day.getTimeInMillis();
        long away = Math.abs(from - System.currentTimeMillis()) / DAY;
        if (!s[0].equals(f.length > 2 ? f[2] : null) || c == null || !c.has("epg") || away > 7) {
            return result("-1", "epg not exist");
        }
        JsonArray template = epg.getAsJsonArray(c.get("epg").getAsString());
        JsonArray programmes = new JsonArray();
        for (int i = 0; i < template.size(); i++) {
            JsonArray p = template.get(i).getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("title", p.get(1).getAsString());
            o.addProperty("description", p.get(2).getAsString());
            o.addProperty("start", String.valueOf(from + minutes(p.get(0).getAsString())));
            o.addProperty("end", String.valueOf(from + (i + 1 < template.size() ? minutes(template.get(i + 1).getAsJsonArray().get(0).getAsString()) : DAY)));
            programmes.add(o);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("channelId", c.get("id").getAsString());
        entry.addProperty("channel", c.get("name").getAsString());
        entry.add("programmes", programmes);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject o = result("0", "");
        o.addProperty("contentVersion", "epg-" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
        o.add("epg", list);
        return o;
    }

    private static long minutes(String hhmm) {
        return (Integer.parseInt(hhmm.substring(0, 2)) * 60L + Integer.parseInt(hhmm.substring(3))) * 60000L;
    }

    // ------------------------------------------------------------------ app info, update, patch (plain)

    private JsonObject appInfo(Map<String, String> q) {
        if (!app.get("packageName").getAsString().equals(q.get("packageName"))) {
            return result("1", "unknown package");
        }
        JsonObject o = result("0", "");
        o.addProperty("img", baseUrl() + "/images/qr/" + q.get("packageName") + ".png");
        return o;
    }

    private JsonObject checkUpdate(Map<String, String> q) throws Exception {
        JsonObject o = new JsonObject();
        if (app.get("packageName").getAsString().equals(q.get("packageName")) && number(q.get("versionCode")) < app.get("versionCode").getAsInt()) {
            o.addProperty("status", "1");
            o.addProperty("url", baseUrl() + "/download/LivePlayer.apk");
            o.addProperty("md5", md5(Files.readAllBytes(new File(data, "LivePlayer.apk").toPath())));
            o.addProperty("versionname", app.get("versionName").getAsString());
            o.addProperty("updatecontent", app.get("updatecontent").getAsString());
        } else {
            o.addProperty("status", "0");
        }
        return o;
    }

    private JsonObject checkPatch(Map<String, String> q) throws Exception {
        JsonObject patch = app.getAsJsonObject("patch");
        if (app.get("packageName").getAsString().equals(q.get("packageName")) && number(q.get("versionCode")) == patch.get("versionCode").getAsInt()
                && number(q.get("patchVersion")) < number(patch.get("patchVersion").getAsString())) {
            JsonObject o = result("1", "");
            o.addProperty("url", baseUrl() + "/download/patch.apk");
            o.addProperty("md5", md5(Files.readAllBytes(new File(data, "patch.apk").toPath())));
            o.addProperty("patchVersion", patch.get("patchVersion").getAsString());
            return o;
        }
        return result("0", "");
    }

    // ------------------------------------------------------------------ log feedback (plain)

    /** Body = hex AES(xml) under AESUtil.encryptToHex's key; md5 = md5(xml). Keeps the xml and hands out an upload id. */
    private JsonObject logCollect(String sign, String hex) throws Exception {
        byte[] bytes = new byte[hex.trim().length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.trim().substring(2 * i, 2 * i + 2), 16);
        }
        String xml = new String(cipher(Cipher.DECRYPT_MODE, "YOUR_AES_KEY").doFinal(bytes), "UTF-8");
        if (!md5(xml).equals(sign)) {
            return result("1", "md5 mismatch");
        }
        String id = String.valueOf(counter.incrementAndGet());
        logIds.put(id, xml);
        keep("log-" + id + ".xml", xml.getBytes("UTF-8"));
        JsonObject o = result("0", "");
        o.addProperty("id", id);
        return o;
    }

    /** Keeps the uploaded log file under the id from logcollector.do; "1" is success. */
    private JsonObject logUpload(String id, byte[] file) throws IOException {
        if (id == null || !logIds.containsKey(id)) {
            return result("0", "unknown id");
        }
        keep("log-" + id + ".log", file);
        return result("1", "");
    }

    private void keep(String name, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(received, name))) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ media

    /** Live: a sliding window of 10 s segments; catch-up (playback): a finished list of one hour. */
    private static String playlist(boolean playback, String base) {
        long seq = System.currentTimeMillis() / 10000;
        int count = playback ? 360 : 3;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + (playback ? 0 : seq) + "\n");
        for (int i = 0; i < count; i++) {
            sb.append("#EXTINF:10.0,\n").append(base.substring(base.lastIndexOf('/') + 1)).append('/').append(playback ? i : seq + i).append(".ts\n");
        }
        return playback ? sb.append("#EXT-X-ENDLIST\n").toString() : sb.toString();
    }

    /** A placeholder MPEG-TS segment: null packets only. */
    private static byte[] tsSegment() {
        byte[] b = new byte[188 * 8];
        for (int i = 0; i < b.length; i += 188) {
            b[i] = 0x47;
            b[i + 1] = 0x1f;
            b[i + 2] = (byte) 0xff;
            b[i + 3] = 0x10;
            for (int j = 4; j < 188; j++) {
                b[i + j] = (byte) 0xff;
            }
        }
        return b;
    }

    /** A placeholder image: a square in a colour taken from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ data

    private JsonObject account(String name) {
        for (JsonElement a : accounts) {
            if (a.getAsJsonObject().get("account").getAsString().equals(name)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject area(String id) {
        for (JsonElement a : areas.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findChannel(String id) {
        for (JsonElement c : channels.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ crypto, as the app's SecretUtils / Md5Util

    static String md5(String s) {
        try {
            return md5(s.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding; key bytes = first 16 hex digits of md5(key). */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(md5(key).substring(0, 16).getBytes("UTF-8"), "AES"));
        return c;
    }

    /** Base64 as android.util.Base64.DEFAULT writes it: lines of 76 characters, each ended by \n. */
    static String encrypt(String key, String plain) throws Exception {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"))) + "\n";
    }

    static String decrypt(String key, String base64) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
    }

    // ------------------------------------------------------------------ http

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static byte[] body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json", o.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
