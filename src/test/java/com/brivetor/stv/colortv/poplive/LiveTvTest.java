/*
 * Drives the live screen end to end through AppDriver against a server from AppConsole.serve or
 * serveWith, pressing remote keys and reading the player's URL, the on-screen texts and the cache.
 * Most tests first call watch, which starts the app behind the engine and closes the start-up
 * dialogs so that later keys reach the live screen. The helpers url, playing, stream and
 * shownNumberAndName then read from the activity kept in play. LoginManager, PlayEpgManager,
 * SharedPreferences and ACache are shared by every test, so the cache is cleared before each one
 * and the driver is closed after it. A few tests build one dialog on a bare Activity instead of
 * starting the whole app.
 */
package com.brivetor.stv.colortv.poplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.login.LoginManager;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.bean.PlayEpgManager;
import com.brivetor.stv.colortv.poplive.dialog.ExitAppView;
import com.brivetor.stv.colortv.poplive.dialog.InforbarView;
import com.brivetor.stv.colortv.poplive.dialog.NetWorkChangeView;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

/** Live TV behind the activation engine (issue 6): watch, pick in the OK list, zap, the info bar, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class LiveTvTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, which end
     * closes.
     */
    private final AppDriver driver = new AppDriver();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Only watch sets this, so url and playing only work after watch has run.
     */
    private Activity play;

    @Before
    public void noCacheFromAnEarlierRun() {
        // ACache is kept on disk for the application, so a channel list or version cached by an
        // earlier test would change what the start asks for and what the cache test reads back.
        ACache.get(app).clear();
    }

    @After
    public void end() throws Exception {
        // Ends the app the test started, so the next test begins with a fresh start.
        driver.close();
    }

    /** Behind the engine, in full screen: the update offer that comes a few seconds after the start, and the info bar, closed. */
    private Activity watch(String cmsUrl) throws Exception {
        play = driver.behindEngine(cmsUrl);
        // Polls up to 20 times at 0.5 s, about 10 s in all, for the update offer; if it never
        // shows, the loop just ends and the BACK below goes to whatever is on screen.
        for (int i = 0; i < 20 && !driver.describe().contains("dialog: UpdateInstallView"); i++) {
            driver.waitSeconds(0.5);
        }
        // The first BACK closes the update offer; a second is pressed only when the info bar is
        // still up, so the screen ends in plain full screen either way.
        driver.key(KeyEvent.KEYCODE_BACK);
        if (driver.describe().contains("dialog: InforbarView")) {
            driver.key(KeyEvent.KEYCODE_BACK);
        }
        return play;
    }

    private String url() {
        // The URL the player was last given, which the tests compare with stream or with a
        // literal.
        return ((IjkRecorderVideoView) play.findViewById(R.id.ijk_player)).getPlayUrl();
    }

    private boolean playing() {
        return ((IjkRecorderVideoView) play.findViewById(R.id.ijk_player)).isPlaying();
    }

    /** The stream URL of a channel: link + mode, the login's play params and the play key. */
    private String stream(String cms, String channel) {
        // Swaps the CMS path /aicms/ for /live/, so a CMS at host/aicms/ with channel 101 gives
        // host/live/101.m3u8?mode=1&params=<stored live_play_params>&key=<current play key>; the
        // key is read at call time, so a new key shows up here too.
        return cms.replace("/aicms/", "/live/") + channel + ".m3u8?mode=1&params="
                + SharedPreferencesUtil.getParam(app, "live_play_params", "") + "&key=" + LoginManager.getInstance().getLinkProtect();
    }

    private String shownNumberAndName() {
        String t = driver.texts();
        // Keeps the part before the first Validity label and joins the text lines with single
        // spaces: "  text: 2\n  text: World News HD\n  text: Validity" gives "2 World News HD";
        // with no Validity on screen indexOf gives -1 and substring throws.
        return t.substring(0, t.indexOf("Validity")).replaceAll("\\s*text: ", " ").trim();
    }

    @Test
    public void theDefaultChannelPlaysWithThePlayKey() throws Exception {
        String cms = AppConsole.serve();
        watch(cms);
        assertEquals(stream(cms, "101"), url());
        // The play key must be exactly 16 lowercase hex characters.
        assertTrue(LoginManager.getInstance().getLinkProtect().matches("[0-9a-f]{16}"));
        assertTrue(playing());
        // The loading image must be gone once playback runs.
        assertEquals(View.GONE, play.findViewById(R.id.iv_play_loading).getVisibility());
    }

    @Test
    public void okListShowsOwnAreasFirstWithoutAdultAndPlaysThePick() throws Exception {
        String cms = AppConsole.serve();
        watch(cms);
        // OK opens the channel list and LEFT moves the focus to the area column, whose texts are
        // read next.
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        String areas = driver.texts();
        // The app's own areas must come first, in this order, before the areas the server sends.
        assertTrue(areas, areas.startsWith("  text: Search\n  text: History\n  text: Favorites\n  text: Reminders\n"
                + "  text: News\n  text: Sports\n  text: Movies\n  text: Kids\n"));
        assertTrue(!areas.contains("Adult"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The wait lets the channels of the newly focused area load before RIGHT moves into them.
        driver.waitSeconds(2);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(driver.texts().contains("Futbol Total"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN moves from the first channel of that area to the second, and OK plays it, which
        // must be channel 202.
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.waitSeconds(1);
        assertEquals(stream(cms, "202"), url());
    }

    @Test
    public void zapsByKeyAndByNumberAndBack() throws Exception {
        String cms = AppConsole.serve();
        watch(cms);
        // From channel 1, UP moves to channel 2.
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.waitSeconds(1);
        assertEquals("2 World News HD", shownNumberAndName());
        assertEquals(stream(cms, "102"), url());
        // DEL goes back to the channel played before, 101, at once.
        driver.key(KeyEvent.KEYCODE_DEL);
        assertEquals(stream(cms, "101"), url());
        driver.key(KeyEvent.KEYCODE_3);
        // The wait gives the typed digit time to be taken as a channel number.
        driver.waitSeconds(1.5);
        assertEquals("3 Jornal Brasil", shownNumberAndName());
        assertEquals(stream(cms, "103"), url());
        // 9 must match no channel in the served list, so the hint view shows the invalid-number
        // text.
        driver.key(KeyEvent.KEYCODE_9);
        assertEquals(app.getString(R.string.invalid_number), ((TextView) play.findViewById(R.id.mv_hint)).getText().toString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.mv_hint).getVisibility());
    }

    @Test
    public void infoBarShowsNumberNameProgrammesAndDaysLeft() throws Exception {
        watch(AppConsole.serve());
        // INFO opens the bar; the second INFO at the end closes it, and then no text is left on
        // screen.
        driver.key(KeyEvent.KEYCODE_INFO);
        String bar = driver.texts();
        assertTrue(bar, bar.startsWith("  text: 1\n  text: Noticias 24\n"));
        assertTrue(bar, bar.contains("Expires in 30 days"));
        // (?s) lets .* run across lines; Current and Next must each be followed by spaces and at
        // least one non-space character, so an empty programme line fails.
        assertTrue(bar, bar.matches("(?s).*text: Current: +\\S.*text: Next: +\\S.*"));
        driver.key(KeyEvent.KEYCODE_INFO);
        assertEquals("", driver.texts());
    }

    @Test
    public void infoBarShowsAGuideWhoseProgrammeHasNoStartTime() {
        // A guide set by hand whose only programme has a title and no start or end time.
        PlayEpgManager.getInstance().setmChannelEpgBean(new Gson().fromJson(
                "{\"epg\": [{\"channelId\": \"101\", \"programmes\": [{\"title\": \"Open House\"}]}]}", ChannelEpgBean.class));
        // Built on a bare Activity, so no app start and no server are needed; the test passes when
        // showing the bar does not throw and the bar ends up showing.
        InforbarView bar = new InforbarView(Robolectric.buildActivity(Activity.class).setup().get());
        bar.showPlayInfo("1", "Noticias 24");
        bar.showInfobar();
        assertTrue(bar.isShowing());
        // PlayEpgManager is a singleton, so the hand-made guide is removed before the next test
        // runs.
        PlayEpgManager.getInstance().delChannelEpgBean();
    }

    @Test
    public void doubleBackEndsTheApp() throws Exception {
        watch(AppConsole.serve());
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER); // a search typed, and the list closed, just before
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // From the area in focus, four UPs move toward the top of the area list, where Search is
        // the first entry.
        for (int i = 0; i < 4; i++) driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.key(KeyEvent.KEYCODE_BACK);
        // After two BACKs the press-again prompt must be on screen.
        assertTrue(driver.texts().contains(app.getString(R.string.press_again_to_exit)));
        // The test takes a null from key and waitSeconds to mean the app has ended, so the third
        // BACK must end it and nothing may bring it back.
        assertNull(driver.key(KeyEvent.KEYCODE_BACK));
        assertNull(driver.waitSeconds(1.5));
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void aP2pLinkPlaysThroughForceTvAndANewKeyRestartsTheStream() throws Exception {
        watch(AppConsole.serve());
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.waitSeconds(2);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The same path as the OK list test but with two DOWNs, so the third channel of the second
        // area, which is served as a P2P link, is played.
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.waitSeconds(4);
        String key = LoginManager.getInstance().getLinkProtect();
        assertEquals("http://127.0.0.1:9908/esporte203" + key + ".ts", url());
        assertTrue(playing());
        // A new key must restart the stream with that key within a second.
        LoginManager.getInstance().updatePlayLink("0123456789abcdef");
        driver.waitSeconds(1);
        assertEquals("http://127.0.0.1:9908/esporte2030123456789abcdef.ts", url());
        // the engine closed the channel of the old key: its stream gives nothing more
        HttpURLConnection old = (HttpURLConnection) new URL("http://127.0.0.1:9908/esporte203" + key + ".ts").openConnection();
        // The 8 s read timeout turns a stream that stays open without data into a failure instead
        // of a hang; a read of -1 means the old stream has ended.
        old.setReadTimeout(8000);
        try (InputStream in = old.getInputStream()) {
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void anH265ChannelKeepsTheStoredDecoderChoice() throws Exception {
        // Decoder choice 2 is stored before the start; afterwards it must still be 2, and the
        // default 1 in the read would show a missing value.
        SharedPreferencesUtil.setParam(app, "live_decode", 2);
        watch(AppConsole.serve());
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // World News HD, H.265
        driver.waitSeconds(2);
        // Playing the H.265 channel must store "3" under play_h265.
        assertEquals("3", SharedPreferencesUtil.getParam(app, "play_h265", ""));
        assertEquals(2, (int) SharedPreferencesUtil.getParam(app, "live_decode", 1));
    }

    @Test
    public void whenNoHttpLineAnswersTheRtmpLineIsPlayed() throws Exception {
        // serveWith replaces the first text in channels.json with the second, so channel 103's
        // single HTTP line becomes a line at localhost:1, where nothing answers, followed by an
        // RTMP line.
        watch(AppConsole.serveWith("channels.json", "{\"httpurl\": \"{base}/live/103.m3u8\", \"mediaType\": \"LIVE\", \"codec\": \"H.264\"}",
                "{\"httpurl\": \"http://localhost:1/live/103.m3u8\", \"mediaType\": \"LIVE\", \"codec\": \"H.264\"},"
                        + " {\"httpurl\": \"rtmp://localhost/live/103\", \"mediaType\": \"LIVE\", \"codec\": \"H.264\"}"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // Jornal Brasil
        driver.waitSeconds(3);
        // The key is joined straight onto the RTMP URL, with no query string.
        assertEquals("rtmp://localhost/live/103" + LoginManager.getInstance().getLinkProtect(), url());
    }

    @Test
    public void zappingWrapsAroundTheArea() throws Exception {
        watch(AppConsole.serve());
        // From channel 1, DOWN wraps to the last channel of the area, 3, and PAGE_UP then wraps
        // forward from 3 back to 1.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.waitSeconds(1);
        assertEquals("3 Jornal Brasil", shownNumberAndName());
        driver.key(KeyEvent.KEYCODE_PAGE_UP);
        driver.waitSeconds(1);
        assertEquals("1 Noticias 24", shownNumberAndName());
    }

    @Test
    public void areasAndChannelsAreCachedAndAnUnchangedListKeepsTheCache() throws Exception {
        String cms = AppConsole.serve();
        watch(cms);
        ACache cache = ACache.get(app);
        // Each list is stored together with the version the served data gives it.
        assertEquals("areas-1", cache.getAsString("content_version_area"));
        assertEquals("channels-1-1", cache.getAsString("southamerica_live_version_1"));
        // the guide's version, read back for the next guide request
        assertEquals("epg-" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), cache.getAsString("southamerica_epg_list_101"));
        // This ends the first run; the cache on disk stays, since only the @Before clears it.
        driver.close();
        // the next start asks with the cached versions; the server's "2" (not modified) keeps the cached list
        watch(cms);
        assertEquals(stream(cms, "101"), url());
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.texts().contains("Noticias 24"));
    }

    @Test
    public void columnResultFourShowsTheExitDialogAndLeavesAfterItsCountdown() throws Exception {
        // The extra "closed" argument makes the served data end the app: its exit message must
        // show within a second, and the app must be gone 10.5 s later.
        driver.behindEngine(AppConsole.serve(), "closed");
        driver.waitSeconds(1);
        assertTrue(driver.texts().contains(app.getString(R.string.apk_exit_server_no_data)));
        assertNull(driver.waitSeconds(10.5));
    }

    @Test
    public void theExitDialogShownAgainCountsDownOnce() {
        ExitAppView exit = new ExitAppView(Robolectric.buildActivity(Activity.class).setup().get());
        exit.showWithMessage(app.getString(R.string.id_other_device_login));
        // Shown twice with the same message: one countdown must read 5s after 5.5 s, and two
        // running at once would count twice as fast or close the dialog.
        exit.showWithMessage(app.getString(R.string.id_other_device_login));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("OK(5s)", ((TextView) exit.findViewById(R.id.tv_exit)).getText().toString());
        assertTrue(exit.isShowing());
    }

    @Test
    public void homeKeyEndsTheApp() throws Exception {
        watch(AppConsole.serve());
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey is what Android sends when HOME is
        // pressed; the app must end, which settle reports as null.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertNull(driver.settle());
    }

    @Test
    public void aFailedStreamShowsTheRetryDialogAndALostNetworkItsDialog() throws Exception {
        StubServer server = StubServer.start(0);
        // The network probe points at a stub server the test controls, so stopping the stub later
        // makes the load check fail too.
        System.setProperty("poplive.probe.url", server.baseUrl() + "/");
        watch(server.baseUrl() + "/aicms/");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be given back after the loss.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The Robolectric shadow reports no active network, and the broadcast tells the app the
        // network has changed.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The network dialog must be up after 20.5 s and must close within a second once the
        // network is back.
        driver.waitSeconds(20.5);
        assertTrue(NetWorkChangeView.getInstance().isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.waitSeconds(1);
        assertTrue(!NetWorkChangeView.getInstance().isShowing());
        // With the stub stopped, both the probe and the stream requests fail.
        server.stop();
        // the load check fails too, so the first m3u8 link is played, and fails
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        // Polls for up to about 25 s for the retry dialog.
        for (int i = 0; i < 25 && !driver.describe().contains("dialog: LivePlayRetryView"); i++) {
            driver.waitSeconds(1);
        }
        assertTrue(driver.describe().contains("dialog: LivePlayRetryView"));
        assertTrue(driver.texts().contains(app.getString(R.string.play_failed)));
    }
}
