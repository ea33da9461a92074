package com.brivetor.stv.colortv.poplive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A try behind the activation engine (README): like the start, but it begins where the engine's success
 * would lead: the stand-in servers, the engine's success handed to LoginManager, then PlayActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TvBoxResources.class, qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch")
public class TryBehindEngine {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.behindEngine(AppConsole.serve());
        AppConsole.drive(driver);
    }
}
