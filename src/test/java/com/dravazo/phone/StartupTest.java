/*
 * Tests the start sequence against ReplacementServer: the update dialog built from a published
 * release, the splash advert, and the reports the app sends when it starts. launchWithRelease
 * starts the server, publishes a release, launches the app and waits for a showing AlertDialog,
 * which updateDialog looks up afresh on each call. Tests that publish a release put "1.0", the
 * installed version, back in finally, so the next launch offers no update. bytes() reads whole
 * streams, so the downloaded APK and the advert can be compared with what the server serves.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dravazo.phone.service.CheckUserEffertService;
import com.dravazo.phone.service.UpdateService;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer;

/** Issue 8: the start's update dialog, the splash advert, and the start-up reports. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Launches with a release published on the server and waits for the update dialog. */
    private AppRunner launchWithRelease(String name, int forced) {
        ReplacementServer.start();
        ReplacementServer.publishRelease(name, forced);
        AppRunner r = AppRunner.launch();
        // The 30-second limit covers the start's network calls. The settle then gives the start
        // another 500 ms before a test touches the dialog.
        assertTrue(r.runUntil(() -> updateDialog() != null, 30000));
        r.settle(500);
        return r;
    }

    /**
     * Returns the latest alert dialog only while it is showing. Null therefore means none was
     * shown or it was dismissed, which the no-update test relies on.
     */
    private static AlertDialog updateDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies until read returns -1 at end of stream. The stream is closed here, so each call
        // needs a fresh stream.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void updateDownloadsTheServersApkAndOffersTheInstaller() throws Exception {
        try {
            // The download needs mounted external storage. This test mounts it, while the
            // no-storage test leaves the default unmounted state.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            AppRunner r = launchWithRelease("1.1", 0);
            // The dialog text comes from the published release's notes.
            assertTrue(r.screen().contains("新增私信功能"));
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            r.step();
            assertTrue(ShadowToast.showedToast("进入后台下载，完成后更新"));
            // Waits until UpdateService has started and an outside intent, the installer offer,
            // has been recorded.
            assertTrue(r.runUntil(() -> r.services.containsKey(UpdateService.class) && !r.outside.isEmpty(), 20000));
            Intent install = r.outside.get(0);
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            // The APK is written to newsLanDown at the root of external storage.
            assertEquals(new File(Environment.getExternalStorageDirectory(), "newsLanDown"), apk.getParentFile());
            // The file is compared byte for byte with a second download from the apk_url in the
            // app's update info. The length check stops two empty files from passing.
            byte[] served = bytes(new URL(((DravaZoApplication) r.app).getUpdateInfo().getApk_url()).openStream());
            assertTrue(served.length > 0);
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            // After offering the installer, the start still goes on to Home.
            assertTrue(r.reaches(HomeActivity.class, 10000));
        } finally {
            // The server keeps its published release across tests, so the installed version is
            // published again whatever the outcome.
            ReplacementServer.publishRelease("1.0", 0);
        }
    }

    @Test
    public void forcedUpdateOffersNoCancel() {
        try {
            AppRunner r = launchWithRelease("1.1", 1);
            // A forced release (1) hides the negative button, leaving only the positive one.
            assertEquals(View.VISIBLE, updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            assertEquals(View.GONE, updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // the start's data still loads, but the app waits on the dialog; Back leaves the app
            assertTrue(r.runUntil(() -> ((DravaZoApplication) r.app).getHotWordListData() != null, 20000));
            // Although the start's data is ready, the runner stays on SplashActivity while the
            // forced dialog shows.
            assertTrue(r.current() instanceof SplashActivity);
            Activity splash = r.current();
            updateDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            r.step();
            assertTrue(splash.isFinishing() && r.stack.isEmpty());
        } finally {
            ReplacementServer.publishRelease("1.0", 0);
        }
    }

    @Test
    public void cancellingTheUpdateGoesOnToHome() {
        try {
            AppRunner r = launchWithRelease("1.1", 0);
            updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(r.reaches(HomeActivity.class, 10000));
            // Cancelling goes to Home without starting UpdateService.
            assertFalse(r.services.containsKey(UpdateService.class));
        } finally {
            ReplacementServer.publishRelease("1.0", 0);
        }
    }

    @Test
    public void updateWithoutStorageIsRefusedWithTheAppsMessage() {
        try {
            // Robolectric's device, like a phone without an SD card, has no external storage mounted
            AppRunner r = launchWithRelease("1.1", 0);
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            r.step();
            // Without mounted storage the app refuses with its own toast, starts no service and
            // goes on to Home.
            assertTrue(ShadowToast.showedToast("下载失败，SD卡没有挂载，请检查SD卡状态"));
            assertTrue(r.reaches(HomeActivity.class, 10000));
            assertFalse(r.services.containsKey(UpdateService.class));
        } finally {
            ReplacementServer.publishRelease("1.0", 0);
        }
    }

    /** Versions compare segment by segment: the installed 1.0 is newer than a 0.9.1 release. */
    @Test
    public void anOlderReleaseOffersNoUpdate() {
        try {
            ReplacementServer.start();
            ReplacementServer.publishRelease("0.9.1", 0);
            AppRunner r = AppRunner.launch();
            assertTrue(r.reaches(HomeActivity.class, 30000));
            // No update dialog may have been shown at any point before Home.
            assertEquals(null, updateDialog());
        } finally {
            ReplacementServer.publishRelease("1.0", 0);
        }
    }

    @Test
    public void splashShowsTheServersAdvert() throws Exception {
        AppRunner r = AppRunner.launch();
        Activity splash = r.current();
        ImageView advert = splash.findViewById(1);
        // The expected image is fetched separately: the server's advert JSON gives data.phone_url,
        // and the decoded width of that image is what the splash's bitmap must match within 30
        // seconds.
        String url = new JSONObject(new String(bytes(new URL("http://api.tvservice.example:80/device/getAdvert/x").openStream()), "UTF-8"))
                .getJSONObject("data").getString("phone_url");
        int width = BitmapFactory.decodeStream(new URL(url).openStream()).getWidth();
        assertTrue(r.runUntil(() -> advert.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) advert.getDrawable()).getBitmap().getWidth() == width, 30000));
        assertTrue(r.reaches(HomeActivity.class, 30000));
    }

    @Test
    public void firstRunReportsStoreIdOnceCrashesAtTheNextStartAndTheNetworkType() throws Exception {
        // The server keeps events from earlier tests, so counts are taken first and only this
        // run's reports are compared.
        int installs = ReplacementServer.events("install").size();
        int netStates = ReplacementServer.events("netstate").size();
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        assertTrue(r.runUntil(() -> ReplacementServer.events("netstate").size() > netStates, 5000));
        // the application's handler writes the crash of any of its threads
        String mark = "crash-" + System.nanoTime();
        // The thread ends by throwing an exception carrying the unique mark.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(mark);
        });
        crashing.start();
        crashing.join();

        // The crash is reported at the next start, so a second launch must produce a crash event
        // whose text holds the mark.
        AppRunner next = AppRunner.launch();
        assertTrue(next.reaches(HomeActivity.class, 30000));
        assertTrue(next.runUntil(() -> ReplacementServer.events("crash").stream().anyMatch(e -> e.get("text").contains(mark)), 5000));

        List<Map<String, String>> install = ReplacementServer.events("install");
        // Two launches add exactly one install event, with the store id 1001 and version 1.0.
        assertEquals(installs + 1, install.size());
        assertEquals("1001", install.get(install.size() - 1).get("storeId"));
        assertEquals("1.0", install.get(install.size() - 1).get("version"));
        // Index netStates is the first netstate event sent in this run.
        Map<String, String> net = ReplacementServer.events("netstate").get(netStates);
        // Robolectric's network is a connected mobile one (type 0), which the app reports as 1
        assertEquals("1", net.get("type"));
        // The report carries the same apiKey the application holds.
        assertEquals(((DravaZoApplication) r.app).getApiKey(), net.get("apiKey"));
    }

    /** The threads running the user check's polling loop. */
    private static Set<Thread> userCheckThreads() {
        // Walks every live thread's stack and keeps those with a frame in CheckUserEffertService.
        // The prefix match also catches its nested and anonymous classes, whose names start with
        // the class name and "$".
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(CheckUserEffertService.class.getName()))) threads.add(t);
        });
        return threads;
    }

    @Test
    public void theUserCheckPollsOnOneThreadWhichEndsWithItsService() {
        // Pollers left by earlier tests are collected first and removed, so only threads from this
        // launch are counted.
        Set<Thread> before = userCheckThreads();
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        // the app is started again from the launcher while it runs
        r.open(r.app.getPackageManager().getLaunchIntentForPackage(r.app.getPackageName()));
        assertTrue(r.runUntil(() -> r.current() instanceof HomeActivity, 30000));
        r.settle(300);
        Set<Thread> polling = userCheckThreads();
        polling.removeAll(before);
        // Starting the app a second time must not add a second polling thread.
        assertEquals(1, polling.size());

        // Calling the service's onDestroy directly must end the polling thread within 5 seconds.
        r.services.get(CheckUserEffertService.class).onDestroy();
        assertTrue(r.runUntil(() -> polling.stream().noneMatch(Thread::isAlive), 5000));
    }
}
