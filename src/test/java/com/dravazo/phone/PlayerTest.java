/*
 * Tests the player screen, PlayerActivity2, reached from Home's news list, the play lists or the
 * cache list, using helpers that share the AppRunner field runner that home() sets at the start of
 * each test. Playback is driven by advancing the runner's clock: advance(LENGTH) plays one video
 * to its end, and the player then moves to the next item of a topic or play list. Results are read
 * from the screen dump, the video player's private video_url field by reflection, the clipboard,
 * toasts, the cache database and the playduration events ReplacementServer records. Tests that
 * need a login call register() after home(); it creates a fresh account and returns to Home.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.cyberplayer.core.PlayerSettings;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.CommentFriendEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.PlayHistoryActivity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.widget.RangeSeekBar;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;
import server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The player screen: watching, moving on, controls, comments, the more panel, easy read. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * One video's length in milliseconds, built from PlayerSettings.DURATION_SECONDS, so advancing
     * by it completes the video now playing.
     */
    private static final long LENGTH = PlayerSettings.DURATION_SECONDS * 1000L;

    /**
     * Set by home(); every other helper relies on it.
     */
    private AppRunner runner;

    private void home() {
        runner = AppRunner.launch();
        assertTrue(runner.reaches(HomeActivity.class, 30000));
        runner.settle(500);
    }

    private ListView news() {
        return ((PullToRefreshListView) runner.view(R.id.hv_home_ptflv)).getRefreshableView();
    }

    /** The video's row in the Home news list. */
    private int homeRow(String videoId) {
        // Position 0 is skipped, and only RecentVideosEntity rows are compared, so rows of other
        // kinds are passed over.
        for (int p = 1; p < news().getAdapter().getCount(); p++) {
            Object item = news().getAdapter().getItem(p);
            if (item instanceof RecentVideosEntity && videoId.equals(((RecentVideosEntity) item).getVideo_id())) {
                return p;
            }
        }
        // A missing video fails the test here instead of opening the wrong row.
        throw new AssertionError("no row " + videoId);
    }

    private int hints(String videoId) {
        // Hints are kept as a string on the entity; reading through the adapter each time picks up
        // a refreshed value.
        return Integer.parseInt(((RecentVideosEntity) news().getAdapter().getItem(homeRow(videoId))).getHints());
    }

    private PlayerActivity2 watch(String videoId) {
        // A click with no view at the row's position opens the video as a tap would.
        news().performItemClick(null, homeRow(videoId), 0);
        return playing();
    }

    private PlayerActivity2 playing() {
        assertTrue(runner.reaches(PlayerActivity2.class, 5000));
        PlayerActivity2 player = (PlayerActivity2) runner.current();
        // The condition is sampled before the clock moves 500 ms, so each poll gives playback and
        // the side list time to progress; it holds only once the video plays and the list has an
        // adapter.
        assertTrue(runner.runUntil(() -> {
            boolean ok = player.getVideoPlayer().isPlay() && items().getAdapter() != null;
            runner.advance(500);
            return ok;
        }, 10000));
        return player;
    }

    private ListView items() {
        return ((PullToRefreshListView) runner.view(R.id.player_recommand_listview)).getRefreshableView();
    }

    /** Registers a fresh user (so logged in). */
    private void register() {
        // The phone pattern gives 139 and eight zero-padded digits; for example nanoTime modulo
        // 10^8 equal to 4321 gives 13900004321.
        String name = "player" + System.nanoTime() % 1000000;
        // Opens login from whatever screen is on top; the step lets that activity start before it
        // is clicked.
        IntentUtil.toLogin(runner.current());
        runner.step();
        runner.click(R.id.login_register);
        ((EditText) runner.view(R.id.regist_user)).setText(name);
        ((EditText) runner.view(R.id.regist_pwd)).setText("pass123");
        ((EditText) runner.view(R.id.regist_email)).setText(name + "@mail.example");
        ((EditText) runner.view(R.id.regist_phone)).setText(String.format("139%08d", System.nanoTime() % 100000000));
        ((CheckBox) runner.view(R.id.check_confirm)).setChecked(true);
        runner.click(R.id.regist_btn);
        // The screen dump is the failure message, so a refused registration shows what was on
        // screen.
        assertTrue(runner.screen(), runner.reaches(UserActivity.class, 10000));
        // Back from the user page returns to Home, where watch() looks for rows.
        back();
    }

    private void back() {
        // A down and an up event together make one full key press; the step then lets the activity
        // act on it.
        runner.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runner.step();
    }

    private void advance(long millis) {
        runner.advance(millis);
        // After the clock jump, settling lets the work that came due run before the test looks at
        // the screen.
        runner.settle(300);
    }

    /**
     * Each action opens the more panel first, since the panel is not assumed to stay open between
     * actions.
     */
    private void more(int action) {
        runner.click(R.id.hv_title_more);
        runner.click(action);
    }

    private boolean toast(String text) {
        return runner.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The player was given the video's address. */
    private static void plays(PlayerActivity2 player, String videoId) {
        // The expected stream address is built from the video id; video_url is private, so it is
        // read by reflection.
        assertEquals("http://cache.media.example/v" + videoId + "/index.m3u8",
                ReflectionHelpers.getField(player.getVideoPlayer(), "video_url"));
    }

    private static String clip(PlayerActivity2 player) {
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Android turns the screen as the player asks; true when full screen. */
    private boolean rotated(PlayerActivity2 player) {
        // The test plays the system's part: it reads the orientation the player asked for, sets
        // the matching qualifiers, sends a configuration change to the top activity controller,
        // and reports whether the window then has the full-screen flag.
        boolean land = player.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        // stack holds the runner's activity controllers with the top one last.
        runner.stack.get(runner.stack.size() - 1).configurationChange();
        runner.step();
        return (player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void watchesAVideoFromHome() {
        home();
        register();
        // The hint count is taken before watching so the refresh below can be checked for exactly
        // one more view.
        int hints = hints("103");
        PlayerActivity2 player = watch("103");
        String screen = runner.screen();
        assertTrue(screen, screen.contains("2015-06-29\n  地铁新线路今日开通"));
        plays(player, "103");
        assertTrue(screen, screen.contains("暴雨天气出行提示"));

        back();
        runner.click(R.id.hv_title_user);
        advance(500);
        runner.click(R.id.func_user_history);
        assertTrue(runner.reaches(PlayHistoryActivity.class, 5000));
        assertTrue(runner.runUntil(() -> runner.screen().contains("地铁新线路今日开通"), 5000));
        back();
        runner.click(R.id.hv_title_user);
        // A private call to startRefreshing reloads Home's list, so the new hint count is read
        // from the server instead of the cached row.
        ReflectionHelpers.callInstanceMethod(runner.view(R.id.hv_home_ptflv), "startRefreshing");
        assertTrue(runner.runUntil(() -> hints("103") == hints + 1, 5000));
    }

    @Test
    public void watchesATopicToItsEnd() {
        home();
        // Choosing topic 112 starts its first item, 107, and the side list shows the topic's
        // items.
        PlayerActivity2 player = watch("112");
        plays(player, "107");
        assertTrue(runner.screen().contains("2015-06-30\n  篮球联赛半决赛集锦\n  2015-06-30\n  篮球联赛半决赛集锦\n  2015-06-30\n  游泳锦标赛女子200米"));
        // Completing 107 moves on to 106; completing 106 as well ends the topic with a toast.
        advance(LENGTH);
        plays(player, "106");
        assertTrue(runner.screen().startsWith("Screen: PlayerActivity2\n  2015-06-30\n  游泳锦标赛女子200米"));
        more(R.id.imageView_include_fonc_copy);
        // Copy yields the address of whichever video is playing now, here 106.
        assertEquals("http://cache.media.example/v106/index.m3u8", clip(player));
        advance(LENGTH);
        assertTrue(toast("专题播放完毕"));
    }

    @Test
    public void watchesAPlayListToItsEnd() {
        home();
        register();
        // Each video is added to a play list while logged in, 110 first and then 109.
        for (String id : new String[] {"110", "109"}) {
            watch(id);
            more(R.id.imageView_include_fonc_add);
            assertTrue(toast("添加播放列表成功"));
            back();
        }
        runner.click(R.id.hv_title_user);
        advance(500);
        runner.click(R.id.hv_bottom_playlists);
        ListView lists = runner.view(R.id.playlist_drag_list);
        assertTrue(runner.runUntil(() -> lists.getAdapter().getCount() == 2, 5000));
        // The count of 109's play-duration reports before the list plays, so its completion must
        // add at least one.
        long reported = durations("109");
        // Row 0 starts the list with 110, which then moves on to 109.
        lists.performItemClick(null, 0, 0);
        PlayerActivity2 player = playing();
        plays(player, "110");
        advance(LENGTH);
        plays(player, "109");
        assertTrue(runner.runUntil(() -> runner.screen().contains("机器人进课堂\n  2015-07-02\n  专题:城市科技周\n  2015-07-01\n  新款手机发布会现场"), 5000));
        advance(LENGTH);
        assertTrue(toast("播放列表视频播放完毕"));
        assertTrue(durations("109") > reported);
    }

    private static long durations(String videoId) {
        return reports().stream().filter(e -> videoId.equals(e.get("video_id"))).count();
    }

    @Test
    public void cachesAVideoOnceAndWatchesItOffline() {
        home();
        register();
        watch("108");
        more(R.id.imageView_include_fonc_cache);
        assertTrue(toast("添加缓存列表成功"));
        more(R.id.imageView_include_fonc_cache);
        assertTrue(toast("已存在于缓存列表"));
        CacheListDAO dao = new CacheListDAO(runner.app);
        // Caching runs in the background, so the test waits until the DAO row for 108 shows load
        // status 0 before opening the cache list.
        assertTrue(runner.runUntil(() -> dao.query(null, "video_id = ?", new String[] {"108"}, null).get(0).getLoadStatus() == 0, 10000));
        back();
        runner.click(R.id.hv_title_user);
        advance(500);
        runner.click(R.id.hv_bottom_cachelists);
        ListView cached = runner.view(R.id.lv_cache);
        assertTrue(runner.runUntil(() -> cached.getAdapter().getCount() == 1, 5000));
        String file = ((CacheListEntity) cached.getAdapter().getItem(0)).getSavePath();
        // The saved path names a local file for 108, and the player must be given that file
        // instead of the stream address.
        assertTrue(file, file.endsWith("newsLanDown/108.ts"));
        cached.performItemClick(null, 0, 0);
        PlayerActivity2 player = playing();
        assertEquals(file, ReflectionHelpers.getField(player.getVideoPlayer(), "video_url"));
        assertTrue(runner.runUntil(() -> runner.screen().contains("智能家居体验馆开放\n  2015-07-02\n  专题:城市科技周"), 5000));
        // leaving and coming back within the first second, before the cached video has loaded
        back();
        cached.performItemClick(null, 0, 0);
        assertTrue(runner.reaches(PlayerActivity2.class, 5000));
        // The top controller goes through pause, stop, restart and resume, as when leaving and
        // returning, and the player must still be given the local file.
        runner.stack.get(runner.stack.size() - 1).pause().stop().restart().resume();
        player = playing();
        assertEquals(file, ReflectionHelpers.getField(player.getVideoPlayer(), "video_url"));
    }

    private static List<Map<String, String>> reports() {
        return ReplacementServer.events("playduration");
    }

    /** Picking the topic's last item stops the one playing; the last then completes. */
    @Test
    public void reportsThePlayDurationWhenStoppedAndWhenComplete() {
        home();
        watch("112");
        // Reports made from here on start at index n, so the first new one is read at n.
        int n = reports().size();
        // The topic's last item is at position 2; picking it stops 107, whose report carries
        // playPercent 0.0.
        items().performItemClick(null, 2, 0);
        assertTrue(runner.runUntil(() -> reports().size() > n, 5000));
        assertEquals("0.0", reports().get(n).get("playPercent"));
        assertEquals("107", reports().get(n).get("video_id"));
        more(R.id.imageView_include_fonc_copy);
        assertEquals("http://cache.media.example/v106/index.m3u8", clip((PlayerActivity2) runner.current()));
        advance(LENGTH);
        assertTrue(toast("专题播放完毕"));
        // Completion sends a further report, and the last one must be 1.0 for 106.
        assertTrue(runner.runUntil(() -> reports().get(reports().size() - 1).get("playPercent").equals("1.0"), 5000));
        assertEquals("106", reports().get(reports().size() - 1).get("video_id"));
    }

    /** Taking a recommendation stops the video playing; the report names it and its play id. */
    @Test
    public void reportsTheVideoThatWasPlayingWhenARecommendationIsTaken() {
        home();
        watch("106");
        // The play id is read while 106 plays, so the report must carry the id of the video that
        // was stopped, not of the new one.
        String playId = DravaZoApplication.getPlayId();
        int n = reports().size();
        items().performItemClick(null, 1, 0);
        assertTrue(runner.runUntil(() -> reports().size() > n, 5000));
        assertEquals("106", reports().get(n).get("video_id"));
        assertEquals(playId, reports().get(n).get("play_id"));
    }

    @Test
    public void showsControlsChangesVolumeAndGoesFullScreen() {
        home();
        PlayerActivity2 player = watch("103");
        View controls = player.findViewById(R.id.progress_view);
        // Five seconds with no touch hide the controls; each tap on the video then toggles them.
        advance(5000);
        assertEquals(View.GONE, controls.getVisibility());
        runner.click(R.id.player_videoPlayer);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(R.drawable.for_screen,
                shadowOf(player.findViewById(R.id.iv_for_screen).getBackground()).getCreatedFromResId());
        runner.click(R.id.player_videoPlayer);
        assertEquals(View.GONE, controls.getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        View view = player.getVideoPlayer();
        long t = SystemClock.uptimeMillis();
        // An upward swipe from y 300 to y 100 at x 100 raises the music volume and shows the sound
        // panel with a percentage, which hides again after a second.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_sound).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.player_sound_text)).getText().toString().endsWith("%"));
        advance(1000);
        assertEquals(View.GONE, player.findViewById(R.id.rl_sound).getVisibility());

        OrientationEventListener sensor = ReflectionHelpers.getField(player, "mOrientationListener");
        // The orientation listener is private, so it is fetched and called directly; 270 degrees
        // turns the player to landscape and full screen, and 0 turns it back.
        sensor.onOrientationChanged(270);
        assertTrue(rotated(player));
        sensor.onOrientationChanged(0);
        assertFalse(rotated(player));
        // The full-screen button toggles the same way, and in full screen a tap on the video
        // leaves the title hidden.
        runner.click(R.id.iv_full_screen);
        assertTrue(rotated(player));
        runner.click(R.id.player_videoPlayer);
        assertEquals(View.GONE, player.findViewById(R.id.player_title).getVisibility());
        runner.click(R.id.iv_full_screen);
        assertFalse(rotated(player));
    }

    @Test
    public void listsSendsAndLoadsMoreComments() {
        home();
        register();
        PlayerActivity2 player = watch("108");
        runner.click(R.id.player_top_comment);
        // Eleven comments are sent; after each, the toast is reset so the next toast() check
        // cannot match the previous one.
        for (int i = 1; i <= 11; i++) {
            String text = "评论第" + i + "条";
            ((EditText) runner.view(R.id.player_comment_input)).setText(text);
            runner.click(R.id.player_comment_send);
            assertTrue(toast("发送成功"));
            assertTrue(runner.runUntil(() -> runner.screen().contains(text), 5000));
            ShadowToast.reset();
        }
        back();
        player = watch("108");
        runner.click(R.id.player_top_comment);
        ListView comments = items();
        // One row besides the comments plus a first page of ten; loading more brings in the
        // eleventh.
        assertTrue(runner.runUntil(() -> comments.getAdapter().getCount() == 1 + 10, 5000));
        ReflectionHelpers.callInstanceMethod(player.findViewById(R.id.player_recommand_listview), "startLoading");
        assertTrue(runner.runUntil(() -> comments.getAdapter().getCount() == 1 + 11, 5000));
        // ten more come from elsewhere; sending one reloads the first 12, and the next pull-up goes on from page 3
        for (int i = 12; i <= 21; i++) {
            // These go straight to the server with the app's API key, so the app's list does not
            // know of them until it reloads.
            post("/user/publishComments/" + ((DravaZoApplication) runner.app).getApiKey() + "/108", "comments=other+" + i);
        }
        ((EditText) runner.view(R.id.player_comment_input)).setText("评论第22条");
        runner.click(R.id.player_comment_send);
        // One row besides the comments plus twelve after the reload.
        assertTrue(runner.runUntil(() -> comments.getAdapter().getCount() == 1 + 12, 5000));
        ReflectionHelpers.callInstanceMethod(player.findViewById(R.id.player_recommand_listview), "startLoading");
        // The last row showing the first comment sent means the pull-up reached the oldest
        // comment.
        assertTrue(runner.runUntil(() -> ((CommentFriendEntity) comments.getAdapter().getItem(comments.getAdapter().getCount() - 1))
                .getComment_message().equals("评论第1条"), 5000));
    }

    private static void post(String path, String form) {
        try {
            // The form is written as the raw body; reading the reply sends the request and waits
            // for it, and any failure becomes an IllegalStateException that fails the test.
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.tvservice.example:80" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            c.getInputStream().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list reuses the row of a user with a photo for the newer comment of a user without one. */
    @Test
    public void aReusedCommentRowShowsNoPhotoOfItsLastUser() {
        home();
        register();
        watch("103");
        runner.click(R.id.player_top_comment);
        ((EditText) runner.view(R.id.player_comment_input)).setText("新线路真快");
        runner.click(R.id.player_comment_send);
        ListView comments = items();
        // One row besides the comments plus two: the comment just sent and the older one with a
        // photo.
        assertTrue(runner.runUntil(() -> comments.getAdapter().getCount() == 1 + 2, 5000));
        // Scrolling lays out the older comment's row so its photo can load, and the test waits
        // until it has a drawable.
        comments.setSelection(2);
        assertTrue(runner.runUntil(() -> photo("终于开通了") != null && photo("终于开通了").getDrawable() != null, 5000));
        ImageView photo = photo("终于开通了");
        View row = photo;
        // Climbs from the photo to its row, the list's direct child, to use it as a convertView.
        while (row.getParent() != comments) {
            row = (View) row.getParent();
        }
        // The row is offered to the adapter for position 1, the new comment whose user has no
        // photo, and the old photo must be cleared.
        comments.getAdapter().getView(1, row, comments);
        assertNull(photo.getDrawable());
    }

    /** The photo beside the comment row showing this text. */
    private ImageView photo(String comment) {
        ListView list = items();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.player_comment_content);
            if (text != null && comment.equals(text.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.player_comment_photo);
            }
        }
        return null;
    }

    @Test
    public void refusesEmptyTooLongAndClosedComments() {
        home();
        register();
        watch("107");
        runner.click(R.id.player_top_comment);
        runner.click(R.id.player_comment_send);
        assertEquals("请输入评论后再发送", ShadowToast.getTextOfLatestToast());
        ((EditText) runner.view(R.id.player_comment_input)).setText(new String(new char[72]).replace('\0', '长'));
        runner.click(R.id.player_comment_send);
        assertEquals("评论内容过长，应少于72个字", ShadowToast.getTextOfLatestToast());
        ((EditText) runner.view(R.id.player_comment_input)).setText("好球");
        runner.click(R.id.player_comment_send);
        // Video 107 only refuses comments on the server side, so this toast is polled.
        assertTrue(toast("该视频不可以评论"));
    }

    @Test
    public void aVideoClosedToSharingKeepsItsSharingAndCommentsShut() {
        home();
        PlayerActivity2 player = watch("104");
        // Video 104 has sharing and copying disabled, and opening comments is refused locally,
        // leaving the comment box hidden.
        assertFalse(player.findViewById(R.id.imageView_include_share_weixin).isEnabled());
        assertFalse(player.findViewById(R.id.imageView_include_fonc_copy).isEnabled());
        runner.click(R.id.player_top_comment);
        assertEquals("该视频已经限制为不可评论", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.player_comment_model).getVisibility());
    }

    @Test
    public void sharesCopiesAndCutsFromTheMorePanel() {
        home();
        PlayerActivity2 player = watch("103");
        more(R.id.imageView_include_share_weixin);
        // Sharing to WeChat pauses playback and closes the more panel; the later targets end with
        // the success toast.
        assertFalse(player.getVideoPlayer().isPlay());
        assertEquals(View.GONE, player.findViewById(R.id.relativeLayout_include_more_fonc).getVisibility());
        more(R.id.imageView_include_share_friends);
        more(R.id.imageView_include_share_qq);
        more(R.id.imageView_include_share_weibo);
        assertTrue(toast("分享成功！"));
        more(R.id.imageView_include_fonc_copy);
        assertEquals("播放地址已复制到黏贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("http://cache.media.example/v103/index.m3u8", clip(player));

        ShadowToast.reset();
        more(R.id.imageView_include_fonc_cutScreen);
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_cut).getVisibility());
        // Moving the cut start seeks the player, so its position passes 10.
        dragCutBar(player);
        assertTrue(player.getVideoPlayer().getCurrentPosition() > 10);
        runner.click(R.id.player_cut_cut);
        ImageView preview = player.findViewById(R.id.player_cut_preview);
        assertTrue(runner.runUntil(() -> preview.getDrawable() != null, 5000));
        runner.click(R.id.player_cut_share);
        assertEquals(View.VISIBLE, player.findViewById(R.id.newitem_Layout_include_share).getVisibility());
        runner.click(R.id.imageView_newitem_share_weibo);
        assertTrue(toast("分享成功！"));
        // In video mode, sharing before cutting is refused.
        runner.click(R.id.player_cut_video_mode);
        runner.click(R.id.player_cut_share);
        assertEquals("请先截取后分享", ShadowToast.getTextOfLatestToast());
    }

    /** Play and cut times are lengths, shown alike in a +05:30 time zone. */
    @Test
    public void showsPlayAndCutTimesInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is five and a half hours off, so a length formatted as a clock time in this
        // zone would carry the offset; a leading "00:" after five seconds shows it is formatted as
        // a length.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            home();
            PlayerActivity2 player = watch("103");
            advance(5000);
            String shown = ((TextView) player.findViewById(R.id.tv_player_time)).getText().toString();
            assertTrue(shown, shown.startsWith("00:"));
            more(R.id.imageView_include_fonc_cutScreen);
            String label = ReflectionHelpers.getField(dragCutBar(player), "minLabel");
            assertTrue(label, label.startsWith("00:"));
        } finally {
            // The previous default zone is put back so later tests are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    /** Drags the cut bar's start from its left end to its middle. */
    private RangeSeekBar<?> dragCutBar(PlayerActivity2 player) {
        ViewGroup bar = player.findViewById(R.id.player_cut_bar);
        // The range bar is the last child of the cut bar's container.
        RangeSeekBar<?> range = (RangeSeekBar<?>) bar.getChildAt(bar.getChildCount() - 1);
        // A fixed 600 by 60 layout fixes the touch mapping: the down at x 0 takes the left thumb,
        // and the up at x 300 puts it at the middle.
        range.layout(0, 0, 600, 60);
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 30, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 300, 30, 0));
        runner.step();
        return range;
    }

    @Test
    public void opensTheEasyReadPage() {
        home();
        watch("103");
        runner.click(R.id.hv_title_yidu);
        assertTrue(runner.reaches(EasyreadActivity.class, 5000));
        WebView page = runner.view(R.id.easyread_webview);
        assertTrue(runner.runUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        // The page loaded must be an easy-read address ending in the video id 103.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().matches(".*/web/easyread/.*/103"));
    }

    @Test
    public void asksToLogInBeforeCaching() {
        home();
        watch("103");
        more(R.id.imageView_include_fonc_cache);
        assertTrue(runner.screen(), runner.screen().contains("您还没有登录，请先登录"));
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "buttonAccept")).performClick();
        assertTrue(runner.reaches(LoginActivity.class, 5000));
    }
}
