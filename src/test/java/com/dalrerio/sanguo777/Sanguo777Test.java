/*
 * Drives Sanguo777 inside Robolectric with the stub SDK and bridge, and checks its behaviour
 * through the log lines those stubs write under the tags UCGameSDK and LuaBridge. Each test gets a
 * freshly set-up activity before it calls Sanguo777's static entry points. The logs helper idles
 * the main looper, so work posted for the GL thread has run before anything is compared.
 */
package com.dalrerio.sanguo777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Sanguo777Test {
    /**
     * Order JSON shared with SdkAnswersTest; the expected pay line in rechargeIsLeftUnpaid shows
     * which of its fields reach PaymentInfo.
     */
    static final String ORDER =
            "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"orderAmount\":6,\"roleName\":\"Liu\",\"roleGrade\":\"3\"}";
    private ActivityController<Sanguo777> controller;
    private Sanguo777 activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so the init line is already
        // logged when each test begins; the later indexes of 1 skip it.
        controller = Robolectric.buildActivity(Sanguo777.class).setup();
        activity = controller.get();
    }

    /**
     * Log items accumulate over a test, so each call returns every message of the tag so far, in
     * order, not just the new ones.
     */
    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private int floatButtons() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "UC", View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void startInitialisesUcSdk() {
        assertEquals(Arrays.asList("init cp 49900 game 552397 server 0 PORTRAIT USE_WIDGET"), logs("UCGameSDK"));
    }

    @Test
    public void loginHandsLuaTheSidAndShowsFloatButton() {
        Sanguo777.SDKInitlize(7);
        // The stub draws a new random sid at each login, so the expected code is read back from
        // the SDK rather than fixed.
        String sid = UCGameSDK.defaultSDK().getSid();
        assertEquals(Arrays.asList("call 7 {\"code\":\"" + sid + "\",\"platform\":\"uc\"}", "release 7"), logs("LuaBridge"));
        assertEquals(1, floatButtons());
    }

    @Test
    public void closeRemovesFloatButton() {
        Sanguo777.SDKInitlize(7);
        controller.pause().stop().destroy();
        assertEquals(0, floatButtons());
    }

    @Test
    public void rechargeIsLeftUnpaid() {
        // The stub answers pay with -500 and no order, which reaches Lua as pay_user_exit.
        Sanguo777.staticRecharge(ORDER, 9);
        assertEquals(Arrays.asList("call 9 pay_user_exit", "release 9"), logs("LuaBridge"));
        // Custom info is uid from roleId, region from serverId and goods from orderAmount as a
        // string, in Base64. java.util's basic encoder also writes no line breaks, so both
        // encoders give the same text.
        String custom = java.util.Base64.getEncoder().encodeToString("{\"uid\":\"r1\",\"region\":\"s1\",\"goods\":\"6\"}".getBytes());
        assertEquals("pay role r1 Liu grade 3 amount 6 custom " + custom + " continuous false", logs("UCGameSDK").get(1));
    }

    @Test
    public void rechargeWithBadJsonStopsBeforePay() {
        // Without the other fields, the only UCGameSDK line stays the init one, so pay is never
        // called and Lua gets nothing.
        Sanguo777.staticRecharge("{\"roleId\":\"r1\"}", 9);
        assertEquals(1, logs("UCGameSDK").size());
        assertTrue(logs("LuaBridge").isEmpty());
    }

    @Test
    public void rechargeCentreOpensPointCharge() {
        Sanguo777.staticEnterUCRechargeCenter();
        assertEquals("point charge server 123456", logs("UCGameSDK").get(1));
    }

    @Test
    public void versionIsTheManifestVersionCode() {
        assertEquals(1, Sanguo777.getAppVersionCode());
    }

    @Test
    public void channelIsUc() {
        assertEquals("uc", Sanguo777.getchannelLabel());
        assertEquals("uc", Sanguo777.getPlatformChannel());
    }

    @Test
    public void resourcePathIsFilesDirectory() {
        assertEquals(activity.getFilesDir().getAbsolutePath(), Sanguo777.getAppBaseResourcePath());
    }

    @Test
    public void logsAppendLinesToTheirOwnFiles() throws Exception {
        Sanguo777.writeMsgLog("first");
        Sanguo777.writeMsgLog("second");
        Sanguo777.write_LUA_ERROR_Log("lua error");
        // File names carry a 12-digit stamp, so the files are found by pattern. Each call appends
        // one line, with debug messages and Lua errors going to separate files.
        File[] debug = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("hello_eagle_debug_\\d{12}\\.txt"));
        File[] error = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("hello_eagle_error_\\d{12}\\.txt"));
        assertEquals(Arrays.asList("first", "second"), Files.readAllLines(debug[0].toPath()));
        assertEquals(Arrays.asList("lua error"), Files.readAllLines(error[0].toPath()));
    }

    @Test
    public void exitWithContinueKeepsTheGame() {
        Sanguo777.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In the stub's dialog the negative button is Continue, which answers with code -703.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * Robolectric's fake holder never creates a surface by itself. This helper therefore takes the
     * decor's last child as the video view and calls surfaceCreated on each registered callback to
     * start playback.
     */
    private View playVideo(String name, int handle) {
        Sanguo777.playVideo(name, handle);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = decor.getChildAt(decor.getChildCount() - 1);
        for (SurfaceHolder.Callback callback : shadowOf((VideoView) video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(((VideoView) video).getHolder());
        }
        return video;
    }

    @Test
    public void videoPlaysToItsEndThenCallsLua() {
        // Every source plays as a 500 ms clip with no prepare delay, so it ends within the one
        // second idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        View video = playVideo("intro.mp4", 5);
        assertTrue(logs("LuaBridge").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("call 5 intro.mp4", "release 5"), logs("LuaBridge"));
        assertNull(video.getParent());
    }

    @Test
    public void missingVideoStillCallsLua() {
        // openFd throws for an absent asset, so finish runs within surfaceCreated and Lua still
        // gets the name.
        View video = playVideo("missing.mp4", 6);
        assertEquals(Arrays.asList("call 6 missing.mp4", "release 6"), logs("LuaBridge"));
        assertNull(video.getParent());
    }
}
