/*
 * Drives the app's login, registration, forgotten-password and QQ, WeChat and Weibo logins end to
 * end under Robolectric, through an AppRunner that launches the app, clicks views by id and waits
 * a bounded time for an activity or condition. Every test starts from loginScreen, which logs out
 * through the profile screen if the device still holds a session, so the tests do not depend on
 * each other's order. The small helpers type into fields, read saved preferences and poll for
 * toasts. Results are checked on the next screen, in the saved preferences, in the server's
 * profile for the session's API key, and in the mail events ReplacementServer records.
 */
package com.dravazo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.ui.UserInfoActivity;
import com.dravazo.phone.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** Issue 11: log in, register, forgotten password and the QQ / WeChat / Weibo logins, from Home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Home -> title user button -> user page head -> login screen (logging out first if this device is still logged in). */
    static AppRunner loginScreen() {
        AppRunner r = AppRunner.launch();
        assertTrue(r.reaches(HomeActivity.class, 30000));
        r.click(R.id.hv_title_user);
        r.settle(500);
        r.click(R.id.func_user_head);
        // The tap on the head opens the user centre only when a session exists, so a short
        // one-second wait decides whether to log out; otherwise the login screen is already
        // opening.
        if (r.reaches(UserActivity.class, 1000)) {
            logOut(r);
        }
        // Both branches end here, so callers always get a runner on the login screen.
        assertTrue(r.reaches(LoginActivity.class, 5000));
        return r;
    }

    /** From the user centre through the profile screen's log-out button. */
    static void logOut(AppRunner r) {
        r.click(R.id.iv_photo);
        assertTrue(r.reaches(UserInfoActivity.class, 3000));
        r.click(R.id.userinfo_loginout);
        assertTrue(r.reaches(LoginActivity.class, 5000));
    }

    /** The server's profile for this device's session, as the app's user page asks for it. */
    static String userInfo(AppRunner r) throws Exception {
        // The API key belongs to the session the app now holds, so the server answers for whoever
        // just logged in; the third-party login tests use this to check the account on the server
        // side.
        InputStream in = new URL("http://api.newsbox.example:80/user/userInfo/" + ((DravaZoApplication) r.app).getApiKey()).openStream();
        // The "\\A" delimiter makes next() return the whole reply as a single token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    static void type(AppRunner r, int id, String text) {
        ((EditText) r.view(id)).setText(text);
    }

    static String pref(AppRunner r, String key) {
        return SharedPreferencesUtils.getString(r.app, key, null);
    }

    static boolean toast(AppRunner r, String text) {
        // Toasts that depend on a server reply arrive later, so this polls for up to 10 s instead
        // of reading once; it is true only when the latest toast equals text exactly.
        return r.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void logsInWithNameAndPassword() {
        AppRunner r = loginScreen();
        type(r, R.id.login_user, "tester01");
        type(r, R.id.login_pwd, "test123");
        r.click(R.id.login_btn);
        assertTrue(r.reaches(UserActivity.class, 10000));
        assertTrue(r.screen().contains("tester01"));
        // These two preferences can only come from the server's login reply for tester01, so they
        // show the reply was saved and not just the name.
        assertEquals("13800000001", pref(r, "mobile"));
        assertEquals("http://media.example/head/1.jpg", pref(r, "headpic"));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        AppRunner r = loginScreen();
        r.click(R.id.login_btn);
        // The empty-field checks run before any request, so the toast is already there after the
        // click and needs no polling; the name is checked before the password.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(r, R.id.login_user, "viewer02");
        r.click(R.id.login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(r, R.id.login_pwd, "wrong99");
        r.click(R.id.login_btn);
        // A wrong password is only known from the server reply, so this one is polled.
        assertTrue(toast(r, "用户名密码不正确"));
        assertTrue(r.current() instanceof LoginActivity);
        // A refused login saves no username.
        assertEquals(null, pref(r, "username"));
    }

    /** Registers a fresh account through the register page; the app then logs in with it. Returns the name. */
    static String register(AppRunner r, String password) {
        // nanoTime modulo 10^9 plus 10^9 gives a ten-digit number for a non-negative nanoTime; for
        // example 123456789012 gives 456789012 + 1000000000 = 1456789012, so the name is
        // u1456789012 and the phone 11456789012, eleven digits starting with 1.
        String n = String.valueOf(System.nanoTime() % 1000000000L + 1000000000L);
        r.click(R.id.login_register);
        type(r, R.id.regist_user, "u" + n);
        type(r, R.id.regist_pwd, password);
        type(r, R.id.regist_email, "u" + n + "@mail.example");
        type(r, R.id.regist_phone, "1" + n);
        ((CheckBox) r.view(R.id.check_confirm)).setChecked(true);
        // The confirm box is ticked just above, before the register button is pressed.
        r.click(R.id.regist_btn);
        return "u" + n;
    }

    @Test
    public void registersANewAccountAndIsLoggedIn() {
        AppRunner r = loginScreen();
        String name = register(r, "secret1");
        assertTrue(r.reaches(UserActivity.class, 10000));
        assertTrue(r.screen().contains(name));
        assertEquals(name + "@mail.example", pref(r, "email"));
    }

    @Test
    public void registerRefusesABadNameAndATakenOne() {
        AppRunner r = loginScreen();
        r.click(R.id.login_register);
        // This name begins with a digit, so the local format check refuses it before the other
        // fields are read.
        type(r, R.id.regist_user, "9lives");
        r.click(R.id.regist_btn);
        assertEquals("用户名格式错误,大小写字母开头，长度6-18位", ShadowToast.getTextOfLatestToast());
        // tester01 is the account the login test signs in with, so it passes the local checks and
        // only the server refuses it as taken.
        type(r, R.id.regist_user, "tester01");
        type(r, R.id.regist_pwd, "secret1");
        type(r, R.id.regist_email, "other01@mail.example");
        type(r, R.id.regist_phone, "13911110000");
        ((CheckBox) r.view(R.id.check_confirm)).setChecked(true);
        r.click(R.id.regist_btn);
        assertTrue(toast(r, "注册用户已存在"));
        assertTrue(r.current() instanceof LoginActivity);
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        AppRunner r = loginScreen();
        r.click(R.id.login_forget);
        type(r, R.id.forget_user, "friend03");
        r.click(R.id.forget_btn);
        assertTrue(toast(r, "找回成功，已发送至注册邮箱"));
        boolean mailed = false;
        // Each recorded mail event is a map of fields; OR-ing over all of them passes if any one
        // went to friend03's registered address.
        for (Map<String, String> m : server.ReplacementServer.events("mail")) {
            mailed |= "friend03".equals(m.get("username")) && "friend03@mail.example".equals(m.get("to"));
        }
        assertTrue(mailed);
    }

    @Test
    public void logsInWithQQ() throws Exception {
        AppRunner r = loginScreen();
        r.click(R.id.login_qq);
        assertTrue(r.reaches(UserActivity.class, 10000));
        assertTrue(r.screen().contains("qq_user"));
        assertEquals("3", pref(r, "code"));
        assertTrue(userInfo(r).contains("\"username\":\"qq_user\""));
        r.click(R.id.iv_photo);
        // The profile screen hides the password manager for a QQ account.
        assertEquals(View.INVISIBLE, r.view(R.id.userinfo_password_manager).getVisibility());
        r.click(R.id.userinfo_loginout);
        assertTrue(r.reaches(LoginActivity.class, 5000));
    }

    @Test
    public void logsInWithWeibo() throws Exception {
        AppRunner r = loginScreen();
        r.click(R.id.login_weibo);
        assertTrue(r.reaches(UserActivity.class, 10000));
        assertEquals("weibo_user", pref(r, "username"));
        assertTrue(userInfo(r).contains("\"username\":\"weibo_user\""));
        logOut(r);
    }

    @Test
    public void logsInWithWeChatPickingANickname() throws Exception {
        AppRunner r = loginScreen();
        r.click(R.id.login_weixin);
        // The WeChat login asks for a nickname in an AlertDialog, so the test polls until the
        // latest dialog is that kind and is showing.
        assertTrue(r.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText nick = dialog.findViewById(R.id.editText_rename);
        nick.setText("7up");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "7up" begins with a digit and is refused locally; one step lets the toast appear, and
        // the same dialog stays open, so the next name is typed into it.
        r.step();
        assertEquals("用户名不符合规则", ShadowToast.getTextOfLatestToast());
        assertTrue(r.current() instanceof LoginActivity);
        nick.setText("wechat_fan");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(r.reaches(UserActivity.class, 10000));
        // Accepting a valid name closes the dialog as the user page opens.
        assertFalse(dialog.isShowing());
        assertEquals("wechat_fan", pref(r, "username"));
        assertTrue(userInfo(r).contains("\"username\":\"wechat_fan\""));
        logOut(r);
    }
}
