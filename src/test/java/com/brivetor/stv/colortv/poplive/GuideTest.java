/*
 * Drives the live screen through AppDriver to exercise the channel list, programme guide, search,
 * filter, favourites, history, reminders and catch-up. A few unit checks call the filter, index
 * and database helpers directly. Most tests start behind the engine on the live screen against a
 * fresh stub server, and because reminders, favourites and history live in the app's database,
 * several tests clear them first. Navigation is expressed as remote key sequences, so each
 * assertion depends on where focus has moved.
 */
package com.brivetor.stv.colortv.poplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.stv.bean.PlayBackBean;
import com.brivetor.stv.colortv.poplive.activity.PlayBackActivity;
import com.brivetor.stv.colortv.poplive.adapter.ProgramAdapter;
import com.brivetor.login.LoginManager;
import com.brivetor.stv.events.LoadAdultEvent;
import com.brivetor.stv.events.StartRecordingEvent;
import com.brivetor.stv.rxbus.RxBusManager;
import com.database.DBLiveVideoSubscribeDao;
import com.db.DbManager;
import com.utils.LiveVideoSubscribeDBUtil;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;

import com.brivetor.stv.bean.CategoryListBean;
import com.brivetor.stv.bean.CategorysBean;
import com.brivetor.stv.bean.ChannelEpgBean;
import com.brivetor.stv.colortv.poplive.activity.PlayActivity;
import com.brivetor.stv.colortv.poplive.adapter.EpgAdapter;
import com.brivetor.stv.colortv.poplive.util.LiveIndexUtil;
import com.brivetor.stv.player.IjkRecorderVideoView;
import com.brivetor.stv.utils.DateUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.brivetor.stv.view.MyListView;
import com.google.gson.Gson;
import com.brivetor.stv.bean.ChannelListBean;
import com.brivetor.stv.bean.LinksBean;
import com.brivetor.stv.bean.TagListBean;
import com.brivetor.stv.colortv.poplive.util.FilterRequest;
import com.utils.LiveFavDBUtil;
import com.utils.LiveHisDBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The guide, search, filter, favourites, history, reminders and catch-up, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class GuideTest {

    /** The live screen of a walk stays the engine's link listener; the next walk begins without it. */
    @After
    public void forgetTheLiveScreen() {
        // Without unregistering, the listener set by one test's live screen would remain
        // registered when the next test starts.
        LoginManager.getInstance().unregisterLinkChangedListener();
    }

    /**
     * Builds a channel named "ch" plus its id, with one tag per given tag id.
     */
    private static ChannelListBean channel(String id, String proType, String... tags) {
        ChannelListBean c = new ChannelListBean();
        c.setId(id);
        c.setName("ch" + id);
        c.setProType(proType);
        ArrayList<TagListBean> tagList = new ArrayList<>();
        for (String t : tags) {
            TagListBean tag = new TagListBean();
            tag.setId(t);
            tagList.add(tag);
        }
        c.setTagList(tagList);
        return c;
    }

    private static ArrayList<ChannelListBean> list(ChannelListBean... c) {
        // Wrapped in an ArrayList, since Arrays.asList gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(c));
    }

    private static ArrayList<String> ids(CategorysBean bean) {
        ArrayList<String> ids = new ArrayList<>();
        for (ChannelListBean c : bean.getChannelListBeen()) ids.add(c.getId());
        return ids;
    }

    @Test
    public void reminderCountdownGuideAndCatchUpFromTheChannelList() throws Exception {
        // a reminder on the playing channel 40 s ahead: the countdown opens 30 s before and plays after 10 s
        long start = System.currentTimeMillis() + 40000;
        // The test's date pattern is reused for both the reminder's day and its key.
        String today = new SimpleDateFormat("yyyyMM-dd", Locale.getDefault()).format(new Date());
        LiveVideoSubscribeDBUtil.addSubscribe("Noticias 24", today, "Soon", "" + start, "" + (start + 60000), "1", "101",
                today + start, start + "Soon101", "", true, "SUBSCRIBE");
        AppDriver driver = new AppDriver();
        driver.behindEngine(AppConsole.serve());
        // The countdown opens about 10 s into the waits (40 s ahead minus 30 s), so it is checked
        // at 14 s and expected to be gone by 26 s.
        driver.waitSeconds(14);
        assertTrue(driver.describe(), driver.describe().contains("dialog: SubscribeView"));
        driver.waitSeconds(12);
        assertFalse(driver.describe().contains("dialog: SubscribeView"));
        // The update offer may cover the screen after the start; BACK closes it before the remote
        // navigates.
        if (driver.describe().contains("UpdateInstallView")) driver.key(KeyEvent.KEYCODE_BACK);

        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        String week = driver.texts();
        assertTrue(week, week.contains(new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date())));
        assertTrue(week, week.contains("00:00-06:00  Night News"));
        // another day asks the EPG server once; back on today, the day is taken from the cache
        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        System.setOut(new PrintStream(requests, true));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.waitSeconds(1);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.waitSeconds(1);
        System.setOut(out);
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of matches: "a onedayEpg b" gives 2 parts, which is 1 request.
        assertEquals(requests.toString(), 1, requests.toString().split("onedayEpg", -1).length - 1);
        assertTrue(driver.texts().contains("00:00-06:00  Night News"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(driver.texts().contains("Description: The night's headlines"));
        driver.key(KeyEvent.KEYCODE_PROG_GREEN);
        // GREEN on a programme that has already aired shows the not_subscribe text and creates no
        // reminder.
        assertTrue(driver.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.not_subscribe)));

        Activity playBack = driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playBack instanceof PlayBackActivity);
        PlayBackBean bean = (PlayBackBean) playBack.getIntent().getSerializableExtra("backplay_bean");
        // The catch-up link names channel 101 with mode, params, start and end times, and type 3.
        assertTrue(bean.getPlayUrl(), bean.getPlayUrl().matches("http://.*/playback/101\\.m3u8\\?mode=1&params=.+&start=\\d+&end=\\d+&type=3"));
        assertEquals(LoginManager.getInstance().getLinkProtect(), bean.getPlaykey());
        // OK pauses and plays again; RIGHT, then LEFT back to the start, and the bar goes on with the play
        TextView time = playBack.findViewById(R.id.tv_play_time);
        driver.waitSeconds(3);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        String paused = time.getText().toString();
        driver.waitSeconds(2);
        // While paused, the time shown stays the same across two seconds.
        assertEquals(paused, time.getText().toString());
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // RIGHT then LEFT brings playback back to 00:00:00, and the bar then moves on from there.
        assertEquals("00:00:00", time.getText().toString());
        driver.waitSeconds(2);
        assertFalse(time.getText().toString().equals("00:00:00"));
        driver.key(KeyEvent.KEYCODE_BACK); // the bar goes first
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.describe(), driver.describe().contains("dialog: StopPlayBackView"));
        // out of catch-up, the network comes and goes; live TV follows the next play key again
        Activity live = driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(live instanceof PlayActivity);
        driver.network(false);
        driver.waitSeconds(1);
        driver.network(true);
        driver.waitSeconds(1);
        LoginManager.getInstance().updatePlayLink("0123456789abcdef");
        driver.waitSeconds(1);
        String url = ((IjkRecorderVideoView) live.findViewById(R.id.ijk_player)).getPlayUrl();
        // After the network returns and the play link changes, the live player's address ends with
        // the new key.
        assertTrue(url, url.endsWith("&key=0123456789abcdef"));
        // opened without its programme, catch-up closes at once
        assertTrue(driver.start(PlayBackActivity.class) instanceof PlayActivity);
    }

    /** Behind the engine on the live screen, with the update offer that comes after the start closed. */
    private static Activity liveScreen(AppDriver driver) throws Exception {
        // The 8-second wait lets the start finish before the update offer, if any, is closed.
        Activity play = driver.behindEngine(AppConsole.serve());
        driver.waitSeconds(8);
        if (driver.describe().contains("UpdateInstallView")) driver.key(KeyEvent.KEYCODE_BACK);
        return play;
    }

    @Test
    public void filterFavouritesHistoryAndSearchFromTheChannelList() throws Exception {
        AppDriver driver = new AppDriver();
        liveScreen(driver);
        // The 3-second wait gives the channel reached with UP time to enter the history.
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // World News HD joins the history
        driver.waitSeconds(3);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(driver.describe().contains("dialog: FilterView"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        String filtered = driver.texts();
        // The filter reached by two DOWNs and OK keeps the Spanish news channel and drops World
        // News HD.
        assertTrue(filtered, filtered.contains("News / Spanish") && filtered.contains("Noticias 24") && !filtered.contains("World News HD"));

        // YELLOW saves the selected channel as a favourite. The channel list then goes up the area
        // column, where Noticias 24 is expected in both areas reached.
        driver.key(KeyEvent.KEYCODE_PROG_YELLOW);
        driver.waitSeconds(1);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.waitSeconds(2);
        assertTrue(driver.texts(), driver.texts().contains("Noticias 24"));
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.waitSeconds(2);
        assertTrue(driver.texts(), driver.texts().contains("Noticias 24"));
        // the filter in History filters the history, not the favourites
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_PROG_RED);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        String history = driver.texts();
        // The filter opened in the history area lists the English history, including World News
        // HD.
        assertTrue(history, history.contains("History/English") && history.contains("World News HD"));

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Digit keys type into search: "24" matches one channel, and after DEL and 9 the search
        // finds nothing.
        driver.key(KeyEvent.KEYCODE_2);
        driver.key(KeyEvent.KEYCODE_4);
        driver.waitSeconds(2);
        assertTrue(driver.texts().contains("Result(1)"));
        driver.key(KeyEvent.KEYCODE_DEL);
        driver.key(KeyEvent.KEYCODE_9);
        driver.waitSeconds(2);
        assertTrue(driver.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.not_data)));
    }

    @Test
    public void delRemovesTheChosenReminderAndFavouritesRefuseAnAdultChannel() throws Exception {
        long start = System.currentTimeMillis() + 3600000;
        String today = new SimpleDateFormat("yyyyMM-dd", Locale.getDefault()).format(new Date());
        for (String title : new String[] {"Early", "Late"}) {
            // Each reminder starts a minute after the last, an hour or more ahead: Early first,
            // then Late, each lasting a minute.
            start += 60000;
            LiveVideoSubscribeDBUtil.addSubscribe("Noticias 24", today, title, "" + start, "" + (start + 60000), "1", "101",
                    today + start, start + "" + (start + 60000) + title + "101", "", true, "SUBSCRIBE");
        }
        AppDriver driver = new AppDriver();
        Activity play = liveScreen(driver);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // Reminders, then its list
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // DEL on the second row removes Late only.
        driver.key(KeyEvent.KEYCODE_DEL);
        driver.waitSeconds(1);
        assertTrue(driver.texts(), driver.texts().contains("Early") && !driver.texts().contains("Late"));

        // the lock opened (the app's event after the password): the adult area shows, its channel is no favourite
        RxBusManager.getInstance().post(new LoadAdultEvent("lock_open"));
        driver.waitSeconds(1);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 6; i++) driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.waitSeconds(2);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_PROG_YELLOW);
        driver.waitSeconds(1);
        // YELLOW on adult channel 501 shows the not_sava_fav hint and saves nothing.
        assertEquals(play.getString(R.string.not_sava_fav), ((TextView) play.findViewById(R.id.mv_hint)).getText().toString());
        assertFalse(LiveFavDBUtil.isFavorite("501"));
        driver.close();
    }

    @Test
    public void historyOpensOnThePlayingChannel() throws Exception {
        // History is emptied first, so only this test's channel changes are in it.
        LiveHisDBUtil.clearHistory();
        AppDriver driver = new AppDriver();
        Activity play = liveScreen(driver);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // Jornal Brasil, the third of News, joins the history after Noticias 24
        driver.waitSeconds(3);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.waitSeconds(1);
        ListView history = play.findViewById(R.id.lv_program);
        // The history list's selected row is the playing channel, read from the adapter at the
        // selected position.
        assertEquals("Jornal Brasil", ((ProgramAdapter) history.getAdapter()).getChannels().get(history.getSelectedItemPosition()).getName());
        driver.close();
    }

    private static String savedAs(String title) {
        // Expects the title to name exactly one reminder row, which the test ensures by clearing
        // reminders first, and returns its saved state.
        return DbManager.getDaoSession().getDBLiveVideoSubscribeDao().queryBuilder()
                .where(DBLiveVideoSubscribeDao.Properties.nameProperty.eq(title)).unique().getSavaState();
    }

    @Test
    public void aComingProgrammeGoesFromReminderToRecordingAndBack() throws Exception {
        LiveVideoSubscribeDBUtil.clearSubscribe();
        AppDriver driver = new AppDriver();
        liveScreen(driver);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // tomorrow
        driver.waitSeconds(1);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(driver.texts().contains("Description: News, weather and traffic"));
        driver.key(KeyEvent.KEYCODE_PROG_GREEN);
        // GREEN on a coming programme saves it as a reminder, state "SUBSCRIBE".
        assertEquals("SUBSCRIBE", savedAs("Morning News"));
        // Posting the event stands for pressing OK in the recording dialog.
        RxBusManager.getInstance().post(new StartRecordingEvent()); // the recording dialog's OK
        driver.settle();
        assertEquals("REC", savedAs("Morning News"));
        driver.key(KeyEvent.KEYCODE_PROG_GREEN);
        // A second GREEN turns the recording back into a reminder.
        assertEquals("SUBSCRIBE", savedAs("Morning News"));
        driver.close();
    }

    @Test
    public void aGuideTheServerNoLongerHasLeavesTheCacheAndARowMayLackItsTimes() throws Exception {
        // Desenhos (402) has no guide on the server: its answer -1 drops today's guide cached before
        String key = "402southamerica_epg_list_" + DateUtil.getMillisecondsOfDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        ChannelEpgBean stale = new Gson().fromJson("{\"result\":\"0\",\"epg\":[{\"channelId\":\"402\",\"programmes\":"
                + "[{\"title\":\"Open end\",\"start\":\"" + (System.currentTimeMillis() - 60000) + "\"}]}]}", ChannelEpgBean.class);
        ACache.get(RuntimeEnvironment.getApplication()).put(key, stale);
        AppDriver driver = new AppDriver();
        liveScreen(driver);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.waitSeconds(2);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // its guide
        driver.waitSeconds(2);
        assertTrue(driver.texts(), driver.texts().contains("Desenhos"));
        // After the guide is opened, the stale entry for today is no longer in the cache.
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsObject(key));
        driver.close();

        // a programme the server sent without its end is listed, in the upcoming colour
        EpgAdapter adapter = new EpgAdapter(RuntimeEnvironment.getApplication());
        adapter.setmChannelEpgBean(stale);
        TextView row = (TextView) adapter.getView(0, null, new MyListView(RuntimeEnvironment.getApplication())).findViewById(R.id.tv_epg_title);
        // The row built from the programme with no end still ends with its title.
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("Open end"));
    }

    @Test
    public void filterKeepsTheChannelsOfTheTag() {
        FilterRequest request = new FilterRequest();
        CategorysBean area = new CategorysBean();
        area.setChannelListBeen(list(channel("1", "1", "21", "43"), channel("2", "1", "22"), channel("3", "1", "21")));
        final CategorysBean[] result = new CategorysBean[1];
        final String[] error = new String[1];
        request.setListener(new FilterRequest.IFilterRequest() {
            @Override public void onResult(CategorysBean cbean) { result[0] = cbean; }
            @Override public void onError(String err) { error[0] = err; }
        });
        // Filtering by tag 21 keeps channels 1 and 3, in their order, and drops channel 2. Results
        // come through the listener after the main looper runs.
        request.setFilterParams(area, "21", "", "", "");
        request.request();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1", "3"), ids(result[0]));
        request.setFilterParams(new CategorysBean(), "21", "", "", "");
        request.request();
        ShadowLooper.idleMainLooper();
        // An area with no channels reports the error "No data".
        assertEquals("No data", error[0]);
        // a channel that no area holds is looked for at the top of the list
        HashMap<String, CategorysBean> areas = new HashMap<>();
        areas.put("1", area);
        CategoryListBean news = new Gson().fromJson("{\"id\":\"1\"}", CategoryListBean.class);
        // Channel 3 is at index 2 of area "1"; channel 9 is in no area and gives index 0.
        assertEquals(2, LiveIndexUtil.indexOfChannelInCategories(areas, "3", Arrays.asList(news)));
        assertEquals(0, LiveIndexUtil.indexOfChannelInCategories(areas, "9", Arrays.asList(news)));
    }

    @Test
    public void favouritesAndHistoryKeepOneRowPerChannelAndNoAdultHistory() throws Exception {
        LiveFavDBUtil.clearFavorites();
        LiveHisDBUtil.clearHistory();
        ArrayList<ChannelListBean> channels = list(channel("7001", "1", "21"), channel("7002", "2"));
        for (int i = 0; i < 2; i++) {
            // Adding channel 7001 twice leaves a single favourite row.
            LiveFavDBUtil.addFavorite(new HashMap<String, CategorysBean>(), channels, 0, true, "");
            Thread.sleep(500);
        }
        assertTrue(LiveFavDBUtil.isFavorite("7001"));
        assertEquals(Arrays.asList("7001"), ids(LiveFavDBUtil.queryAllFavorites()));
        LiveFavDBUtil.removeFavorite("7001");
        assertFalse(LiveFavDBUtil.isFavorite("7001"));

        LiveHisDBUtil.addHistory(new HashMap<String, CategorysBean>(), channels, 0, "");
        Thread.sleep(500);
        LiveHisDBUtil.addHistory(new HashMap<String, CategorysBean>(), channels, 0, "");
        LiveHisDBUtil.addHistory(new HashMap<String, CategorysBean>(), channels, 1, "");
        Thread.sleep(500);
        // History also keeps one row for 7001, and 7002 (proType "2") is left out.
        assertEquals(Arrays.asList("7001"), ids(LiveHisDBUtil.queryAllHistory()));

        // a channel whose link gives no codec: its link comes back from favourites and history
        LinksBean link = new LinksBean();
        link.setHttpurl("http://127.0.0.1/live/7003.m3u8");
        link.setCodec("");
        link.setServer("s1");
        link.setFilmid("f1");
        ChannelListBean noCodec = channel("7003", "1");
        noCodec.setLinks(new ArrayList<>(Arrays.asList(link)));
        LiveFavDBUtil.addFavorite(new HashMap<String, CategorysBean>(), list(noCodec), 0, true, "");
        LiveHisDBUtil.addHistory(new HashMap<String, CategorysBean>(), list(noCodec), 0, "");
        Thread.sleep(500);
        // A link with an empty codec comes back from favourites with that empty codec.
        assertEquals("", LiveFavDBUtil.queryAllFavorites().getChannelListBeen().get(0).getLinks().get(0).getCodec());
        ArrayList<String> seen = new ArrayList<>();
        for (ChannelListBean c : LiveHisDBUtil.queryAllHistory().getChannelListBeen())
            seen.add(c.getId() + " " + (c.getLinks().isEmpty() ? "" : c.getLinks().get(0).getHttpurl()));
        assertTrue(seen.toString(), seen.contains("7003 http://127.0.0.1/live/7003.m3u8"));
    }
}
