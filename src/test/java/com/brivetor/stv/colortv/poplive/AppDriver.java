/*
 * Acts as the TV box's system around the app inside Robolectric. It keeps its own stack of
 * activity controllers, bottom to top. start pauses and stops the current top and sets up the new
 * one, and settle repeatedly runs the main looper, takes up activities and services the app asked
 * the shadows to start, and tears down finishing activities, restarting the one below. Every
 * public action (key, type, network, waitSeconds) ends in settle, so callers always get the
 * settled foreground activity. The host's running-task list is rewritten whenever the stack may
 * have changed, so the app sees the right activity on top. Screen reading (windows, describe,
 * texts, shot) walks the shadow window manager's views.
 */
package com.brivetor.stv.colortv.poplive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivetor.login.EngineSuccess;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.colortv.poplive.activity.PlayActivity;
import com.brivetor.stv.rxbus.RxBusManager;
import com.brivetor.stv.utils.SharedPreferencesUtil;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Plays the host (a TV box's launcher) for the app under Robolectric: starts the launcher activity of the
 * manifest, starts the activities and services the app asks for, sends remote keys to the focused window,
 * lets the app's clock and threads run, ends a VideoView's video after its length, and reads the screen.
 */
public class AppDriver {
    /**
     * Taken once at construction. Every driver in the same Robolectric test shares this
     * Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers from bottom to top. The last one is the foreground activity, reached through
     * top().
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Identity keys: each VideoView instance maps to the uptime at which its current video is due
     * to end.
     */
    private final Map<VideoView, Long> videoEnds = new IdentityHashMap<>();
    /**
     * Controllers that were paused and stopped because another activity was started over them.
     * Membership decides whether teardown must still pause and stop, and whether the activity is
     * restarted when it comes back on top.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /**
     * The network info seen on the first network() call, kept so that bringing the network up
     * restores it.
     */
    private NetworkInfo network;

    /** The box: its Wi-Fi MAC, and the activation code kept in its settings (the engine still refuses it). */
    public static final String BOX_MAC = "00:1A:2B:3C:4D:5E";
    public static final String BOX_CODE = "1A2B3C4D5E6F";

    /**
     * Prepares the box, then starts whatever activity the manifest declares as the package's
     * launch entry, and returns the settled foreground activity.
     */
    public Activity launch() throws Exception {
        box();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    /**
     * Begins behind the activation engine: hands LoginManager the engine's success for the box (the CMS at
     * cmsUrl, account "demo"), then opens PlayActivity, as WelcomeActivity does after a success.
     */
    public Activity behindEngine(String cmsUrl) throws Exception {
        // box() runs first, so the Wi-Fi info and the saved code are in place before the engine's
        // message is handled and before PlayActivity starts.
        box();
        EngineSuccess.hand(cmsUrl, "demo", AutoLogin.getDeviceId(), BOX_CODE);
        return start(PlayActivity.class);
    }

    /** As behindEngine(cmsUrl), for another account of the CMS. */
    public Activity behindEngine(String cmsUrl, String account) throws Exception {
        box();
        EngineSuccess.hand(cmsUrl, account, AutoLogin.getDeviceId(), BOX_CODE);
        return start(PlayActivity.class);
    }

    /**
     * Sets up the box's hardware and settings before a run: the Wi-Fi connection reports BOX_MAC,
     * and the preference key "live_sava_code" holds BOX_CODE.
     */
    private void box() {
        RxBusManager.getInstance().unsubscribe(this); // a new run of the app: its bus begins without the last run's views
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress(BOX_MAC);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        SharedPreferencesUtil.put(app, "live_sava_code", BOX_CODE);
        // Leaving touch mode lets views take focus as they do on a remote-driven box, so d-pad
        // keys move a real focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Starts one of the app's activities, as the app itself does. */
    public Activity start(Class<? extends Activity> cls) throws Exception {
        start(new Intent(app, cls));
        return settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // An intent with no component is not started. It is only reported, with its action, data
        // and type.
        if (intent.getComponent() == null) { // the box's other apps (its package installer...): none here
            System.out.println("system: no app for " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The current top is paused and stopped before the new activity is built, and is
        // remembered in stopped so it can be restarted later instead of being created again.
        if (!activities.isEmpty()) stopped.add(top().pause().stop());
        activities.add(Robolectric.buildActivity(cls, intent));
        // The running task is updated before setup(), so while the new activity is created and
        // resumed, the host already reports it as the top activity.
        runningTask();
        top().setup();
    }

    private ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** The foreground activity, after the main looper has run and started/finished activities are handled. */
    public Activity settle() throws Exception {
        // Works in rounds: each round runs the looper and handles started activities, started
        // services, finishing activities and ended videos. Handling one of these can trigger more,
        // so rounds repeat until one changes nothing. The cap of 20 rounds stops an app that keeps
        // starting things from looping forever.
        for (int i = 0; i < 20; i++) {
            runningTask();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            // Each requested service is built, created and given one start command, with flags 0
            // and start id 1. The driver keeps no reference to it afterwards.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
                changed = true;
            }
            // Walks from the top down, so removing an entry does not shift the indexes still to be
            // visited.
            for (int a = activities.size() - 1; a >= 0; a--) {
                if (activities.get(a).get().isFinishing()) {
                    boolean wasTop = a == activities.size() - 1;
                    // An activity that was already stopped is only destroyed. Any other activity
                    // is paused and stopped first, so every activity goes through the full
                    // lifecycle order.
                    ActivityController<? extends Activity> c = activities.remove(a);
                    (stopped.remove(c) ? c : c.pause().stop()).destroy();
                    // Only when the finished activity was the top and the one now exposed had been
                    // stopped is that activity restarted and resumed.
                    if (wasTop && !activities.isEmpty() && stopped.remove(top())) top().restart().resume();
                    changed = true;
                }
            }
            endVideos();
            if (!changed) break;
        }
        runningTask();
        // With an empty stack the result is null.
        return activities.isEmpty() ? null : top().get();
    }

    /** The host's running task: the foreground activity on top. */
    private void runningTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With no activities, the single task reports no top activity.
        task.topActivity = activities.isEmpty() ? null : top().get().getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Ends what is left of the app, as the host does when a run ends: its activities are destroyed, top first. */
    public void close() throws Exception {
        // Stopped controllers are destroyed directly, and the others are paused and stopped first,
        // the same rule settle uses.
        while (!activities.isEmpty()) {
            ActivityController<? extends Activity> c = activities.remove(activities.size() - 1);
            (stopped.remove(c) ? c : c.pause().stop()).destroy();
        }
    }

    /** Lets seconds pass on the app's clock, while its own threads run for as long. */
    public Activity waitSeconds(double seconds) throws Exception {
        // Time advances in 100 ms steps: each step sleeps 100 ms of real time and moves the main
        // looper's clock 100 ms, then settles. Durations round up to whole steps: 2.5 s is 25
        // steps and 0.05 s is one step.
        for (long t = 0; t < seconds * 1000; t += 100) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return settle();
    }

    /** Windows from bottom to top: the activities' and every dialog or overlay the app added. */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        // The shadow window manager's views in the order it lists them; views not currently shown
        // are left out.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.isShown()) shown.add(v);
        }
        return shown;
    }

    /** The window that takes keys: the top one that can take focus. */
    public View focusedWindow() {
        List<View> w = windows();
        // Searches from the top window down. A window whose params are not
        // WindowManager.LayoutParams counts as focusable.
        for (int i = w.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = w.get(i).getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return w.get(i);
            }
        }
        // If every shown window refuses focus, keys go to the top activity's decor view. With no
        // activity at all, the result is null.
        return activities.isEmpty() ? null : top().get().getWindow().getDecorView();
    }

    public Activity key(int keyCode) throws Exception {
        if (keyCode == KeyEvent.KEYCODE_HOME) { // the system takes HOME and tells the apps why it closes their dialogs
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            return settle();
        }
        View window = focusedWindow();
        // With no window to take the key, the key is dropped and the screen only settles.
        if (window == null) return settle();
        boolean handled = window.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
        // what no view takes, the window moves focus with, as the framework's input stage does
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // The DOWN event's result decides the fallback: only a d-pad key that no view handled,
        // with some view holding focus, makes the driver move focus itself.
        View focused = window.findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        // The matching UP event always follows, whether or not the DOWN was handled, and its
        // result is ignored.
        window.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        return settle();
    }

    /** Takes the box's network down or brings it back: the system's connectivity state, then its broadcast. */
    public Activity network(boolean up) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info is captured only while the field is still null, so a later "down" does not
        // overwrite the original network with null.
        if (network == null) network = cm.getActiveNetworkInfo();
        // Down clears the active network. Up restores the info captured on the first call.
        shadowOf(cm).setActiveNetworkInfo(up ? network : null);
        shadowOf(cm).setDefaultNetworkActive(up);
        // EXTRA_NO_CONNECTIVITY carries the opposite of up, so a receiver sees true when the
        // network goes down.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        return settle();
    }

    public Activity type(String word) throws Exception {
        View focus = focusedWindow() == null ? null : focusedWindow().findFocus();
        // Text is appended only when the focused view is an EditText. Otherwise nothing is typed,
        // but the screen still settles.
        if (focus instanceof EditText) ((EditText) focus).append(word);
        return settle();
    }

    public void shot(String file) throws Exception {
        List<View> w = windows();
        // The bitmap takes the size of the first (bottom) window, so anything drawn outside it is
        // cut off. With no windows it is 1 by 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(w.isEmpty() ? 1 : w.get(0).getWidth(), w.isEmpty() ? 1 : w.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Windows are drawn in list order at their screen positions, so a later window paints over
        // earlier ones. save and restore undo each translation.
        for (View v : w) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The foreground activity, the open dialogs and windows, and the texts they show. */
    public String describe() {
        StringBuilder s = new StringBuilder();
        s.append("activity: ").append(activities.isEmpty() ? "none" : top().get().getClass().getSimpleName()).append('\n');
        for (View w : windows()) {
            Object owner = w;
            // A decor view is reported under its window's callback, usually the Activity or Dialog
            // that owns it. Other window roots are reported as themselves.
            if (w.getClass().getName().endsWith("DecorView")) {
                Window.Callback cb = windowCallback(w);
                owner = cb == null ? w : cb;
            }
            // Activity windows are left out here, since the first line already names the
            // foreground activity.
            if (owner instanceof Activity) continue;
            s.append(owner instanceof Dialog ? "dialog: " : "window: ").append(owner.getClass().getSimpleName()).append('\n');
        }
        for (View w : windows()) texts(w, s);
        View focus = focusedWindow() == null ? null : focusedWindow().findFocus();
        // The resource name is printed only for positive ids. A view with no id, such as NO_ID
        // (-1), gets an empty name after its class.
        s.append("focus: ").append(focus == null ? "none" : focus.getClass().getSimpleName() + " " + (focus.getId() > 0 ? focus.getResources().getResourceEntryName(focus.getId()) : "")).append('\n');
        return s.toString();
    }

    public String texts() {
        StringBuilder s = new StringBuilder();
        for (View w : windows()) texts(w, s);
        return s.toString();
    }

    /**
     * Reads the decor view's private mWindow field by reflection. Any failure, such as a missing
     * field or a null window, gives null, and describe then falls back to the view itself.
     */
    private static Window.Callback windowCallback(View decor) {
        try {
            java.lang.reflect.Field f = decor.getClass().getDeclaredField("mWindow");
            f.setAccessible(true);
            return ((Window) f.get(decor)).getCallback();
        } catch (Exception e) {
            return null;
        }
    }

    private static void texts(View v, StringBuilder s) {
        // A hidden view ends the walk for its whole subtree, so text inside hidden containers is
        // never listed.
        if (!v.isShown()) return;
        // EditText and Button are TextViews too, so their text is listed as well. Empty texts are
        // skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append("  text: ").append(((TextView) v).getText()).append(v.isFocused() ? "  [focused]" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** A video given to a VideoView ends after its length on the app's clock. */
    private void endVideos() throws Exception {
        for (View w : windows()) {
            for (VideoView v : videos(w, new ArrayList<VideoView>())) {
                ShadowVideoView sv = Shadow.extract(v);
                // Only a view whose shadow state is START is timed. The first time it is seen, its
                // end is set; from then on it ends once the clock passes that end.
                if (sv.getCurrentVideoState() != ShadowVideoView.START) continue;
                Long end = videoEnds.get(v);
                if (end == null) {
                    // The length is measured from the video file. A length of 0 means the video
                    // ends at the next settle that finds it playing.
                    videoEnds.put(v, SystemClock.uptimeMillis() + length(sv.getVideoURIString()));
                } else if (SystemClock.uptimeMillis() >= end && sv.getOnCompletionListener() != null) {
                    v.stopPlayback();
                    // The listener gets null in place of a MediaPlayer.
                    sv.getOnCompletionListener().onCompletion(null);
                }
            }
        }
    }

    private static List<VideoView> videos(View v, List<VideoView> found) {
        if (v instanceof VideoView) found.add((VideoView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) videos(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    /** Milliseconds an MP4 lasts, from its movie header; 0 when it can't be read. */
    private long length(String uri) {
        Uri u = Uri.parse(uri);
        String name = u.getLastPathSegment();
        // A resource URI names its resource either by number or as type/name under the package
        // authority. For ".../raw/intro", the name is "intro", the type is "raw" and the package
        // is the authority.
        int id = name.matches("\\d+") ? Integer.parseInt(name)
                : app.getResources().getIdentifier(name, u.getPathSegments().get(0), u.getAuthority());
        try (InputStream in = app.getResources().openRawResource(id)) {
            DataInputStream d = new DataInputStream(in);
            // Walks the MP4 boxes. Each box starts with a 4-byte size and a 4-byte type, and the
            // size includes those 8 bytes.
            while (true) {
                long size = d.readInt() & 0xffffffffL;
                String type = new String(new byte[] {d.readByte(), d.readByte(), d.readByte(), d.readByte()}, "US-ASCII");
                // moov only contains other boxes, so the walk goes straight into its children
                // instead of skipping it.
                if (type.equals("moov")) continue;
                if (type.equals("mvhd")) {
                    int version = d.readByte();
                    // Skips the 3 flag bytes and the creation and modification times: 8 bytes for
                    // version 0, 16 bytes for version 1.
                    d.skipBytes(3 + (version == 1 ? 16 : 8));
                    long scale = d.readInt() & 0xffffffffL;
                    long duration = version == 1 ? d.readLong() : d.readInt() & 0xffffffffL;
                    // Turns time-scale units into milliseconds: a duration of 3000 at scale 600
                    // gives 5000 ms.
                    return duration * 1000 / scale;
                }
                d.skipBytes((int) size - 8);
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
