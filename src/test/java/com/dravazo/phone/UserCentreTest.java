/*
 * Exercises the user centre and the screens it opens against ReplacementServer, with two actors:
 * user a drives the app through AppRunner, while other users act directly over HTTP. register()
 * creates a unique user and logs in a server session named "k" plus the name, returning {name,
 * user id, session}. Those three values are the path parts of every http() call. login() takes the
 * app from Home to UserActivity, logging out any account left over first. find, inRow and tapRow
 * locate list rows by their visible text, and swipe builds a horizontal drag. PhoneBook serves
 * fixed numbers as the contacts provider.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.phone.ui.ContactActivity;
import com.dravazo.phone.ui.FriendSearchActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.MessageActivity;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.ui.UserInfoActivity;
import com.dravazo.phone.util.Md5Utils;
import com.dravazo.phone.widget.customviewpager.CustomViewpager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/** The user centre (friends, letters, my comments) and the screens it opens, for users registered here. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Test
    public void tabsLoadTheirPagesFromTheServer() {
        // b writes to a using b's session and a's id. The letters page loads only when its tab is
        // chosen, so the text is absent before btn_msg is pressed.
        String[] a = register(""), b = register("");
        http("/user/sendLetters/" + b[2] + "/" + a[1], "letterContent=letter+for+tabs");
        AppRunner runner = login(a[0]);
        CustomViewpager pager = runner.view(R.id.user_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(runner.screen().contains("搜索好友"));
        assertFalse(runner.screen().contains("letter for tabs"));
        runner.click(R.id.btn_msg);
        assertTrue(runner.runUntil(() -> runner.screen().contains("letter for tabs"), 5000));
        assertEquals(1, pager.getCurrentItem());
        runner.click(R.id.btn_comment);
        assertEquals(2, pager.getCurrentItem());
        // A positive step drags right, 150 px over five moves, which takes the pager from page 2
        // back to 1. The letters stay on screen there.
        swipe(runner, pager, 30);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(runner.screen().contains("letter for tabs"));
    }

    @Test
    public void acceptAndRefuseRequestsShowOnBothSides() {
        String[] a = register(""), b = register(""), c = register("");
        // b and c ask a for friendship from their own sessions, so both requests appear on a's
        // friend tab.
        http("/user/friendIdRequest/" + b[2], "friendId=" + a[1]);
        http("/user/friendIdRequest/" + c[2], "friendId=" + a[1]);
        AppRunner runner = login(a[0]);
        assertTrue(runner.runUntil(() -> find(runner, c[0]) != null, 5000));
        inRow(runner, b[0], R.id.friend_item_allow).performClick();
        inRow(runner, c[0], R.id.friend_item_refuse).performClick();
        assertTrue(runner.runUntil(() -> find(runner, c[0]) == null, 5000));
        // Allowing hides the allow button in b's row, while c's refused row disappears.
        assertEquals(View.GONE, inRow(runner, b[0], R.id.friend_item_allow).getVisibility());
        // Both decisions are checked on the server: b's friends include a, and c is neither
        // pending for a nor a's friend.
        assertTrue(http("/user/friends/" + b[2], "").toString().contains(a[0]));
        assertFalse(http("/user/Verifyfriends/" + a[2], "").toString().contains(c[0]));
        assertFalse(http("/user/friends/" + c[2], "").toString().contains(a[0]));
    }

    @Test
    public void swipingAFriendOpensToolsToDeleteAndTappingOpensChat() {
        String[] a = register(""), b = register(""), c = register("");
        befriend(b, a);
        befriend(c, a);
        AppRunner runner = login(a[0]);
        assertTrue(runner.runUntil(() -> find(runner, c[0]) != null, 5000));
        // Negative steps drag left and open the row's tools. Opening another row's tools closes
        // the first.
        swipe(runner, find(runner, c[0]), -30);
        assertEquals(View.VISIBLE, inRow(runner, c[0], R.id.tools_friend).getVisibility());
        swipe(runner, find(runner, b[0]), -30);
        assertEquals(View.GONE, inRow(runner, c[0], R.id.tools_friend).getVisibility());
        assertEquals(View.VISIBLE, inRow(runner, b[0], R.id.tools_friend).getVisibility());
        inRow(runner, b[0], R.id.btn_friend_delete).performClick();
        assertTrue(runner.runUntil(() -> find(runner, b[0]) == null, 5000));
        assertFalse(http("/user/friends/" + b[2], "").toString().contains(a[0]));
        // Tapping a friend row opens the chat with that friend, whose name is shown there.
        tapRow(runner, c[0]);
        assertTrue(runner.reaches(MessageActivity.class, 3000));
        assertTrue(find(runner, c[0]) != null);
    }

    @Test
    public void chatReadsSendsToBothSidesAndIsUnreadUntilOpened() {
        String[] a = register(""), b = register("");
        befriend(b, a);
        http("/user/sendLetters/" + b[2] + "/" + a[1], "letterContent=are+you+there");
        AppRunner runner = login(a[0]);
        runner.click(R.id.btn_msg);
        assertTrue(runner.runUntil(() -> find(runner, "are you there") != null, 5000));
        // b's conversation row shows the unread flag before the chat is opened.
        assertEquals(View.VISIBLE, inRow(runner, b[0], R.id.user_msg_flag).getVisibility());
        tapRow(runner, b[0]);
        assertTrue(runner.reaches(MessageActivity.class, 3000));
        assertTrue(runner.runUntil(() -> runner.screen().contains("are you there"), 5000));
        ((EditText) runner.view(R.id.message_input)).setText("yes, here");
        runner.click(R.id.message_send);
        assertTrue(runner.runUntil(() -> find(runner, "yes, here") != null, 5000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // b's letter list shows a's reply with chat_type "0" until b reads the conversation
        // through readLetters, after which it shows "1".
        JsonObject inbox = http("/user/lettersList/" + b[2] + "/1/10", "");
        assertTrue(inbox.toString().contains("yes, here"));
        assertTrue(inbox.toString().contains("\"chat_type\":\"0\""));
        assertTrue(http("/user/readLetters/" + b[2] + "/1/10/" + a[1], "").toString().contains("yes, here"));
        assertTrue(http("/user/lettersList/" + b[2] + "/1/10", "").toString().contains("\"chat_type\":\"1\""));
        runner.click(R.id.hv_msg_goback);
        // Back on the list, the unread flag of b's row clears.
        assertTrue(runner.runUntil(() -> inRow(runner, b[0], R.id.user_msg_flag).getVisibility() == View.GONE, 5000));
    }

    @Test
    public void aConversationRowShowsOnlyItsOwnUsersPhoto() {
        String[] a = register(""), b = register("");
        // A server session for the existing account tester01, keyed "ktester01", so letters can be
        // sent from it.
        http("/user/login/ktester01", "username=tester01&password=" + Md5Utils.MD5Encode("test123"));
        http("/user/sendLetters/" + b[2] + "/" + a[1], "letterContent=from+b");
        http("/user/sendLetters/ktester01/" + a[1], "letterContent=from+tester");
        AppRunner runner = login(a[0]);
        runner.click(R.id.btn_msg);
        // Waits until tester01's row has loaded a photo.
        assertTrue(runner.runUntil(() -> find(runner, "tester01") != null
                && ((ImageView) inRow(runner, "tester01", R.id.user_msg_photo)).getDrawable() != null, 5000));
        // b writes again, so b's conversation moves up into the row that showed tester01's photo
        http("/user/sendLetters/" + b[2] + "/" + a[1], "letterContent=b+again");
        runner.click(R.id.btn_friend);
        runner.click(R.id.btn_msg);
        assertTrue(runner.runUntil(() -> find(runner, "b again") != null, 5000));
        runner.settle(500);
        // b has no head picture, so after settling, the row now showing b must have no drawable. A
        // picture kept from tester01 in that row would fail here.
        assertNull(((ImageView) inRow(runner, b[0], R.id.user_msg_photo)).getDrawable());
    }

    @Test
    public void chatRefusesAnEmptyMessage() {
        String[] a = register(""), b = register("");
        befriend(b, a);
        AppRunner runner = login(a[0]);
        assertTrue(runner.runUntil(() -> find(runner, b[0]) != null, 5000));
        tapRow(runner, b[0]);
        assertTrue(runner.reaches(MessageActivity.class, 3000));
        ((EditText) runner.view(R.id.message_input)).setText("   ");
        runner.click(R.id.message_send);
        runner.settle(500);
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        assertTrue(http("/user/readLetters/" + b[2] + "/1/10/" + a[1], "").toString().contains("\"total\":0"));
    }

    @Test
    public void chatOfMoreThanTenLettersKeepsThemAllAfterSending() {
        String[] a = register(""), b = register("");
        befriend(b, a);
        // Eleven letters is more than the 10 per page used in the server paths. The chat must list
        // all 11, then 12 after sending, without dropping to one page.
        for (int i = 1; i <= 11; i++) {
            http("/user/sendLetters/" + b[2] + "/" + a[1], "letterContent=letter+" + i);
        }
        AppRunner runner = login(a[0]);
        assertTrue(runner.runUntil(() -> find(runner, b[0]) != null, 5000));
        tapRow(runner, b[0]);
        assertTrue(runner.reaches(MessageActivity.class, 3000));
        ListView chat = runner.view(R.id.lv_message_chat);
        assertTrue(runner.runUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 11, 5000));
        ((EditText) runner.view(R.id.message_input)).setText("twelfth");
        runner.click(R.id.message_send);
        assertTrue(runner.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(runner.runUntil(() -> chat.getAdapter().getCount() == 12, 5000));
    }

    @Test
    public void myCommentsListTheCommentsThisUserPosted() {
        String[] a = register(""), b = register("");
        // a comments on two items and b on one. Only a's two may appear, newest first, with the
        // titles of both items.
        http("/user/publishComments/" + a[2] + "/106", "comments=first+of+mine");
        http("/user/publishComments/" + b[2] + "/106", "comments=not+mine");
        http("/user/publishComments/" + a[2] + "/110", "comments=second+of+mine");
        AppRunner runner = login(a[0]);
        runner.click(R.id.user_back);
        assertTrue(runner.reaches(HomeActivity.class, 3000));
        // Opening my comments from Home lands UserActivity on page 2.
        runner.click(R.id.func_user_comment);
        assertTrue(runner.reaches(UserActivity.class, 3000));
        assertTrue(runner.runUntil(() -> find(runner, "first of mine") != null, 5000));
        assertEquals(2, ((CustomViewpager) runner.view(R.id.user_viewpager)).getCurrentItem());
        String screen = runner.screen();
        assertTrue(screen.indexOf("second of mine") < screen.indexOf("first of mine"));
        assertTrue(screen.contains("游泳锦标赛女子200米") && screen.contains("新款手机发布会现场"));
        assertFalse(screen.contains("not mine"));
    }

    @Test
    public void contactsLookUpPhoneBookNumbersAndSendRequests() {
        // nextInt(89999999) returns 0 to 89999998, so the suffix runs from 10000000 to 99999998
        // and the number always has 11 digits, for example 139 + 10000000 + 5 = 13910000005.
        String mobile = "139" + (10000000 + new Random().nextInt(89999999));
        String[] a = register(""), b = register(mobile);
        // numbers must be set before the app queries, because every query returns exactly these
        // rows.
        PhoneBook.numbers = new String[] {"10086", mobile};
        // Registers PhoneBook under the contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AppRunner runner = login(a[0]);
        runner.click(R.id.friend_item_contact);
        assertTrue(runner.reaches(ContactActivity.class, 3000));
        assertTrue(runner.runUntil(() -> find(runner, b[0]) != null, 5000));
        inRow(runner, b[0], R.id.contact_adduser).performClick();
        assertEquals("已发送好友请求", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.runUntil(() -> http("/user/Verifyfriends/" + b[2], "").toString().contains(a[0]), 5000));
    }

    @Test
    public void friendSearchFindsByNicknameAndSendsARequest() {
        String[] a = register(""), b = register("");
        AppRunner runner = login(a[0]);
        runner.click(R.id.friend_item_search);
        assertTrue(runner.reaches(FriendSearchActivity.class, 3000));
        // An empty search is refused with a toast before any request is sent.
        runner.click(R.id.button_fsearch);
        assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) runner.view(R.id.editText_fsearch)).setText(b[0]);
        runner.click(R.id.button_fsearch);
        assertTrue(runner.runUntil(() -> find(runner, b[0]) != null, 5000));
        inRow(runner, b[0], R.id.contact_adduser).performClick();
        assertEquals("已发送好友请求", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.runUntil(() -> http("/user/Verifyfriends/" + b[2], "").toString().contains(a[0]), 5000));
    }

    @Test
    public void photoOpensTheProfileAndBackLeaves() {
        AppRunner runner = login(register("")[0]);
        Activity user = runner.current();
        runner.click(R.id.iv_photo);
        assertTrue(runner.reaches(UserInfoActivity.class, 3000));
        // Opening the profile finishes UserActivity, so Back from the profile has to start it
        // again.
        assertTrue(user.isFinishing());
        runner.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(runner.reaches(UserActivity.class, 3000));
        runner.click(R.id.user_back);
        assertTrue(runner.reaches(HomeActivity.class, 3000));
    }

    /** The phone book: Android's contacts provider with some numbers in it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static and shared by every PhoneBook instance. The test fills it before the provider is
         * set up, and query iterates it without a null check.
         */
        static String[] numbers;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single NUMBER column, one row per number, whatever uri, projection, selection or
            // order is asked for.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String n : numbers) {
                c.addRow(new Object[] {n});
            }
            return c;
        }

        /**
         * Returning true reports that the provider started.
         */
        public boolean onCreate() { return true; }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Goes Home, then the title's user button, then the head entry. If that lands straight on
     * UserActivity, a session is still stored, so it logs out through the profile first. The
     * password typed is the one register() sets.
     */
    private static AppRunner login(String name) {
        AppRunner runner = AppRunner.launch();
        assertTrue(runner.reaches(HomeActivity.class, 30000));
        runner.click(R.id.hv_title_user);
        runner.settle(300);
        runner.click(R.id.func_user_head);
        if (runner.reaches(UserActivity.class, 1000)) { // this device is still logged in from an earlier run
            runner.click(R.id.iv_photo);
            assertTrue(runner.reaches(UserInfoActivity.class, 3000));
            runner.click(R.id.userinfo_loginout);
        }
        assertTrue(runner.reaches(LoginActivity.class, 5000));
        ((EditText) runner.view(R.id.login_user)).setText(name);
        ((EditText) runner.view(R.id.login_pwd)).setText("pw123456");
        runner.click(R.id.login_btn);
        // The screen text is the failure message, showing what was on screen instead.
        assertTrue(runner.screen(), runner.reaches(UserActivity.class, 10000));
        runner.settle(300);
        return runner;
    }

    private static void swipe(AppRunner runner, View view, int step) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts 200 px into the view at mid-height. For example, a view at (0, 300) that is 100
        // px high starts at (200, 350), and a step of -30 ends at x = 50.
        float x = at[0] + 200, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = runner.current().getWindow().getDecorView();
        // Six events 20 ms apart: DOWN at i = 0, MOVE for 1 to 4, UP at i = 5. They go through the
        // decor view, so parents such as the pager get to intercept the drag.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(t, t + i * 20, action, x + i * step, y, 0);
            root.dispatchTouchEvent(ev);
            ev.recycle();
        }
        runner.step();
    }

    private static TextView find(AppRunner runner, String text) {
        return find(runner.current().getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // Depth-first, returning the first match. EditText is skipped so typed input never counts,
        // and hidden views are skipped so rows on other pages or in closed panels are ignored.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text, as its list does. */
    private static void tapRow(AppRunner runner, String text) {
        View row = find(runner, text);
        // The text must be shown inside a ListView row. The climb stops at the ListView's direct
        // child, which is the row itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The position comes from getPositionForView, so the list's item listener gets the same
        // position a real tap would give.
        list.performItemClick(row, list.getPositionForView(row), 0);
        runner.step();
    }

    /** The view with this id in the list row that shows the text. */
    private static View inRow(AppRunner runner, String text, int id) {
        View v = find(runner, text);
        // Climbs from the text to the nearest ancestor containing the id, which is the row when
        // the row has that view. If the row lacks it, the climb passes the row.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static void befriend(String[] from, String[] to) {
        // The request goes from the sender's session naming the receiver's id, and the acceptance
        // from the receiver's session naming the sender's id.
        http("/user/friendIdRequest/" + from[2], "friendId=" + to[1]);
        http("/user/acceptFriend/" + to[2], "friendId=" + from[1]);
    }

    /** A fresh user: name, id, and a server session of its own for setting up and checking the other side. */
    private static String[] register(String mobile) {
        server.ReplacementServer.start();
        // The name is "uc" plus nanoTime mod 10^9 in base 36, for example 123456789 gives
        // "uc21i3v9". The password is sent as the MD5 of pw123456, the text login() types.
        String name = "uc" + Long.toString(System.nanoTime() % 1000000000L, 36), pw = Md5Utils.MD5Encode("pw123456");
        JsonObject u = http("/user/regist/x", "username=" + name + "&password=" + pw + "&email=" + name + "@mail.example&phone=" + mobile);
        http("/user/login/k" + name, "username=" + name + "&password=" + pw);
        // The third element, "k" plus the name, is the session key that other calls put in their
        // paths.
        return new String[] {name, u.getAsJsonObject("data").get("user_id").getAsString(), "k" + name};
    }

    private static JsonObject http(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.tvservice.example:80" + path).openConnection();
            // Every call is a POST with a form body, even an empty one. The reply must be a JSON
            // object.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so tests can call http without declaring
            // exceptions.
            throw new IllegalStateException(e);
        }
    }
}
