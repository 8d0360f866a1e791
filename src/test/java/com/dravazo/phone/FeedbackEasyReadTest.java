/*
 * Robolectric tests for the feedback screen, the easy-read news page, the blocked-user check and
 * MainActivity's video player. Each test builds its own AppRunner and reaches the screen it needs
 * through helper walks: home, feedback, textModeHome and tapNews. The tests check the app's
 * toasts, the intents it sends out, the WebView's loaded URLs and the events ReplacementServer
 * records. http() talks to the server directly, to read a page or to change a login outside the
 * app, and fling() fakes a horizontal swipe.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.ui.FeedbackActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.MainActivity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/** Issue 15: feedback, easy read, the user-blocked check and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackEasyReadTest {

    /**
     * The toast text for a blocked user, compared exactly at both places the app checks.
     */
    private static final String BLOCKED = "对不起，由于您违反相关规定，我们对您停止了本软件部分服务";

    private static AppRunner home() {
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        // Waits half a second of real time after Home appears so its first requests can finish.
        r.settle(500);
        return r;
    }

    private static AppRunner feedback() {
        AppRunner r = home();
        r.click(R.id.hv_title_user);
        r.settle(500);
        // The feedback entry is on the panel that the title's user button opens.
        r.click(R.id.func_user_feedback);
        assertTrue(r.reaches(FeedbackActivity.class, 5000));
        return r;
    }

    /** Types into the app's feedback dialog and presses "发送". */
    private static void sendFeedback(AppRunner r, String text) {
        r.click(R.id.iv_official);
        // The dialog that the click just opened is the latest AlertDialog Robolectric has seen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_feedback)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The step lets the send's posted work, and any toast, happen before the caller checks.
        r.step();
    }

    /** Home in the title switch's text mode, where news open the easy-read page. */
    private static AppRunner textModeHome() {
        AppRunner r = home();
        r.click(R.id.rl_switch);
        // The switch toggles, so asserting the exact toast pins which mode this single tap
        // entered.
        assertEquals("切换为图文模式，更省流量", ShadowToast.getTextOfLatestToast());
        return r;
    }

    /** Taps the news row of the video in the home list. */
    private static void tapNews(AppRunner r, String videoId) {
        // The pull-to-refresh widget wraps the real ListView, so rows are read through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) r.view(R.id.hv_home_ptflv)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Positions holding any other item type are passed over.
            if (item instanceof RecentVideosEntity && videoId.equals(((RecentVideosEntity) item).getVideo_id())) {
                // No row view is given; the listener receives position i and id i.
                list.performItemClick(null, i, i);
                r.step();
                return;
            }
        }
        throw new AssertionError("no news " + videoId);
    }

    /**
     * A null form sends a GET. Any non-null form, even an empty one, turns output on, which makes
     * a POST with the UTF-8 body.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Copies byte by byte and decodes as UTF-8 once at the end, so multi-byte characters are
        // never split.
        for (int n; (n = in.read()) >= 0;) b.write(n);
        in.close();
        return b.toString("UTF-8");
    }

    /**
     * Down, move and up events 20 ms apart, with y going only from 300 to 310, make an almost
     * purely horizontal swipe from fromX to toX.
     */
    private static void fling(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void sendsFeedbackAndOffersTheMailChooser() {
        AppRunner r = feedback();
        // The nanoTime suffix makes the text unique, so the matching server event is this run's
        // and not an earlier test's.
        String text = "播放很流畅 " + System.nanoTime();
        sendFeedback(r, text);
        // Waits with runUntil because the result toast appears only after the server answers.
        assertTrue(r.runUntil(() -> "发送:成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(ReplacementServer.events("feedback").stream().anyMatch(e -> text.equals(e.get("text"))));

        // The chooser intent has no component, so step puts it in outside instead of opening it.
        r.click(R.id.iv_qqmail);
        Intent chooser = r.outside.get(r.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("请选择邮件发送软件", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void emptyFeedbackIsRefusedWithTheAppsMessage() {
        AppRunner r = feedback();
        // The count is taken first, so feedback events left by earlier tests do not affect the
        // comparison.
        int sent = ReplacementServer.events("feedback").size();
        sendFeedback(r, "   ");
        assertEquals("请输入要反馈的内容", ShadowToast.getTextOfLatestToast());
        // Waits, so that a request sent in spite of the refusal would have time to reach the
        // server before the counts are compared.
        r.settle(500);
        assertEquals(sent, ReplacementServer.events("feedback").size());
    }

    @Test
    public void easyReadShowsTheServersPageItsPicturesAndSwipesCallItsScripts() throws Exception {
        AppRunner r = textModeHome();
        tapNews(r, "103");
        assertTrue(r.reaches(EasyreadActivity.class, 5000));
        WebView web = r.view(R.id.easyread_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the URL's start and its ending video id are pinned; the part between them is not
        // checked.
        assertTrue(url.startsWith("http://api.tvservice.example:80/web/easyread/") && url.endsWith("/103"));
        // The page is fetched again directly, because Robolectric's WebView does not render what
        // it loads.
        String page = http(url, null);
        assertTrue(page.contains("地铁新线路今日开通，全长二十公里"));

        // the page's picture calls the app's "dravazo" handler with the picture's URL
        Matcher pic = Pattern.compile("pic\\('([^']+)'\\)").matcher(page);
        // The regex finds the first pic('...') call and captures the quoted URL in group 1.
        assertTrue(pic.find());
        ((EasyreadActivity) shadowOf(web).getJavascriptInterface("dravazo")).clickOnAndroid(pic.group(1));
        // The picture view's texts show up in screen() once the app has loaded the picture.
        assertTrue(r.runUntil(() -> r.screen().contains("新线路站台"), 10000));
        assertTrue(r.screen().contains("图片来源：新闻中心"));
        // onKeyDown is called directly with no step, so the picture must close inside the key
        // handler for the next check to pass.
        r.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!r.screen().contains("新线路站台"));

        // A rightward swipe must load the showAll script URL and a leftward one the showText URL.
        // The exact strings are compared, spaces included.
        fling(web, 100, 500);
        assertEquals("javascript: showAll()", shadowOf(web).getLastLoadedUrl());
        fling(web, 500, 100);
        assertEquals("javascript: showText ()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void easyReadVideoButtonOpensThePlayer() {
        AppRunner r = textModeHome();
        tapNews(r, "103");
        assertTrue(r.reaches(EasyreadActivity.class, 5000));
        r.click(R.id.hv_easyread_video);
        assertTrue(r.reaches(PlayerActivity2.class, 5000));
        // The player receives the news item's video id and the flag naming the easy-read jump.
        assertEquals("103", r.current().getIntent().getStringExtra("videoId"));
        assertEquals("isEasyJump", r.current().getIntent().getStringExtra("JumpFlag"));
    }

    @Test
    public void blockedUserIsRefusedWhereTheAppChecks() throws Exception {
        AppRunner r = home();
        String apiKey = ((DravaZoApplication) r.app).getApiKey();
        StringBuilder md5 = new StringBuilder();
        // The password is sent as the lowercase hex MD5 of the plain text, two digits per byte
        // from %02x.
        for (byte b : MessageDigest.getInstance("MD5").digest("block000".getBytes("UTF-8"))) md5.append(String.format("%02x", b));
        // The logout in finally runs even when an assertion fails, so later tests do not start as
        // this user.
        try {
            // blocked04 is signed in on this device when the app starts again
            assertTrue(http("http://api.tvservice.example:80/user/login/" + apiKey, "username=blocked04&password=" + md5).contains("N00000"));
            // The first runner is left as it is; next is the runner whose screens are checked from
            // here on.
            AppRunner next = home();
            // A "0" in the user_is_effective preference is taken as the sign that the app has read
            // the blocked state. It is polled because the check is asynchronous.
            assertTrue(next.runUntil(() -> "0".equals(SharedPreferencesUtils.getString(next.app, "user_is_effective", null)), 5000));

            next.click(R.id.hv_title_user);
            // Opening the user panel is refused with the blocked toast.
            assertEquals(BLOCKED, ShadowToast.getTextOfLatestToast());
            tapNews(next, "103");
            assertTrue(next.reaches(PlayerActivity2.class, 5000));
            next.settle(500);
            ((PlayerActivity2) next.current()).onCommentClick();
            // Commenting from the player is refused the same way.
            assertEquals(BLOCKED, ShadowToast.getTextOfLatestToast());
        } finally {
            http("http://api.tvservice.example:80/user/logout/" + apiKey, "");
        }
    }

    @Test
    public void mainActivityIsDeclaredOpensAndHandsItsVideoToThePlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the test can find MainActivity's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the stream is still loading (it never reports prepared here)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivity.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(60000, -1));
        // A fresh runner without launch(), so the server is not started and the launcher activity
        // is not opened; only MainActivity runs.
        AppRunner r = new AppRunner();
        // throws when the manifest does not declare it
        r.app.getPackageManager().getActivityInfo(new ComponentName(r.app, MainActivity.class), 0);
        r.open(new Intent(r.app, MainActivity.class));
        // players.size() == 1 also proves that no second player was made.
        assertTrue(r.runUntil(() -> players.size() == 1
                && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.PREPARING, 5000));
        assertEquals(DataSource.toDataSource(MainActivity.VIDEO_URL), shadowOf(players.get(0)).getDataSource());
        assertTrue(r.current() instanceof MainActivity);
    }

    @Test
    public void mainActivityLoadsItsVideoAndItsSmallScreenButtonFillsTheScreen() {
        // A preparation delay of 0 lets this player become prepared at once, unlike in the
        // previous test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainActivity.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppRunner r = new AppRunner();
        r.open(new Intent(r.app, MainActivity.class));
        View loading = r.view(R.id.pb_loding);
        // The loading bar turning INVISIBLE is taken as the sign that the video is prepared.
        assertTrue(r.runUntil(() -> loading.getVisibility() == View.INVISIBLE, 5000));
        r.click(R.id.iv_for_screen);
        // After the tap, the player's layout width must equal the screen width that ResolutionUtil
        // reports.
        assertEquals(new ResolutionUtil(r.app).getWidth(), r.view(R.id.video_player_widget).getLayoutParams().width);
    }
}
