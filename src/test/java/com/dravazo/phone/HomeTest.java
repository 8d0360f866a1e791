/*
 * Drives the Home screen end to end under Robolectric: each test launches the app through
 * AppRunner, waits for HomeActivity, then works its views through the small helpers below and
 * checks what the user would see, the toasts shown and the events the ReplacementServer recorded.
 * Rows are found by list position, and position 0 is always the banner header, so row counts
 * include it. The helpers share no state; each test builds its own runner. Some tests change
 * process-wide things (network state, the server's cache flag, the security manager) and put them
 * back in finally blocks, so later tests start from the same state.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.widget.NewsItemWidget;
import com.dravazo.phone.widget.PageGroupWidget;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.Predicate;

import server.ReplacementServer;

/** Issue 9: the Home screen (news list and banner, pull to refresh, row tools, share layer, channels, modes, panel, Back). */
@SuppressWarnings("removal")
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The channel filter is a static: start from a fresh process's value whatever channel other tests left picked. */
    @Before
    public void freshProcess() {
        DravaZoApplication.setIdStr("0");
    }

    private static AppRunner home() {
        // Every test but the panel-timing one starts here; the 300 ms advance goes past the 200 ms
        // delay after which Home builds its channel and function panels, so tests can use them at
        // once.
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        r.advance(300);
        return r;
    }

    private static ListView list(AppRunner r) {
        // The pull-to-refresh widget wraps a plain ListView; adapter positions and header counts
        // are read from that inner list.
        return ((PullToRefreshListView) r.view(R.id.hv_home_ptflv)).getRefreshableView();
    }

    /** The list row at a position (0 is the banner header), scrolled into view. */
    private static NewsItemWidget row(AppRunner r, int position) {
        ListView list = list(r);
        list.setSelection(position);
        r.advance(50);
        // A ListView only holds child views for visible rows, so the adapter position is turned
        // into a child index: for position 9 with first visible position 7, the child is at index
        // 2.
        return (NewsItemWidget) list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String title(AppRunner r, int position) {
        return row(r, position).getTv_title().getText().toString();
    }

    private static String videoId(AppRunner r) {
        return r.current().getIntent().getStringExtra("videoId");
    }

    private static void tap(AppRunner r, int position) {
        // The row's own view goes with its position, so the item-click listener sees the same
        // arguments a real tap would give it; the id is not used by the checks.
        list(r).performItemClick(row(r, position), position, 0);
        r.step();
    }

    /** Long-presses a row and taps a tool on its back. */
    private static void tool(AppRunner r, int position, int toolId) {
        NewsItemWidget row = row(r, position);
        // The long-click listener is called directly rather than through a touch, so the row's
        // flip to its tools is tested without gesture timing.
        list(r).getOnItemLongClickListener().onItemLongClick(list(r), row, position, 0);
        // Gives the row time to show its back before the tools layout must be visible.
        r.advance(600);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_news_rl_tools).getVisibility());
        row.findViewById(toolId).performClick();
        // Lets the tool's reaction (dialog, toast, share layer or request) appear before the
        // caller checks it.
        r.advance(600);
    }

    private static void back(AppRunner r) {
        r.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the key press are sent, so handlers that act on either the down or the up
        // event see a whole press.
        r.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        r.step();
    }

    private static void drag(AppRunner r, float... ys) {
        View v = r.view(R.id.hv_home_ptflv);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point becomes ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE;
            // with a single point only a down is sent. Repeating the last y, as in 50, 70, 200,
            // 400, 600, 600, releases the finger where it last moved, so the release adds no extra
            // distance.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart at a fixed x of 100, so the gesture is purely vertical: the
            // first call pulls down 550 px, while 400 to 150 pushes the list up.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        r.step();
    }

    private static View find(View v, Predicate<View> p) {
        // Depth-first, parent before children: the first match in that order wins, and null comes
        // back when nothing in the tree matches.
        if (p.test(v)) {
            return v;
        }
        // Leaf views fail the instanceof test, so the loop body never runs for them.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View text(View root, String text) {
        // contentEquals compares against the CharSequence as it is, so styled text matches too.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static String channel(AppRunner r) {
        return ((TextView) r.view(R.id.hv_title_content)).getText().toString();
    }

    private static void pickChannel(AppRunner r, int position) {
        ListView channels = r.view(R.id.channel_page_listview);
        channels.performItemClick(channels.getChildAt(position), position, 0);
        r.step();
    }

    private static boolean toast(AppRunner r, String text) {
        // Polls until the latest toast has exactly this text, or gives up after 10 s and returns
        // false.
        return r.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static int events(String kind) {
        // Tests take this count before an action and compare after it, so events left by earlier
        // tests don't matter.
        return ReplacementServer.events(kind).size();
    }

    @Test
    public void browsesTheNewsListUnderTheBannerInPortrait() {
        AppRunner r = home();
        assertEquals(1, list(r).getHeaderViewsCount());
        // One banner header plus ten news rows.
        assertEquals(11, list(r).getCount());
        assertNotNull(find(r.view(R.id.top_news_viewpager), v -> v instanceof PageGroupWidget));
        String screen = r.screen();
        assertTrue(screen.contains("地铁新线路今日开通"));
        assertTrue(screen.contains("专题:夏季运动会回顾"));
        // the banner header row opens nothing and has no tools to flip
        View header = list(r).getChildAt(0);
        // The header gets no tools: the long-click listener returns false, leaving the press
        // unhandled.
        assertFalse(list(r).getOnItemLongClickListener().onItemLongClick(list(r), header, 0, 0));
        list(r).performItemClick(header, 0, 0);
        r.step();
        assertTrue(r.current() instanceof HomeActivity);
        assertEquals("新片首映礼花絮", title(r, 9));
        // the banner turns on its own while Home is shown, and stops once Home is closed
        list(r).setSelection(0);
        r.advance(50);
        ViewPager banner = (ViewPager) find(r.view(R.id.top_news_viewpager), v -> v instanceof ViewPager);
        int shown = banner.getCurrentItem();
        r.advance(5500);
        // 5.5 s of clock is enough for exactly one automatic page turn.
        assertEquals(shown + 1, banner.getCurrentItem());
        r.current().finish();
        r.step();
        shown = banner.getCurrentItem();
        r.advance(12000);
        // After finish the banner stays on its page even across 12 s, more than two turn
        // intervals.
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void browsesTheNewsListUnderTheBannerInLandscapeAndOpensABanner() {
        // In landscape the banner is built as a ViewFlipper of three pages instead of a ViewPager.
        RuntimeEnvironment.setQualifiers("+land");
        AppRunner r = home();
        ViewFlipper flipper = (ViewFlipper) find(r.view(R.id.top_news_viewpager), v -> v instanceof ViewFlipper);
        assertEquals(3, flipper.getChildCount());
        list(r).setSelection(1);
        r.advance(50);
        String screen = r.screen();
        assertTrue(screen.contains("专题:夏季运动会回顾"));
        assertTrue(screen.contains("新片首映礼花絮"));
        // The shown banner page holds a clickable view; its video id 103 goes to the player.
        find(flipper.getCurrentView(), View::hasOnClickListeners).performClick();
        r.step();
        assertTrue(r.current() instanceof PlayerActivity2);
        assertEquals("103", videoId(r));
        back(r);
        // a pull-up adds the next page below the rows in view
        list(r).setSelection(1);
        r.advance(50);
        // Calls the widget's own load method by reflection, as if the user had pulled up past the
        // end of the list.
        ReflectionHelpers.callInstanceMethod(r.view(R.id.hv_home_ptflv), "startLoading");
        // Ten rows plus the next page's two.
        assertTrue(r.runUntil(() -> ((DravaZoApplication) r.app).getRecommendNewsData().size() == 12, 10000));
        r.advance(50);
        // The list keeps its scroll position when rows are appended.
        assertEquals(1, list(r).getFirstVisiblePosition());
    }

    @Test
    public void pullsDownToRefreshAndUpToTheLastPage() {
        AppRunner r = home();
        DravaZoApplication app = (DravaZoApplication) r.app;
        // Only the reference is kept: a refresh replaces the data object, which the != check below
        // detects, even though the row count comes back the same.
        Object shown = app.getRecommendNewsData();
        drag(r, 50, 70, 200, 400, 600, 600);
        assertTrue(r.runUntil(() -> app.getRecommendNewsData() != shown, 10000));
        assertEquals(11, list(r).getCount());
        list(r).setSelection(10);
        r.advance(50);
        drag(r, 400, 380, 300, 150, 150);
        // Header plus twelve rows once the second page is appended; row 12 is the last.
        assertTrue(r.runUntil(() -> list(r).getCount() == 13, 10000));
        assertEquals("城市早新闻 第一期", title(r, 12));
        drag(r, 400, 380, 300, 150, 150);
        // A further pull-up finds no more pages: a toast says so and no rows are added.
        assertTrue(toast(r, "没有更多数据了..."));
        assertEquals(13, list(r).getCount());
    }

    @Test
    public void opensThePlayerFromARowABannerAndASearchResult() {
        AppRunner r = home();
        tap(r, 3);
        assertTrue(r.current() instanceof PlayerActivity2);
        assertEquals("110", videoId(r));
        // A plain row opens the player without the Topic extra.
        assertFalse(r.current().getIntent().hasExtra("Topic"));
        back(r);
        // Banner pages carry their VideoFocusEntity as a tag, so the page for video 103 is found
        // by its tag rather than by layout position.
        find(r.view(R.id.top_news_viewpager), v -> v.getTag() instanceof VideoFocusEntity
                && "103".equals(((VideoFocusEntity) v.getTag()).getVideo_id())).performClick();
        r.step();
        assertEquals("103", videoId(r));
        back(r);
        r.click(R.id.hv_title_user);
        r.click(R.id.hv_bottom_search);
        r.advance(500);
        EditText search = r.view(R.id.search_string);
        search.setText("机器人");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key, which starts the query.
        search.onEditorAction(3);
        ListView results = r.view(R.id.search_result_listview);
        assertTrue(r.runUntil(() -> results.getCount() == 1, 10000));
        r.advance(50);
        results.performItemClick(results.getChildAt(0), 0, 0);
        r.step();
        assertEquals("109", videoId(r));
    }

    @Test
    public void switchesBetweenVideoModeAndPictureAndTextMode() {
        AppRunner r = home();
        // One switch toggles the mode; its toast tells which mode is now on.
        r.view(R.id.hv_title_switch).findViewById(R.id.rl_switch).performClick();
        assertEquals("切换为图文模式，更省流量", ShadowToast.getTextOfLatestToast());
        tap(r, 10);
        // In picture and text mode the same row opens the reader instead of the player, and the
        // application records the row's video id.
        assertTrue(r.current() instanceof EasyreadActivity);
        assertEquals("103", ((DravaZoApplication) r.app).getCurrentVideoId());
        back(r);
        r.view(R.id.hv_title_switch).findViewById(R.id.rl_switch).performClick();
        assertEquals("切换为视频模式", ShadowToast.getTextOfLatestToast());
        tap(r, 10);
        assertTrue(r.current() instanceof PlayerActivity2);
    }

    @Test
    public void refusesToOpenAVideoOffline() {
        AppRunner r = home();
        ConnectivityManager cm = r.app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // A null active network, followed by the connectivity broadcast, is what puts the app
            // in offline mode.
            shadowOf(cm).setActiveNetworkInfo(null);
            r.app.sendBroadcast(change);
            r.step();
            assertEquals("网络已断开，进入离线模式", ShadowToast.getTextOfLatestToast());
            tap(r, 3);
            assertEquals("当前处于离线模式，所选视频无法正常播放，请检查您的网络或选择观看缓存视频", ShadowToast.getTextOfLatestToast());
            // The tap is refused with a toast and the app stays on Home.
            assertTrue(r.current() instanceof HomeActivity);
        } finally {
            // The network and broadcast are restored even when an assertion fails, so later tests
            // run online.
            shadowOf(cm).setActiveNetworkInfo(online);
            r.app.sendBroadcast(change);
            r.step();
        }
        // Shows the restoring broadcast did take the app back out of offline mode.
        assertFalse(DravaZoApplication.isOffline());
    }

    @Test
    public void addsARowToThePlayListAfterAskingToLogIn() {
        AppRunner r = home();
        tool(r, 4, R.id.home_news_item_addlist);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without a login the tool asks the user to log in instead of adding the row.
        assertNotNull(text(dialog, "您还没有登录，请先登录"));
        text(dialog, "确定").performClick();
        assertTrue(r.reaches(LoginActivity.class, 5000));
        // A name built from the clock registers a new user on each run, e.g. home00123456.
        String name = String.format("home%08d", System.nanoTime() % 100000000L);
        r.click(R.id.login_register);
        // Dropping "home" leaves eight digits, so the phone number is 11 digits: 13700123456 for
        // the name above.
        String[] form = { name, "secret1", name + "@mail.example", "137" + name.substring(4) };
        int[] fields = { R.id.regist_user, R.id.regist_pwd, R.id.regist_email, R.id.regist_phone };
        for (int i = 0; i < 4; i++) {
            ((EditText) r.view(fields[i])).setText(form[i]);
        }
        ((CheckBox) r.view(R.id.check_confirm)).setChecked(true);
        r.click(R.id.regist_btn);
        assertTrue(r.reaches(UserActivity.class, 20000));
        back(r);
        assertTrue(r.reaches(HomeActivity.class, 5000));
        int favs = events("fav");
        tool(r, 4, R.id.home_news_item_addlist);
        assertTrue(toast(r, "添加播放列表成功"));
        // Success shows as a toast and as a new fav event on the server.
        assertTrue(r.runUntil(() -> events("fav") > favs, 5000));
        tool(r, 4, R.id.home_news_item_addlist);
        // Adding the same row again is refused, and the toast carries the reason after the colon.
        assertTrue(r.runUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("添加播放列表失败:"), 10000));
    }

    @Test
    public void cachesARowAndRefusesToShareAVideoThatMayNotBeShared() {
        AppRunner r = home();
        tool(r, 6, R.id.home_news_item_cache);
        CacheListDAO dao = new CacheListDAO(r.app);
        // A cache entry for the row's video id 107 is written with loadStatus 0.
        assertTrue(r.runUntil(() -> dao.query(null, "video_id = ? and loadStatus = 0", new String[] { "107" }, null).size() == 1, 10000));
        tool(r, 6, R.id.home_news_item_cache);
        // A second cache of the same video is refused rather than stored twice.
        assertEquals("已存在于缓存列表", ShadowToast.getTextOfLatestToast());
        tool(r, 9, R.id.home_news_item_share);
        assertEquals("该视频限定为不能分享", ShadowToast.getTextOfLatestToast());
        // A video that may not be shared never opens the share layer.
        assertEquals(View.INVISIBLE, r.view(R.id.newitem_Layout_include_share).getVisibility());
    }

    @Test
    public void refusesToCacheWhereTheDeviceMayNotCache() {
        ReplacementServer.start();
        // The server's cache permission is set before launch; it is restored right after Home
        // opens, even if the launch fails, so later tests see the default.
        ReplacementServer.setCanCache("0");
        AppRunner r;
        try {
            r = home();
        } finally {
            ReplacementServer.setCanCache("1");
        }
        tool(r, 6, R.id.home_news_item_cache);
        // The refusal still shows after the flag is restored, so the app keeps the permission it
        // got at start.
        assertEquals("对不起，禁止缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesFromTheShareLayerToWeChatMomentsWeiboAndQQ() {
        AppRunner r = home();
        int[] buttons = { R.id.imageView_newitem_share_weixin, R.id.imageView_newitem_share_friends,
                R.id.imageView_newitem_share_weibo, R.id.imageView_newitem_share_qq };
        for (int button : buttons) {
            int shares = events("share");
            tool(r, 3, R.id.home_news_item_share);
            assertEquals(View.VISIBLE, r.view(R.id.newitem_Layout_include_share).getVisibility());
            // A share event for the row's video is recorded as soon as the layer opens, before any
            // button; index shares is that new event.
            assertTrue(r.runUntil(() -> events("share") > shares, 5000));
            assertEquals("110", ReplacementServer.events("share").get(shares).get("video_id"));
            int toasts = ShadowToast.shownToastCount();
            r.click(button);
            // Any button closes the layer at once.
            assertEquals(View.INVISIBLE, r.view(R.id.newitem_Layout_include_share).getVisibility());
            if (button == R.id.imageView_newitem_share_weibo) {
                assertTrue(toast(r, "分享成功！"));
            } else {
                // Of the four, only Weibo shows a toast; for the others the test waits and checks
                // no toast came up.
                r.settle(1500);
                assertEquals(toasts, ShadowToast.shownToastCount());
            }
        }
        // the app's own log of the requests handed to the WeChat and QQ clients
        assertEquals(2, ShadowLog.getLogsForTag("==").stream().filter(l -> l.msg.contains("SendMessageToWX")).count());
        assertTrue(ShadowLog.getLogsForTag("BaseUIListener").stream().anyMatch(l -> l.msg.startsWith("onComplete")));
    }

    @Test
    public void switchesChannelWithTheSelector() {
        AppRunner r = home();
        r.click(R.id.rl_title_center);
        pickChannel(r, 2);
        // Picking a channel closes the selector.
        assertNull(r.view(R.id.channel_page_listview));
        assertEquals("娱乐", channel(r));
        assertTrue(r.runUntil(() -> list(r).getCount() == 3, 10000));
        // This channel's list comes with the banner area hidden.
        assertEquals(View.GONE, r.view(R.id.lv_top_view).getVisibility());
        assertEquals("新片首映礼花絮", title(r, 2));
        r.click(R.id.rl_title_center);
        pickChannel(r, 0);
        assertTrue(r.runUntil(() -> list(r).getCount() > 3, 10000));
        list(r).setSelection(list(r).getCount() - 1);
        r.advance(50);
        drag(r, 400, 380, 300, 150, 150);
        // The pull-up after coming back to the home channel appends the second page, as in the
        // pull tests.
        assertTrue(r.runUntil(() -> list(r).getCount() == 13, 10000));
    }

    /** Home builds its channel and function panels 200 ms after it opens; the user can turn the screen, leave and come back before then. */
    @Test
    public void turnsTheScreenLeavesAndComesBackBeforeThePanelsAreBuilt() {
        // home() is not used here, because its 300 ms advance would build the panels before the
        // checks.
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        assertNull(((HomeActivity) r.current()).getFuncWidget());
        // Recreating the top activity stands for a screen rotation; the new Home must not have
        // built the panel yet either.
        r.stack.get(r.stack.size() - 1).recreate(); // as a turn of the screen does
        assertNull(((HomeActivity) r.current()).getFuncWidget());
        tap(r, 3);
        assertTrue(r.current() instanceof PlayerActivity2);
        back(r);
        assertTrue(r.current() instanceof HomeActivity);
        r.advance(300);
        // Once back on Home, the delayed build still runs and the panel exists.
        assertNotNull(((HomeActivity) r.current()).getFuncWidget());
    }

    @Test
    public void editsWhichChannelsShowKeepingAtLeastOne() {
        AppRunner r = home();
        r.click(R.id.rl_title_center);
        // In edit mode a tap on a channel switches it off instead of opening it.
        r.click(R.id.channel_page_edit);
        for (int i = 1; i <= 3; i++) {
            pickChannel(r, i);
        }
        // Channels 1 to 3 are off, so channel 4 is the last one on and may not be switched off.
        pickChannel(r, 4);
        assertEquals("亲，您必须保留至少一个频道", ShadowToast.getTextOfLatestToast());
        r.click(R.id.channel_page_edit);
        // Leaving edit mode loads the news of the channels still on.
        assertTrue(r.runUntil(() -> list(r).getCount() == 5, 10000));
        assertEquals("专题:城市科技周", title(r, 1));
        assertEquals("智能家居体验馆开放", title(r, 4));
        // a new start keeps the two channels left on, and still refuses to switch off the last of them
        AppRunner again = home();
        again.click(R.id.rl_title_center);
        again.click(R.id.channel_page_edit);
        // Clears the earlier toast, so the check below sees one shown by the new start.
        ShadowToast.reset();
        pickChannel(again, 4);
        assertEquals("亲，您必须保留至少一个频道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAndClosesTheFunctionPanelAndBackClosesWhatIsOpen() {
        AppRunner r = home();
        r.click(R.id.hv_title_user);
        View panel = ((HomeActivity) r.current()).getFuncWidget();
        // The panel is shown by adding it to the content container, and hidden by removing it
        // again.
        assertTrue(panel.getVisibility() == View.VISIBLE && panel.getParent() == r.view(R.id.iv_containt));
        r.click(R.id.hv_title_user);
        assertTrue(panel.getVisibility() == View.GONE && panel.getParent() == null);
        r.click(R.id.rl_title_center);
        pickChannel(r, 3);
        assertTrue(r.runUntil(() -> list(r).getCount() == 4, 10000));
        r.click(R.id.rl_title_center);
        back(r);
        // Back closes what is open in order: the channel selector, then the panel, then the share
        // layer.
        assertNull(r.view(R.id.channel_page_listview));
        r.click(R.id.hv_title_user);
        back(r);
        assertEquals(View.GONE, panel.getVisibility());
        tool(r, 1, R.id.home_news_item_share);
        back(r);
        assertEquals(View.INVISIBLE, r.view(R.id.newitem_Layout_include_share).getVisibility());
        assertEquals("体育", channel(r));
        back(r);
        // With nothing open, Back on another channel returns to the home channel and its full
        // list.
        assertEquals("首页", channel(r));
        assertTrue(r.runUntil(() -> list(r).getCount() == 11, 10000));
    }

    @Test
    public void doubleBackOnTheHomeChannelExitsAndReportsTheUsageTime() {
        AppRunner r = home();
        HomeActivity home = (HomeActivity) r.current();
        int reports = events("duration");
        back(r);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first Back only warns; Home stays open.
        assertFalse(home.isFinishing());
        // the app ends its process when the server answers the report: that exit is stopped here and seen
        SecurityManager before = System.getSecurityManager();
        // While NoExit is installed, the process exit throws ExitStopped instead of ending the
        // JVM.
        System.setSecurityManager(new NoExit());
        boolean exited = false;
        try {
            back(r);
            // The condition is never true, so this runs the clock until the exit throws or 10 s
            // pass.
            r.runUntil(() -> false, 10000);
        } catch (ExitStopped e) {
            exited = true;
        } finally {
            // The old security manager goes back even when the exit never came.
            System.setSecurityManager(before);
        }
        assertTrue(exited && home.isFinishing());
        assertEquals(reports + 1, events("duration"));
        Map<String, String> report = ReplacementServer.events("duration").get(reports);
        // The report carries today's date and a non-negative usage time.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), report.get("quitDate"));
        assertTrue(Double.parseDouble(report.get("useLong")) >= 0);
    }

    /**
     * Its own subclass, so the catch above tells the stopped exit apart from any other
     * SecurityException.
     */
    private static class ExitStopped extends SecurityException {
    }

    private static class NoExit extends SecurityManager {
        /**
         * The empty checks allow everything else, so installing the manager changes nothing but
         * exit.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new ExitStopped();
        }
    }
}
