/*
 * Runs the app from a console. It starts a local stub HTTP server, points the app's address
 * properties at it, launches the app through AppDriver and reads remote commands line by line from
 * standard input. serve and serveWith are also used by other tests to get a CMS address. serve
 * must run before the app starts, because it only sets the system properties the app reads. After
 * each accepted line the console echoes the line and prints the driver's screen description.
 */
package com.brivetor.stv.colortv.poplive;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in servers, the Application, then the launcher activity, driven like a TV remote from standard
 * input. Each line is a key name (DPAD_DOWN, DPAD_CENTER, MENU, BACK, PROG_RED, 0..9...), `text WORD`,
 * `wait N`, `shot FILE.png`, `network down` or `network up`; after each line it prints the foreground activity, open
 * dialogs and texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class AppConsole {

    @Test
    public void run() throws Exception {
        // The driver is created before the server starts. It only captures the Robolectric
        // Application, while launch() is what starts the app, and that comes after serve().
        AppDriver driver = new AppDriver();
        serve();
        driver.launch();
        drive(driver);
    }

    /** Starts the stand-in servers and points the app's settings at them; returns the CMS address. */
    static String serve() throws Exception {
        // Every address below is built from baseUrl(), so no port is fixed in the test.
        StubServer server = StubServer.start(0);
        System.setProperty("poplive.cms.url", server.baseUrl() + "/aicms/");
        System.setProperty("poplive.feedback.url", server.baseUrl() + "/");
        System.setProperty("poplive.update.url", server.baseUrl() + "/");
        System.setProperty("poplive.probe.url", server.baseUrl() + "/");
        System.setProperty("poplive.ping.host", "127.0.0.1");
        // The returned address is the same one given to poplive.cms.url, so callers such as
        // behindEngine use the same CMS the app was told about.
        return server.baseUrl() + "/aicms/";
    }

    /** Serves a copy of the server's data with the text of one file replaced (from, to, ...); gives the CMS address. */
    static String serveWith(String file, String... replace) throws Exception {
        // Works on a fresh temporary copy, so the files under stubs/server/data are never changed.
        // The relative path is resolved against the working directory.
        File data = Files.createTempDirectory("stub-data").toFile();
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        String json = new String(Files.readAllBytes(new File(data, file).toPath()), "UTF-8");
        // replace holds pairs (from, to). With an odd count, the last index overruns and the
        // method throws. Each pair replaces every occurrence, in the given order, so a later pair
        // sees the result of earlier ones.
        for (int i = 0; i < replace.length; i += 2) json = json.replace(replace[i], replace[i + 1]);
        Files.write(new File(data, file).toPath(), json.getBytes("UTF-8"));
        // The finally block clears stub.data whether or not serve() throws, so the property is set
        // only while that call runs.
        System.setProperty("stub.data", data.getPath());
        try {
            return serve();
        } finally {
            System.clearProperty("stub.data");
        }
    }

    /** Reads the remote's lines from standard input and prints the screen after each. */
    static void drive(AppDriver driver) throws Exception {
        // The screen is printed once before any input is read, so the first state is visible
        // before the first command.
        System.out.print(driver.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines are skipped without any echo or description.
            if (line.isEmpty()) continue;
            // The limit of 2 keeps everything after the first word together. "text two words"
            // types "two words", and "wait 2.5" waits two and a half seconds.
            String[] w = line.split("\\s+", 2);
            if (w[0].equals("wait")) {
                driver.waitSeconds(Double.parseDouble(w[1]));
            } else if (w[0].equals("text")) {
                // A bare "text" types the empty string.
                driver.type(w.length > 1 ? w[1] : "");
            } else if (w[0].equals("shot")) {
                driver.shot(w[1]);
            } else if (line.matches("network (up|down)")) {
                driver.network(w[1].equals("up"));
            } else {
                // A key name is looked up with the "KEYCODE_" prefix added. "DPAD_DOWN" becomes
                // KEYCODE_DPAD_DOWN, and "0" becomes KEYCODE_0.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[0]);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    System.out.println("unknown key: " + w[0]);
                    // An unknown key is only reported. Because of the continue, the line is
                    // neither echoed nor followed by a screen description.
                    continue;
                }
                driver.key(code);
            }
            System.out.println("> " + line);
            System.out.print(driver.describe());
        }
    }
}
