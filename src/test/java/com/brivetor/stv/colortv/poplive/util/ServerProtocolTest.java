/*
 * Tests the app's CMS and EPG request builders and reply decoders against a StubServer started
 * freshly for each test. The @Before step logs in the way LoginManager does, signing and
 * AES-wrapping the body and decrypting the reply with the same suffix. It stores the mesc, token
 * and EPG base URL under the preference keys the app reads, so LivehUtil and DeviceUtil can build
 * and decrypt later calls. Each test posts a built body, decodes it with the matching Json helper
 * into a bean and checks the result codes and contents; @After stops the server.
 */
package com.brivetor.stv.colortv.poplive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.ChannelBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.ColumnBean;
import com.brivetor.stv.bean.LoginResultBean;
import com.brivetor.stv.bean.PlayKeyBean;
import com.brivetor.stv.bean.ProgrammesBean;
import com.brivetor.stv.bean.SearchBean;
import com.brivetor.stv.bean.SubdeviceBean;
import com.brivetor.stv.utils.AESUtil;
import com.brivetor.stv.utils.GsonHelper;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.RequestEncodeContent;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.Tools;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** Each kind of CMS/EPG request, built and decoded by the app's LivehUtil/DeviceUtil, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerProtocolTest {
    /**
     * Fixed identity used for every request. The log test searches the collected log for each of
     * these values.
     */
    private static final String MAC = "0A:1B:2C:3D:4E:FF", CODE = "65286619", ACCOUNT = "demo";
    private StubServer server;
    private String cms, token;
    private Context ctx;

    @Before
    public void logIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Set before any app utility runs, so code reading BaseApplication.mContext gets the
        // Robolectric application.
        BaseApplication.mContext = ctx;
        // Port 0 lets the system pick a free port; baseUrl() reports it.
        server = StubServer.start(0);
        // cms ends in "/", so the tests append paths such as "client/channel/1" directly.
        cms = server.baseUrl() + "/aicms/";
        // The CMS login body as LoginManager builds it; the session goes where LoginManager keeps it.
        String content = RequestEncodeContent.buildContent(MAC, CODE, ACCOUNT, "serial", "", "", "1000", "1");
        String sign = Md5Util.md5(content);
        // The suffix derived from the signature is needed twice: to wrap the request and to
        // decrypt the reply.
        String suffix = AESUtil.addSuffix(sign);
        String reply = post(cms + "/client/login", RequestBody.create(MediaType.parse("text/plain"), AESUtil.concatDecrypted(content, sign, suffix)), "");
        LoginResultBean login = GsonHelper.fromJson(AESUtil.decryptAes(reply, suffix), LoginResultBean.class);
        // A result of "0" is success. Any other value would leave token and mesc unusable for
        // every test.
        assertEquals("0", login.getResult());
        token = login.getToken();
        SharedPreferencesUtil.put(ctx, "user_mesc", login.getMesc());
        SharedPreferencesUtil.put(ctx, "user_token", token);
        SharedPreferencesUtil.put(ctx, "epgSystem", login.getEpgSystem());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Content-Version is sent empty for a full reply, or set to a list's previous contentVersion
     * to ask whether it changed (see nonZeroResultsForAnUnchangedListAndAnUnknownArea).
     * try-with-resources closes the response after the body has been read into a string.
     */
    private static String post(String url, RequestBody body, String contentVersion) throws IOException {
        Request request = new Request.Builder().url(url).header("Content-Version", contentVersion).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void columnsThenChannelsOfAnAreaWithPlayableLinks() throws Exception {
        // Area "2134" and the session token from logIn. The reply is encrypted, and columnJson
        // decrypts it before Gson parses it.
        String data = post(cms + "client/column/live", LivehUtil.columnParams("", ACCOUNT, "2134", token, ""), "");
        ColumnBean column = GsonHelper.fromJson(LivehUtil.columnJson(data), ColumnBean.class);
        assertEquals("0", column.getResult());
        assertEquals(5, column.getCategory().getCategoryListBean().size());
        // The fifth of the five categories is the one whose columnType is "2".
        assertEquals("2", column.getCategory().getCategoryListBean().get(4).getColumnType());

        // Channels of column "1". channelJson takes the same column id as the request.
        data = post(cms + "client/channel/1", LivehUtil.channelParams("1", ACCOUNT, "2134", token, ""), "");
        ChannelBean channels = GsonHelper.fromJson(LivehUtil.channelJson("1", data), ChannelBean.class);
        assertEquals("0", channels.getResult());
        assertEquals(3, channels.getCategorysBean().getChannelListBeen().size());
        String link = channels.getCategorysBean().getChannelListBeen().get(0).getLinks().get(0).getHttpurl();
        assertTrue(link, link.startsWith(server.baseUrl()));
        // The channel's link points at the stub server and, fetched with the player's mode, params
        // and key query, returns an HLS playlist.
        try (Response playlist = new OkHttpClient().newCall(new Request.Builder().url(link + "?mode=1&params=&key=k").build()).execute()) {
            assertTrue(playlist.body().string().startsWith("#EXTM3U"));
        }
    }

    @Test
    public void epgIsTheChannelsProgrammesOnTheDayAsked() throws Exception {
        // Local midnight, moved one day ahead, so from is the start of tomorrow.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        long from = day.getTimeInMillis();
        // The EPG base URL is the epgSystem that logIn stored from the login reply.
        String epgUrl = SharedPreferencesUtil.get(ctx, "epgSystem", "") + "/onedayEpg";
        String now = String.valueOf(System.currentTimeMillis());
        ChannelEpgBean epg = GsonHelper.fromJson(post(epgUrl, LivehUtil.epgParams(CODE, MAC, ACCOUNT, "101", "" + from, now, ""), ""), ChannelEpgBean.class);
        assertEquals("0", epg.getResult());
        assertEquals("101", epg.getEpg().get(0).getChannelId());
        for (ProgrammesBean p : epg.getEpg().get(0).getProgrammes()) {
            long start = Long.parseLong(p.getStart());
            // Each programme must start no earlier than from, end after it starts, and end no
            // later than from + 86,400,000 ms (24 × 3600 × 1000).
            assertTrue(start >= from && start < Long.parseLong(p.getEnd()) && Long.parseLong(p.getEnd()) <= from + 24 * 3600 * 1000L);
        }
        // A channel without a guide: "-1", which makes the app drop its cached EPG.
        epg = GsonHelper.fromJson(post(epgUrl, LivehUtil.epgParams(CODE, MAC, ACCOUNT, "501", "" + from, now, ""), ""), ChannelEpgBean.class);
        // Channel 101 has a guide and channel 501 does not; the "-1" comes back as a plain,
        // unencrypted reply.
        assertEquals("-1", epg.getResult());
    }

    @Test
    public void searchFindsTheChannelsWhoseNameHoldsTheKeyword() throws Exception {
        // Keyword "hd": the stub returns two channels whose names hold it, with "World News HD"
        // first.
        String data = post(cms + "client/search/live", LivehUtil.searchParams("", "", "hd", ACCOUNT, "", token, ""), "");
        SearchBean search = GsonHelper.fromJson(LivehUtil.searchJson(data), SearchBean.class);
        assertEquals("0", search.getResult());
        assertEquals(2, search.getChannelList().size());
        assertEquals("World News HD", search.getChannelList().get(0).getName());
    }

    @Test
    public void playKeyIsIssuedForTheBox() throws Exception {
        String data = post(cms + "client/cwkey", LivehUtil.playKeyParams(ACCOUNT, token, CODE, MAC), "");
        PlayKeyBean key = GsonHelper.fromJson(LivehUtil.playKeyJson(data), PlayKeyBean.class);
        assertEquals("0", key.getResult());
        // A play key is a 16-character string issued for this account, token, code and MAC.
        assertEquals(16, key.getKey().length());
    }

    @Test
    public void theCollectedLogHoldsNoAccountTokenCodeOrMac() throws Exception {
        Tools.setLogEnabled(true); // as while the menu's log upload collects
        try {
            LivehUtil.columnParams("", ACCOUNT, "2134", token, "");
            LivehUtil.channelParams("1", ACCOUNT, "2134", token, "");
            LivehUtil.epgParams(CODE, MAC, ACCOUNT, "101", "1", "2", "");
            // These builders are called only for the log lines they write; their bodies are
            // discarded.
            LivehUtil.tagParams(ACCOUNT, "2134", token, "1");
            LivehUtil.getServerLoadRequest("127.0.0.1", token, ACCOUNT);
            LivehUtil.playKeyParams(ACCOUNT, token, CODE, MAC);
            LivehUtil.fccsParams(ACCOUNT, "2134", token);
            LivehUtil.searchParams("", "", "hd", ACCOUNT, "", token, "");
        } finally {
            // Runs even if a builder throws, so logging is never left enabled for later tests.
            Tools.setLogEnabled(false);
        }
        // Only lines logged under this tag are searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NewsUtil_SouthamericaLive")) {
            // The account is matched only as a quoted value or as a pipe-delimited field, so the
            // bare word elsewhere in a line does not fail the test.
            for (String secret : new String[]{token, CODE, MAC, "\"" + ACCOUNT + "\"", "|" + ACCOUNT + "|"}) {
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
    }

    @Test
    public void unbindRemovesTheSubDeviceFromTheList() throws Exception {
        // Two sub-devices are listed. The first one's mac and code identify it for the unbind.
        SubdeviceBean list = GsonHelper.fromJson(DeviceUtil.subdeviceJson(post(cms + "client/subdevice", DeviceUtil.subdeviceParams(token, ACCOUNT), "")), SubdeviceBean.class);
        assertEquals("0", list.getResult());
        assertEquals(2, list.getDevices().size());
        String mac = list.getDevices().get(0).getMac(), code = list.getDevices().get(0).getCode();

        String unbind = DeviceUtil.unbindJson(post(cms + "client/subdevice/unbind", DeviceUtil.unbindParams(token, ACCOUNT, mac, code), ""));
        // unbindJson returns decrypted JSON whose result is "0" on success.
        assertEquals("0", new org.json.JSONObject(unbind).getString("result"));
        list = GsonHelper.fromJson(DeviceUtil.subdeviceJson(post(cms + "client/subdevice", DeviceUtil.subdeviceParams(token, ACCOUNT), "")), SubdeviceBean.class);
        // After the unbind one device remains, and it is the other one.
        assertEquals(1, list.getDevices().size());
        assertTrue(!mac.equals(list.getDevices().get(0).getMac()));
    }

    @Test
    public void nonZeroResultsForAnUnchangedListAndAnUnknownArea() throws Exception {
        String data = post(cms + "client/channel/2", LivehUtil.channelParams("2", ACCOUNT, "2134", token, ""), "");
        String version = GsonHelper.fromJson(LivehUtil.channelJson("2", data), ChannelBean.class).getContentVersion();
        // The same request with the contentVersion just received yields result "2", meaning the
        // list is unchanged.
        data = post(cms + "client/channel/2", LivehUtil.channelParams("2", ACCOUNT, "2134", token, ""), version);
        assertEquals("2", GsonHelper.fromJson(LivehUtil.channelJson("2", data), ChannelBean.class).getResult());

        data = post(cms + "client/channel/9", LivehUtil.channelParams("9", ACCOUNT, "2134", token, ""), "");
        ChannelBean unknown = GsonHelper.fromJson(LivehUtil.channelJson("9", data), ChannelBean.class);
        // Column "9" is unknown to the stub, which answers result "3" with a non-empty message.
        assertEquals("3", unknown.getResult());
        assertTrue(unknown.getMessage().length() > 0);
    }

    @Test
    public void aReplyUnderAnotherSessionDoesNotDecrypt() throws Exception {
        // A mesc the server never issued (e.g. from before its restart): its plain refusal does not decrypt.
        SharedPreferencesUtil.put(ctx, "user_mesc", "0123456789abcdef");
        String data = post(cms + "client/column/live", LivehUtil.columnParams("", ACCOUNT, "2134", token, ""), "");
        // The refusal comes back as plain JSON, which columnJson cannot decrypt under the wrong
        // mesc, so it returns "".
        assertTrue(data.contains("\"result\":\"3\""));
        assertEquals("", LivehUtil.columnJson(data));
    }
}
