/*
 * Runs as a JUnit test only to print. After setup and one login request under handle 1, it idles
 * the main looper so the posted Lua calls have happened, then echoes every LuaBridge line. Nothing
 * is asserted, so it passes whatever Lua receives.
 */
package com.dalrerio.sanguo777;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts Sanguo777 as Android would, then the game's Lua asks for login, as it
 * does first, and this prints what reached the Lua bridge. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(Sanguo777.class).setup();
        Sanguo777.SDKInitlize(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LuaBridge")) {
            System.out.println("Lua got: " + item.msg);
        }
    }
}
