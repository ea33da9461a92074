/*
 * Tests the MENU jobs on the live screen, and the dialogs, services and managers they use.
 * menuJobsRunOnTheLiveScreen walks the whole menu in one app run with remote keys, reading each
 * result from the hint view. The other tests build a single dialog, service or activity and watch
 * what it sends over RxBusManager: collect subscribes to one event type and appends each event to
 * the shared events list, and lastHint runs the main looper and picks the newest RemindTextEvent.
 * Server URLs are redirected with system properties or serveWith text replacements, and stored
 * values such as lock_passwad and tinker_patch_version carry results from app code to the
 * assertions.
 */
package com.brivetor.stv.colortv.poplive;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivetor.LogFeedbackManager;
import com.brivetor.bean.UpgradeBean;
import com.brivetor.server.FixPatchServer;
import com.brivetor.server.UpgradeServer;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.DevciesManager;
import com.brivetor.stv.colortv.poplive.activity.FeedbackActivity;
import com.brivetor.stv.colortv.poplive.dialog.ChildLockView;
import com.brivetor.stv.colortv.poplive.dialog.MenuSetPwdView;
import com.brivetor.stv.events.CallLockEvent;
import com.brivetor.stv.events.ChildrenLockEvent;
import com.brivetor.stv.events.LoadAdultEvent;
import com.brivetor.stv.events.RemindTextEvent;
import com.brivetor.stv.feedback.FeedbackInfo;
import com.brivetor.stv.feedback.FeedbackManager;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.brivetor.stv.utils.cache.ACache;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenroza.tinkerlib.bean.CheckPatchBean;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu on the live screen (MENU), behind the activation engine, and the rules its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class MenuTest {
    private final AppDriver driver = new AppDriver();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order by the subscriptions collect makes; each test instance has a new
     * list.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void close() throws Exception {
        driver.close();
    }

    private void keys(int... codes) throws Exception {
        for (int code : codes) driver.key(code);
    }

    private String hint(Activity play) {
        return ((TextView) play.findViewById(R.id.mv_hint)).getText().toString();
    }

    private <T> void collect(Class<T> type) {
        // The error consumer ignores failures, so a broken event only shows up as a missing entry
        // in events.
        RxBusManager.getInstance().subscribe2(type, new Consumer<T>() {
            @Override
            public void accept(T o) {
                events.add(o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
            }
        });
    }

    private String lastHint() {
        // Runs the tasks queued on the main looper first, so that events posted there are already
        // in the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Searches from the end so the newest hint wins; the result is null when no hint has come.
        for (int i = events.size() - 1; i >= 0; i--)
            if (events.get(i) instanceof RemindTextEvent) return ((RemindTextEvent) events.get(i)).msg;
        return null;
    }

    @Test
    public void menuJobsRunOnTheLiveScreen() throws Exception {
        ACache.get(app).clear(); // a first start: the channel list has never been filled
        Activity play = driver.behindEngine(AppConsole.serve());
        // Gives the start time to finish and show its update dialog, which the BACK below closes.
        driver.waitSeconds(8);
        keys(KEYCODE_BACK, KEYCODE_MENU); // the update dialog of the start, then the menu
        // Parental lock: the switch asks the password (default); a wrong one first, then the lock is on and the adult areas come
        collect(LoadAdultEvent.class);
        // 1234 is the wrong try; the CENTER after the wait submits it, and the fail hint must
        // show.
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_ENTER);
        driver.waitSeconds(1);
        driver.key(KEYCODE_DPAD_CENTER);
        assertEquals(app.getString(R.string.lock_pwd_fail), hint(play));
        // Four DELs clear the four digits before the right password is typed.
        keys(KEYCODE_DEL, KEYCODE_DEL, KEYCODE_DEL, KEYCODE_DEL, KEYCODE_8, KEYCODE_9, KEYCODE_8, KEYCODE_9, KEYCODE_DPAD_CENTER);
        assertEquals(app.getString(R.string.lock_switch_on), SharedPreferencesUtil.getString(app, "lock_switch", ""));
        // The newest event must be a LoadAdultEvent with lock_open once the lock is on.
        assertEquals("lock_open", ((LoadAdultEvent) events.get(events.size() - 1)).state);
        driver.waitSeconds(3);
        // Devices: the first one is unbound and its row goes
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        driver.waitSeconds(1);
        driver.key(KEYCODE_DPAD_CENTER);
        driver.waitSeconds(1);
        assertEquals(app.getString(R.string.unbundled_ok), hint(play));
        // After the unbind, the list kept by DevciesManager must hold one device.
        assertEquals(1, DevciesManager.getInstance().getmDevicesBean().size());
        // Upload log: the first press registers the log, a second too soon only says it is still collecting, one 10 s later uploads it
        keys(KEYCODE_BACK, KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        driver.waitSeconds(2);
        driver.key(KEYCODE_DPAD_CENTER);
        assertEquals(app.getString(R.string.log_time), hint(play));
        // The 11 s wait goes past the 10 s that must pass after the first press before a press
        // uploads the log.
        driver.waitSeconds(11);
        driver.key(KEYCODE_DPAD_CENTER);
        driver.waitSeconds(2);
        assertEquals(app.getString(R.string.log_send_ok), hint(play));
        // Clear: all local data (the lock password among them)
        SharedPreferencesUtil.putString(app, "lock_passwad", "1111");
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals(app.getString(R.string.clear_all_cache), hint(play));
        assertEquals("", SharedPreferencesUtil.getString(app, "lock_passwad", "x"));
        // About: the box's facts, the IP from /client/ipinfo among them
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        // The About page must show the served box facts and the IP from /client/ipinfo.
        assertTrue(driver.texts().contains("896HGNHI00"));
        assertTrue(driver.texts().contains("127.0.0.1"));
    }

    @Test
    public void aLogOverFiveMbIsSentOnceWhileItsUploadRuns() throws Exception {
        collect(RemindTextEvent.class);
        // Counts the requests the stub receives; it is an AtomicInteger because the handlers run
        // on the pool's threads.
        final AtomicInteger uploads = new AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a second upload be handled while the first one sleeps, so a second
        // send would be counted and not held back.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/collect/logupload.do", ex -> { // an upload that takes 15 s
            uploads.incrementAndGet();
            while (ex.getRequestBody().read(new byte[65536]) >= 0) ;
            try { Thread.sleep(15000); } catch (InterruptedException e) { return; }
            byte[] ok = "{\"result\":\"1\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        slow.start();
        // Sends feedback uploads to the stub; the property is cleared in finally so later tests go
        // back to the default.
        System.setProperty("poplive.feedback.url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        try {
            File log = new File(BaseApplication.mLogPath, "new_supertv_play_log.log");
            log.getParentFile().mkdirs();
            // 6 * 1024 * 1024 = 6291456 bytes of zeros, over the 5 MB in the test name.
            Files.write(log.toPath(), new byte[6 * 1024 * 1024]);
            LogFeedbackManager.getInstance().onUploadIdReceived("1"); // the size is polled 5 s later, then every 10 s
            // Polls fall at 5 s and 15 s; the upload started at 5 s runs until about 20 s, so the
            // poll at 15 s finds it running and must not send again, and exactly one request has
            // come by 17 s.
            driver.waitSeconds(17);
            assertEquals(1, uploads.get());
            // By 22 s the upload started at 5 s has answered result 1, so the success hint must be
            // the newest one.
            driver.waitSeconds(5);
            assertEquals(app.getString(R.string.log_send_ok), lastHint());
        } finally {
            System.clearProperty("poplive.feedback.url");
            slow.stop(0);
        }
    }

    @Test
    public void withNoNewerVersionThePatchIsFetchedCheckedAndReported() throws Exception {
        // the server's data, with this build's version as the newest and a patch for it
        driver.behindEngine(AppConsole.serveWith("app.json", "\"versionCode\": 12", "\"versionCode\": 1"));
        // With the served versionCode 12 replaced by 1, no update dialog may show, and the patch
        // must be stored as version 2.
        driver.waitSeconds(10);
        assertFalse(driver.describe().contains("UpdateInstallView"));
        assertEquals("2", SharedPreferencesUtil.getString(app, "tinker_patch_version", "0"));
    }

    @Test
    public void updateAndPatchWhoseMd5DoesNotMatchAreRefused() throws Exception {
        // no newer version and no patch on the server: only the two downloads below run, each naming a wrong md5
        String cms = AppConsole.serveWith("app.json", "\"versionCode\": 12", "\"versionCode\": 1", "\"patchVersion\": \"2\"", "\"patchVersion\": \"0\"");
        driver.behindEngine(cms);
        driver.waitSeconds(7);
        // The shared start of both JSON beans; each one is finished with a download path on the
        // same CMS server.
        String wrong = "\"md5\": \"0123456789abcdef0123456789abcdef\", \"status\": \"1\", \"result\": \"1\", \"patchVersion\": \"2\", \"url\": \"" + cms;
        // download calls the private method by reflection, so each download runs at once with the
        // bean given here.
        download(Robolectric.buildService(UpgradeServer.class).create().get(), "downloadUpgrade", new Gson().fromJson("{" + wrong + "download/LivePlayer.apk\"}", UpgradeBean.class));
        download(Robolectric.buildService(FixPatchServer.class).create().get(), "downloadPatch", new Gson().fromJson("{" + wrong + "download/patch.apk\"}", CheckPatchBean.class));
        driver.waitSeconds(8);
        assertFalse(driver.describe().contains("UpdateInstallView"));
        // The refused patch must leave the stored patch version at 0.
        assertEquals("0", SharedPreferencesUtil.getString(app, "tinker_patch_version", "0"));
    }

    private static void download(Object server, String method, Object bean) throws Exception {
        // The method is looked up by the bean's exact runtime class, so the parameter type must
        // match it; setAccessible allows the private method to be called.
        Method download = server.getClass().getDeclaredMethod(method, bean.getClass());
        download.setAccessible(true);
        download.invoke(server, bean);
    }

    @Test
    public void feedbackNeedsAKindOrTextAndGoesWithTheLastPlay() throws Exception {
        collect(RemindTextEvent.class);
        // The test reads the feedback bodies from files in this folder whose names start with
        // feedback-.
        File received = new File(System.getProperty("java.io.tmpdir"), "stubserver-received");
        AppConsole.serve();
        // The last play is handed to FeedbackManager, and the sent body must carry its URL.
        FeedbackInfo played = new FeedbackInfo(app);
        played.setChannelName("World News HD");
        played.setVideoUrl("http://127.0.0.1/live/102.m3u8");
        played.setDecoder("1");
        FeedbackManager.getInstance().setFeedbackInfo(played);
        Activity feedback = driver.start(FeedbackActivity.class);
        // With no kind and no text, a submit must only show a hint and leave the activity open.
        feedback.findViewById(R.id.bt_connect).performClick();
        assertEquals(app.getString(R.string.please_input_feedback), lastHint());
        assertFalse(feedback.isFinishing());
        // iv_screen picks the black-screen kind; the typed text has outer spaces, and the body
        // must hold it trimmed: the kind text, then <####>, then "no picture".
        feedback.findViewById(R.id.iv_screen).performClick();
        ((EditText) feedback.findViewById(R.id.et_edit)).setText(" no picture ");
        feedback.findViewById(R.id.bt_connect).performClick();
        assertEquals(app.getString(R.string.feedback_submit_ok), lastHint());
        driver.waitSeconds(1);
        File[] sent = received.listFiles((d, n) -> n.startsWith("feedback-"));
        // Newest file first, since older feedback files may still be in the folder.
        java.util.Arrays.sort(sent, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String body = new String(Files.readAllBytes(sent[0].toPath()), "UTF-8");
        assertTrue(body.contains("http://127.0.0.1/live/102.m3u8"));
        // Compared as Gson output, so quotes and escapes match the way the JSON body writes the
        // text.
        assertTrue(body.contains(new com.google.gson.Gson().toJson(app.getString(R.string.feedback_black_screen) + "<####>no picture")));
    }

    @Test
    public void passwordStepsOldNewAgainWithTheirHints() {
        collect(RemindTextEvent.class);
        MenuSetPwdView pwd = new MenuSetPwdView(new FrameLayout(app));
        // Starts at the first step, where the old password is asked.
        pwd.resetState();
        View v = pwd.getView();
        EditText code = v.findViewById(R.id.et_code);
        TextView title = v.findViewById(R.id.tv_title);
        // Each row gives the typed code, the expected newest hint and the expected title
        // afterwards: 1234 fails as the old password, 8989 passes, 1111 is taken as new, 2222 does
        // not match it and the step stays at "again", 1111 matches and is saved with the title
        // back at old password, and then 8989 fails because 1111 is now stored.
        String[][] steps = {
                {"1234", app.getString(R.string.old_failure), app.getString(R.string.old_password)},
                {"8989", app.getString(R.string.set_pwd_check_ok), app.getString(R.string.new_password)},
                {"1111", app.getString(R.string.please_input_new_pwd), app.getString(R.string.input_again)},
                {"2222", app.getString(R.string.lock_new_pwd_again_format_fail), app.getString(R.string.input_again)},
                {"1111", app.getString(R.string.set_pwd_ok), app.getString(R.string.old_password)},
                {"8989", app.getString(R.string.old_failure), app.getString(R.string.old_password)},
        };
        for (String[] step : steps) {
            code.setText(step[0]);
            v.findViewById(R.id.bt_pwd_ok).performClick();
            assertEquals(step[1], lastHint());
            assertEquals(step[2], title.getText().toString());
        }
        // The stored password must be the one confirmed twice.
        assertEquals("1111", SharedPreferencesUtil.getString(app, "lock_passwad", ""));
    }

    @Test
    public void lockGoesOnOnlyWithThePasswordAndOffHidesAdultAreas() {
        collect(RemindTextEvent.class);
        collect(CallLockEvent.class);
        collect(LoadAdultEvent.class);
        collect(ChildrenLockEvent.class);
        // With a password stored, turning the switch on must ask for it.
        SharedPreferencesUtil.putString(app, "lock_passwad", "4321");
        MenuSetPwdView pwd = new MenuSetPwdView(new FrameLayout(app));
        View sw = pwd.getView().findViewById(R.id.rl_switch_bt);
        sw.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning on sends a CallLockEvent asking for the lock dialog instead of switching on at
        // once.
        assertEquals("openLockPwd", ((CallLockEvent) events.get(events.size() - 1)).mState);

        // The lock dialog is built alone and shown with the same request state the switch sent.
        ChildLockView lock = new ChildLockView(Robolectric.buildActivity(Activity.class).setup().get());
        lock.showLock("openLockPwd");
        EditText code = lock.findViewById(R.id.et_code);
        code.setText("8989"); // the default no longer opens once a password is set
        lock.findViewById(R.id.bt_commit).performClick();
        assertEquals(app.getString(R.string.lock_pwd_fail), lastHint());
        assertTrue(lock.isShowing());
        code.setText("4321");
        lock.findViewById(R.id.bt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());
        assertEquals(app.getString(R.string.lock_switch_on), SharedPreferencesUtil.getString(app, "lock_switch", ""));
        ChildrenLockEvent passed = null;
        for (Object e : events) if (e instanceof ChildrenLockEvent) passed = (ChildrenLockEvent) e;
        assertEquals("openLockPwd", passed.mState); // the request the lock was shown for, after the wrong try too

        sw.performClick(); // off: adult areas go
        shadowOf(Looper.getMainLooper()).idle();
        // Turning off asks for no password: the switch sends lock_close and stores the off value
        // at once.
        assertEquals("lock_close", ((LoadAdultEvent) events.get(events.size() - 1)).state);
        assertEquals(app.getString(R.string.lock_switch_off), SharedPreferencesUtil.getString(app, "lock_switch", ""));
    }
}
