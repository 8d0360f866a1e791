/*
 * Robolectric tests for the Home function panel: the user page and its shortcuts, the play list
 * with drag reorder, delete, share and cache tools, play history, search, and the cache list with
 * its downloads. Most tests start with home() and register a fresh user, so the server-side lists
 * start empty. They add Home news to the play list through the row adapter, then move between tabs
 * with tab(), which waits for the expected row count. Gestures are raw MotionEvents sent through
 * touch(), and tool() swipes a row open and presses one of its buttons. ReplacementServer's event
 * log and its setRanges switch let tests inspect and vary the download requests.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.SearchVideoEntity;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.*;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;

/** The Home function panel's pages (user, play list, search, cache) and the screens beside them. */
@RunWith(RobolectricTestRunner.class)
public class FunctionPagesTest {

    @Test
    public void userPageShowsTheLoggedInUserFromTheServerAndOpensItsShortcuts() {
        AppRunner r = home();
        toLogin(r);
        // Finishing the login screen brings the logged-out panel back on top.
        finish(r);
        // logged out, a shortcut tapped twice before the login screen shows asks for the login both times
        r.view(R.id.func_user_friend).performClick();
        // Both taps use performClick with no step in between, so they land before any activity the
        // first tap requested is opened.
        r.view(R.id.func_user_friend).performClick();
        r.step();
        // No UserActivity anywhere on the stack means both taps were sent to login instead.
        assertTrue(r.stack.stream().noneMatch(c -> c.get() instanceof UserActivity));
        // Pops every login screen the two taps opened until Home is back on top.
        while (!(r.current() instanceof HomeActivity)) {
            finish(r);
        }
        toLogin(r);
        ((EditText) r.view(R.id.login_user)).setText("tester01");
        ((EditText) r.view(R.id.login_pwd)).setText("test123");
        r.click(R.id.login_btn);
        toHomeFromUserCentre(r);
        ImageView photo = r.view(R.id.func_user_photo);
        // The photo counts as loaded only when a bitmap 64 pixels wide is shown, the width the
        // test expects for the server's picture.
        assertTrue(r.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64, 5000));
        assertEquals("tester01", ((TextView) r.view(R.id.func_user_name)).getText().toString());

