/*
 * Launches the app, waits up to 30 seconds for HomeActivity, and lets it run one more second. It
 * then prints the rendered screen and asserts on the home title, a news row and the banner text
 * that come from the server's data.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertTrue;

import com.dravazo.phone.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the app from its launcher to the screen it settles on, printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsFromSplashToHomeWithTheServersChannelAndNews() {
        AppRunner runner = AppRunner.launch();
        boolean home = runner.reaches(HomeActivity.class, 30000);
        runner.settle(1000);
        String screen = runner.screen();
        // The screen is printed before the assertions, so a failing run still shows what the
        // screen held.
        System.out.println(screen);
        assertTrue(home);
        assertTrue(screen.contains("首页"));
        assertTrue(screen.contains("夏季运动会回顾"));
        // the banner: the home channel's first focus video
        assertTrue(screen.contains("地铁新线路今日开通"));
    }
}
