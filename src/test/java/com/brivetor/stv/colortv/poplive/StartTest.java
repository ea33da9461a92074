/*
 * Robolectric tests that start the app as on a TV box, through a fresh AppDriver that launches it,
 * advances time, sends keys and toggles the network. They check what LoginActivity shows and how
 * its keypad edits the code, that the login screen stays quiet once the app has moved on to
 * PlayActivity, where AutoLogin gets its device id and code, and which text each refusal code maps
 * to.
 */
package com.brivetor.stv.colortv.poplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivetor.login.EngineSuccess;
import com.brivetor.stv.autologin.AutoLogin;
import com.brivetor.stv.colortv.poplive.activity.PlayActivity;
import com.brivetor.stv.colortv.poplive.login.activity.LoginActivity;
import com.brivetor.stv.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Start-up and activation, as a TV box starts the app: the engine refuses every login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class StartTest {
    /**
     * JUnit builds a new StartTest for every test method, so each test drives its own app instance
     * from launch.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not in the current layout.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startUpEndsOnTheLoginScreenAndConnectIsRefused() throws Exception {
        // launch() returns the first activity, and waitSeconds returns whichever activity is
        // current once that much time has been driven.
        assertEquals("WelcomeActivity", driver.launch().getClass().getSimpleName());
        Activity login = driver.waitSeconds(4);
        assertTrue(login instanceof LoginActivity);
        // The label is the devices_id string followed by the same id that AutoLogin.getDeviceId
        // returns in deviceIdComesFromTheWifiMacAndTheCodeFromTheSettings.
        assertEquals(string(R.string.devices_id) + "896HGNHI00", text(login, R.id.tv_mac));
        assertEquals(AppDriver.BOX_CODE, text(login, R.id.et_input));
        // Presses Connect with the pre-filled code. The refusal shows the same text that
        // refusalCodesHaveTheirTexts maps to code -2.
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.waitSeconds(1.5);
        assertEquals(string(R.string.account_no_permission), text(login, R.id.mv_hint));
    }

    @Test
    public void keypadBuildsTheCodeAndAnEmptyCodeShowsItsHint() throws Exception {
        driver.launch();
        Activity login = driver.waitSeconds(4);
        // At mdpi one dp is one pixel, so the measured height equals the key's height in dp.
        assertEquals(52, ((ViewGroup) login.findViewById(R.id.rv_login)).getChildAt(0).getHeight()); // a key's own height
        // Twelve deletes empty the field only because the pre-filled code is at most twelve
        // characters long.
        for (int i = 0; i < 12; i++) driver.key(KeyEvent.KEYCODE_DEL);
        assertEquals("", text(login, R.id.et_input));
        // With an empty field, Connect only shows the input_code_null hint.
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(string(R.string.input_code_null), text(login, R.id.mv_hint));
        // A hardware digit key types directly. DPAD_UP moves keypad focus to a key that enters F,
        // and DPAD_CENTER presses it, so the field reads "7" then "7F".
        driver.key(KeyEvent.KEYCODE_7);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("7F", text(login, R.id.et_input));
    }

    @Test
    public void theLoginScreenLeftForLiveTvStaysQuiet() throws Exception {
        driver.launch();
        assertTrue(driver.waitSeconds(4) instanceof LoginActivity);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER); // Connect, refused; then the engine's success is handed in, as the test begins behind it
        driver.waitSeconds(1.5);
        // The success is handed in with account "demo", the box's own device id and code, against
        // servers freshly served by AppConsole.
        EngineSuccess.hand(AppConsole.serve(), "demo", AutoLogin.getDeviceId(), AppDriver.BOX_CODE);
        assertTrue(driver.waitSeconds(3) instanceof PlayActivity);
        // A one-second outage and then recovery. The test name says the login screen left behind
        // must not raise its reconnect toast.
        driver.network(false);
        driver.waitSeconds(1);
        driver.network(true);
        driver.waitSeconds(1);
        assertFalse(ShadowToast.showedToast("The network is back to normal, please login again!"));
        driver.close();
    }

    @Test
    public void deviceIdComesFromTheWifiMacAndTheCodeFromTheSettings() throws Exception {
        driver.launch();
        assertEquals("896HGNHI00", AutoLogin.getDeviceId());
        assertEquals(AppDriver.BOX_CODE, AutoLogin.getCode());
        // A stored live_sava_mac overrides the Wi-Fi MAC and comes back upper-cased: "ab12"
        // becomes "AB12".
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), "live_sava_mac", "ab12");
        assertEquals("AB12", AutoLogin.getDeviceId());
    }

    @Test
    public void refusalCodesHaveTheirTexts() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Traced codes: -2 gives no permission, 1 gives expired, -31 gives the not-my-box text
        // with "-31" inserted, -4 gives login_error_code with "-4", and anything else such as 99
        // gives the generic login_fail with its number.
        assertEquals(string(R.string.account_no_permission), LoginActivity.getLoginErrorMessage(c, -2));
        assertEquals(string(R.string.your_code_is_expired), LoginActivity.getLoginErrorMessage(c, 1));
        assertEquals(c.getString(R.string.login_fail_not_my_box, "-31"), LoginActivity.getLoginErrorMessage(c, -31));
        assertEquals(c.getString(R.string.login_error_code, "-4"), LoginActivity.getLoginErrorMessage(c, -4));
        assertEquals(c.getString(R.string.login_fail, "99"), LoginActivity.getLoginErrorMessage(c, 99));
    }
}