        // ids and opened are parallel arrays. The first three shortcuts open UserActivity with
        // their seletorFlag, and the history shortcut opens PlayHistoryActivity with no flag, so
        // null is expected.
        int[] ids = {R.id.func_user_friend, R.id.func_user_message, R.id.func_user_comment, R.id.func_user_history};
        String[] opened = {"friendPage", "messagePage", "commentPage", null};
        for (int i = 0; i < ids.length; i++) {
            r.click(ids[i]);
            assertEquals(i < 3 ? UserActivity.class : PlayHistoryActivity.class, r.current().getClass());
            assertEquals(opened[i], r.current().getIntent().getStringExtra("seletorFlag"));
            finish(r);
        }
        r.click(R.id.func_user_feedback);
        assertTrue(r.current() instanceof FeedbackActivity);
    }

    @Test
    public void playListIsTheUsersListFromTheServerAndATapPlaysTheList() {
        AppRunner r = home();
        register(r);
        addToPlayList(r, "110", "105", "103");
        // Rows come back in the order they were added: 110, 105, 103.
        ListView list = tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 3);
        assertEquals(Arrays.asList("新款手机发布会现场", "夏日音乐节开幕", "地铁新线路今日开通"), names(list));

        videoMode(r);
        // Row 1 is video 105; the player receives the whole list plus an index into it.
        tap(r, list, 1);
        @SuppressWarnings("unchecked")
        List<PlayerListEntity> given = (List<PlayerListEntity>) r.current().getIntent().getSerializableExtra("videoPlayList");
        assertEquals(3, given.size());
        // The index must point at 105 in the passed list. A missing extra gives -1, and get(-1)
        // throws.
        assertEquals("105", given.get(r.current().getIntent().getIntExtra("currentPlayListIndex", -1)).getVideo_id());
    }

    @Test
    public void playListIsReorderedByDragSavedOnTheServerAndItemsDeletedAndShared() {
        AppRunner r = home();
        register(r);
        addToPlayList(r, "110", "105", "103");
        ListView list = tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 3);

        // Turns drag mode on before the row's handle is grabbed.
        r.click(R.id.playlist_head_drag_off);
        View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The handle's centre in list coordinates is its window position minus the list's window
        // position, plus half its size.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, at[1] - origin[1] + handle.getHeight() / 2f);
        // Dragging row 0 to the middle of row 2 turns 110, 105, 103 into 105, 103, 110.
        touch(list, MotionEvent.ACTION_MOVE, x, middle(list, 2));
        touch(list, MotionEvent.ACTION_UP, x, middle(list, 2));
        // Turning drag mode off again must end with the toast reporting that the sort succeeded.
        r.click(R.id.playlist_head_drag_on);
        toast(r, "播放列表排序成功");

        tool(list, 1, R.id.btn_playlist_delete);
        toast(r, "播放列表删除成功");
        // Leaves for the user page and comes back, so the play list tab is opened anew.
        r.click(R.id.hv_bottom_user);
        ListView again = tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 2);
        // Deleting row 1 (103) from 105, 103, 110 leaves 105, then 110.
        assertEquals(Arrays.asList("夏日音乐节开幕", "新款手机发布会现场"), names(again));

        tool(again, 0, R.id.btn_playlist_shared);
        r.step();
        // The share panel becoming visible shows that sharing was accepted.
        assertEquals(View.VISIBLE, r.view(R.id.newitem_Layout_include_share).getVisibility());
    }

    @Test
    public void editingAnEmptyPlayListIsRefused() {
        AppRunner r = home();
        register(r);
        // Expects 0 rows, because a just-registered user's list is empty.
        tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 0);
        r.click(R.id.playlist_head_drag_off);
        assertEquals("您还没有添加播放列表数据，无法编辑", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, r.view(R.id.playlist_head_drag_on).getVisibility());
    }

    @Test
    public void aVideoThatMayNotBeSharedIsRefusedFromThePlayList() {
        AppRunner r = home();
        register(r);
        // Video 104 is expected to be refused for sharing.
        addToPlayList(r, "104");
        tool(tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 1), 0, R.id.btn_playlist_shared);
        r.step();
        assertEquals("该视频暂时不可分享", ShadowToast.getTextOfLatestToast());
        assertTrue(r.view(R.id.newitem_Layout_include_share).getVisibility() != View.VISIBLE);
    }

    @Test
    public void playHistoryShowsTheVideosPlayedNewestFirstAndATapPlaysAgain() {
        AppRunner r = home();
        register(r);
        videoMode(r);
        // Plays 110, then 105. settle lets each player run for a while before it is closed.
        for (String id : new String[] {"110", "105"}) {
            // No row view is given; only the position matters here.
            homeList(r).performItemClick(null, newsRow(r, id), 0);
            r.step();
            assertTrue(r.current() instanceof PlayerActivity2);
            r.settle(1500);
            finish(r);
        }
        r.click(R.id.func_user_history);
        ListView list = r.view(R.id.lv_playhistory);
        assertTrue(r.runUntil(() -> list.getCount() == 2, 5000));
        String screen = r.screen();
        // Newest first: 105, played last, must appear above 110.
        assertTrue(screen.indexOf("夏日音乐节开幕") < screen.indexOf("新款手机发布会现场"));
        tap(r, list, 1);
        // Row 1 is the older play, which is 110.
        assertEquals("110", r.current().getIntent().getStringExtra("videoId"));
    }

    @Test
    public void searchShowsHotWordsAndResultsWhichPlayAndBackClosesTheResultsFirst() {
        AppRunner r = home();
        r.click(R.id.hv_bottom_search);
        GridView words = r.view(R.id.gridview);
        assertTrue(r.runUntil(() -> words.getChildCount() > 0, 5000));
        View seedWord = null;
        for (int i = 0; i < words.getChildCount(); i++) {
            // Keeps the child whose text is the seed word; it is clicked later to start a search
            // from the hot words.
            seedWord = "体育".contentEquals(((TextView) words.getChildAt(i)).getText()) ? words.getChildAt(i) : seedWord;
        }
        EditText input = r.view(R.id.search_string);
        input.requestFocus();
        input.setText("机器人");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search action.
        input.onEditorAction(3);
        ListView results = r.view(R.id.search_result_listview);
        // This query must give exactly one row.
        assertTrue(r.runUntil(() -> results.isShown() && results.getChildCount() == 1, 5000));
        assertTrue(r.screen().contains("机器人进课堂"));
        // the results end above the panel's bottom bar
        assertEquals(r.view(R.id.ll_bottom).getHeight(), ((ViewGroup.MarginLayoutParams) results.getLayoutParams()).bottomMargin);
        // A query of two words separated by a space must still find the single video 101.
        input.setText("早新闻 第一期");
        input.onEditorAction(3);
        assertTrue(r.runUntil(() -> results.getCount() == 1 && "101".equals(((SearchVideoEntity) results.getAdapter().getItem(0)).getVideo_id()), 5000));

        HomeActivity home = (HomeActivity) r.current();
        // Back first closes the results and shows the panel again, without leaving HomeActivity.
        back(r);
        assertTrue(!results.isShown() && home.getFuncWidget().isShown());

        // Switches to video mode so that tapping a result plays it instead of opening easy-read.
        videoMode(r);
        seedWord.performClick();
        assertTrue(r.runUntil(() -> results.isShown() && results.getChildCount() > 0, 5000));
        String first = ((SearchVideoEntity) results.getAdapter().getItem(0)).getVideo_id();
        tap(r, results, 0);
        assertEquals(first, r.current().getIntent().getStringExtra("videoId"));
        // After the hot words are reloaded, the word searched earlier must be among them.
        home.getFuncWidget().getPageSearch().requestDataFromServer();
        assertTrue(r.runUntil(() -> ((DravaZoApplication) r.app).getHotWordListData().stream()
                .anyMatch(w -> "机器人".equals(w.getHotword())), 5000));
    }

    @Test
    public void aSearchWithoutResultsShowsTheAppsMessage() {
        AppRunner r = home();
        r.click(R.id.hv_bottom_search);
        EditText input = r.view(R.id.search_string);
        input.setText("不存在的节目");
        input.onEditorAction(3);
        toast(r, "没有搜索数据...");
        // With no results, the result area stays hidden.
        assertTrue(!r.view(R.id.search_result).isShown());
    }

    @Test
    public void aCachedVideoDownloadsWithProgressPausesResumesAndPlaysOffline() {
        AppRunner r = home();
        register(r);
        addToPlayList(r, "109");
        tool(tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 1), 0, R.id.btn_playlist_cache);
        toast(r, "添加缓存列表成功");
        ListView cache = tab(r, R.id.hv_bottom_cachelists, R.id.lv_cache, 1);
        View row = cache.getChildAt(0);
        TextView progress = row.findViewById(R.id.cache_load_progress);
        // Progress between 1% and 99% proves the download is under way and not finished.
        assertTrue(r.runUntil(() -> progress.isShown() && progress.getText().toString().matches("[1-9]\\d?%"), 5000));

        // The same row control toggles: this tap pauses the download, and the next one resumes it.
        row.findViewById(R.id.rl_item_loading).performClick();
        assertTrue(row.findViewById(R.id.cache_load_loading).isShown());
        CacheListDAO dao = new CacheListDAO(r.app);
        // loadStatus 2 in the database is taken as paused; the DAO is polled until it shows that.
        assertTrue(r.runUntil(() -> dao.query(null, "video_id = ? and loadStatus = 2", new String[] {"109"}, null).size() == 1, 5000));
        // Progress is read after a wait and again half a second later. Equal texts mean nothing
        // more was downloaded while paused.
        r.settle(300);
        String paused = progress.getText().toString();
        r.settle(500);
        assertEquals(paused, progress.getText().toString());

        row.findViewById(R.id.rl_item_loading).performClick();
        assertTrue(row.findViewById(R.id.cache_load_pause).isShown());
        // The row's loading area hides once the download completes.
        assertTrue(r.runUntil(() -> !row.findViewById(R.id.rl_item_load).isShown(), 10000));
        List<java.util.Map<String, String>> gets = ReplacementServer.events("download");
        // The last download request must carry an open-ended Range starting after byte 0, so the
        // resume continued from the saved part.
        assertTrue(gets.get(gets.size() - 1).get("range").matches("bytes=[1-9]\\d*-"));

        videoMode(r);
        tap(r, cache, 0);
        CacheListEntity cached = (CacheListEntity) r.current().getIntent().getSerializableExtra("cacheInfo");
        // A finished cache entry has loadStatus 0.
        assertEquals(0, cached.getLoadStatus());
        // The saved file must be exactly 188 × 100 = 18800 bytes long.
        assertEquals(188 * 100, new File(cached.getSavePath()).length());
    }

    @Test
    public void aDownloadResumedFromAServerThatIgnoresTheRangeIsTheServersFile() throws Exception {
        AppRunner r = home();
        register(r);
        addToPlayList(r, "110");
        tool(tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 1), 0, R.id.btn_playlist_cache);
        toast(r, "添加缓存列表成功");
        View row = tab(r, R.id.hv_bottom_cachelists, R.id.lv_cache, 1).getChildAt(0);
        TextView progress = row.findViewById(R.id.cache_load_progress);
        assertTrue(r.runUntil(() -> progress.isShown() && progress.getText().toString().matches("[1-9]\\d?%"), 5000));
        row.findViewById(R.id.rl_item_loading).performClick();
        assertTrue(r.runUntil(() -> row.findViewById(R.id.cache_load_loading).isShown(), 5000));

        // The server now answers the resume with the whole file and ignores Range; finally turns
        // ranges back on for other tests.
        ReplacementServer.setRanges(false);
        try {
            row.findViewById(R.id.rl_item_loading).performClick();
            assertTrue(r.runUntil(() -> !row.findViewById(R.id.rl_item_load).isShown(), 10000));
        } finally {
            ReplacementServer.setRanges(true);
        }
        CacheListEntity cached = new CacheListDAO(r.app).query(null, null, null, null).get(0);
        // The saved file must match the server's file byte for byte, even though the server
        // ignored the range.
        assertArrayEquals(new URL(cached.getDownPath()).openStream().readAllBytes(), Files.readAllBytes(new File(cached.getSavePath()).toPath()));
    }

    @Test
    public void cacheListActivityShowsTheSameListAndDeletesAndCachingTwiceIsRefused() {
        AppRunner r = home();
        register(r);
        addToPlayList(r, "108");
        ListView list = tab(r, R.id.hv_bottom_playlists, R.id.playlist_drag_list, 1);
        tool(list, 0, R.id.btn_playlist_cache);
        // The step lets the first cache request finish before the second tap.
        r.step();
        tool(list, 0, R.id.btn_playlist_cache);
        assertEquals("已存在于缓存列表", ShadowToast.getTextOfLatestToast());
        ListView page = tab(r, R.id.hv_bottom_cachelists, R.id.lv_cache, 1);
        // Waits for the download to finish before the second screen is opened.
        assertTrue(r.runUntil(() -> !page.getChildAt(0).findViewById(R.id.rl_item_load).isShown(), 10000));

        // Opens the separate cache list activity from Home.
        IntentUtil.HomeToCacheList(r.current());
        r.step();
        ListView cache = r.view(R.id.lv_cache);
        // Both screens must list the same names.
        assertEquals(names(page), names(cache));
        File saved = new File(new CacheListDAO(r.app).query(null, null, null, null).get(0).getSavePath());
        assertTrue(saved.exists());
        tool(cache, 0, R.id.btn_cachelist_delete);
        r.step();
        assertEquals(0, cache.getCount());
        // Deleting the row also removes the saved file, which is polled because the removal is
        // asynchronous.
        assertTrue(r.runUntil(() -> !saved.exists(), 5000));
        r.click(R.id.hv_cachelist_goback);
        r.click(R.id.hv_bottom_user);
        // After the deletion, Home's cache tab is empty too.
        assertEquals(0, tab(r, R.id.hv_bottom_cachelists, R.id.lv_cache, 0).getCount());
    }

    /** Home with the function panel open on its user page. */
    private static AppRunner home() {
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        r.settle(500);
        r.click(R.id.hv_title_user);
        r.settle(300);
        return r;
    }

    /** The user page's photo opens the login screen, or the user centre when this device is logged in: log out there. */
    private static void toLogin(AppRunner r) {
        // Tapping the photo opens either the login screen or, on a logged-in device, the user
        // centre.
        r.click(R.id.func_user_head);
        // Logging out from the user centre leads to the login screen.
        if (r.current() instanceof UserActivity) {
            r.click(R.id.iv_photo);
            r.click(R.id.userinfo_loginout);
            assertTrue(r.reaches(LoginActivity.class, 5000));
        }
        assertTrue(r.current() instanceof LoginActivity);
    }

    /** A new user of this test's own, registered on the login screen; back on Home's user page. */
    private static void register(AppRunner r) {
        toLogin(r);
        r.click(R.id.login_register);
        // nanoTime modulo 2,000,000,000 is below 36^6, so it has at most 6 base-36 digits, and the
        // name with its "fp" prefix has at most 8 characters.
        String name = "fp" + Long.toString(System.nanoTime() % 2000000000L, 36);
        ((EditText) r.view(R.id.regist_user)).setText(name);
        ((EditText) r.view(R.id.regist_pwd)).setText("secret1");
        ((EditText) r.view(R.id.regist_email)).setText(name + "@mail.example");
        ((EditText) r.view(R.id.regist_phone)).setText("13" + (100000000 + (int) (Math.random() * 899999999)));
        ((CheckBox) r.view(R.id.check_confirm)).setChecked(true);
        // The form above has a unique name, a mail address built from it, and an 11-digit phone
        // number: 13 followed by a value from 100000000 to 999999998.
        r.click(R.id.regist_btn);
        toHomeFromUserCentre(r);
    }

    private static void toHomeFromUserCentre(AppRunner r) {
        // Both registration and login end on UserActivity. Every activity above Home is then
        // finished.
        assertTrue(r.reaches(UserActivity.class, 10000));
        while (!(r.current() instanceof HomeActivity)) {
            finish(r);
        }
        r.settle(300);
    }

    private static void finish(AppRunner r) {
        // finish, then step: step sees isFinishing, pops the activity and resumes the one below.
        r.current().finish();
        r.step();
    }

    private static void back(AppRunner r) {
        // Back goes straight to onKeyDown; step then handles any finish the key caused.
        r.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        r.step();
    }

    /** The title's mode switch, tapped until the app plays videos instead of opening easy-read. */
    private static void videoMode(AppRunner r) {
        // Taps at most twice, stopping as soon as the app mode is 1; the assert fails if it still
        // is not.
        for (int i = 0; i < 2 && ((DravaZoApplication) r.app).getAppMode() != 1; i++) {
            r.view(R.id.hv_title_switch).findViewById(R.id.rl_switch).performClick();
        }
        assertEquals(1, ((DravaZoApplication) r.app).getAppMode());
    }

    /** The "add" tool of Home news rows, as the home list's adapter makes them. */
    private static void addToPlayList(AppRunner r, String... ids) {
        for (String id : ids) {
            // The reset makes the wait below see this add's toast rather than the previous add's
            // toast with the same text.
            ShadowToast.reset();
            // The row is built fresh from the adapter with no recycled view, so its add button can
            // be pressed even when the row is off screen.
            homeList(r).getAdapter().getView(newsRow(r, id), null, homeList(r)).findViewById(R.id.home_news_item_addlist).performClick();
            toast(r, "添加播放列表成功");
        }
    }

    private static ListView homeList(AppRunner r) {
        return ((PullToRefreshListView) r.view(R.id.hv_home_ptflv)).getRefreshableView();
    }

    private static int newsRow(AppRunner r, String videoId) {
        ListAdapter adapter = homeList(r).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RecentVideosEntity && videoId.equals(((RecentVideosEntity) item).getVideo_id())) {
                return i;
            }
        }
        throw new AssertionError("no news row " + videoId);
    }

    /** Taps a bottom icon of the panel and waits for the page's list to hold the rows. */
    private static ListView tab(AppRunner r, int icon, int listId, int rows) {
        r.click(icon);
        ListView list = r.view(listId);
        // Both the adapter count and the laid-out children must equal rows, so names() and
        // getChildAt see every row.
        assertTrue(r.runUntil(() -> list.getCount() == rows && list.getChildCount() == rows, 5000));
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the laid-out children, which is why tab() also waits on getChildCount.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.player_item_text_desc)).getText().toString());
        }
        return names;
    }

    private static void toast(AppRunner r, String text) {
        // The expected text doubles as the failure message.
        assertTrue(text, r.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static void tap(AppRunner r, ListView list, int row) {
        // Both the position and the id are the row index.
        list.performItemClick(list.getChildAt(row), row, row);
        r.step();
        assertTrue(r.current() instanceof PlayerActivity2);
    }

    /** A finger sliding right to left over the row opens its tools; then one of them is tapped. */
    private static void tool(ListView list, int row, int button) {
        float y = middle(list, row);
        // Swipes right to left, from 80% to 50% of the list width, along the row's middle.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() * 0.5f, y);
        // Idles the looper so the opened tools are in place before the button is pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(row).findViewById(button).performClick();
    }

    private static float middle(ListView list, int row) {
        // y is in the list's coordinates: the child's top plus half its height.
        return list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
