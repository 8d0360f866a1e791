/*
 * Drives the profile screen of a newly registered account end to end under Robolectric, through
 * AppRunner and the helpers imported from LoginTest. Every test starts with profile(), which
 * registers a fresh user, stops on UserInfoActivity and keeps the generated name in the name
 * field, so later checks can match it on screen, in preferences and in the server's user info.
 * edit() and back() wrap the two steps most tests repeat: opening a row's edit panel and saving
 * it, and sending Back followed by one runner step.
 */
package com.dravazo.phone;

import static com.dravazo.phone.LoginTest.pref;
import static com.dravazo.phone.LoginTest.toast;
import static com.dravazo.phone.LoginTest.type;
import static com.dravazo.phone.LoginTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the profile screen (UserInfoActivity) of a freshly registered user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set only by profile(), which every test calls first, so it always holds this test's freshly
     * registered user for building the phone, the expected email and the second login.
     */
    private String name;

    /** Home -> login -> register a new account -> user centre -> tap the photo -> profile. */
    private AppRunner profile() {
        AppRunner r = LoginTest.loginScreen();
        // The password given here is the one changesThePasswordForTheNextLogin later types as the
        // old password.
        name = LoginTest.register(r, "secret1");
        assertTrue(r.reaches(UserActivity.class, 10000));
        r.click(R.id.iv_photo);
        assertTrue(r.reaches(UserInfoActivity.class, 5000));
        return r;
    }

    /**
     * Opens the edit panel through the given row, replaces the text in et_modify and saves. It
     * does not wait, so callers check the outcome afterwards with toast or runUntil.
     */
    private static void edit(AppRunner r, int row, String text) {
        r.click(row);
        type(r, R.id.et_modify, text);
        r.click(R.id.hv_modify_save);
    }

    private static void back(AppRunner r) {
        // Back goes straight to the activity's onKeyDown rather than through the window, so the
        // activity's own Back handling decides the result. The step that follows lets any
        // resulting transition run.
        r.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        r.step();
    }

    @Test
    public void changesTheHeadPictureFromTheAlbum() throws Exception {
        AppRunner r = profile();
        Activity info = r.current();
        // The album entry sends an intent to another app, which the runner records in outside.
        // Taking the last entry keeps earlier recorded intents out of the check.
        r.click(R.id.userinfo_photo_manager);
        r.click(R.id.rl_menu_album);
        Intent pick = r.outside.remove(r.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The album's answer is faked with a content Uri. After the step the activity reacts by
        // sending the crop intent, which is picked up the same way.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        r.step();
        Intent crop = r.outside.remove(r.outside.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap under "data". Its width of 200 is what the
        // user-centre check at the end looks for.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        // The upload is asynchronous. The headpic preference counts only once it holds a server
        // path under /upload/head/, and that same value must then appear in the server's user
        // info.
        assertTrue(r.runUntil(() -> pref(r, "headpic") != null && pref(r, "headpic").contains("/upload/head/"), 10000));
        assertTrue(userInfo(r).contains("\"headpic\":\"" + pref(r, "headpic") + "\""));
        ImageView here = r.view(R.id.userinfo_photo);
        // The profile must show the very Bitmap object from the crop result, not a copy loaded
        // again.
        assertEquals(face, ((BitmapDrawable) here.getDrawable()).getBitmap());
        back(r);
        assertTrue(r.reaches(UserActivity.class, 5000));
        ImageView page = r.view(R.id.iv_photo);
        // The user centre loads the picture on its own, so there only the width of 200 is
        // compared.
        assertTrue(r.runUntil(() -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 200, 10000));
    }

    @Test
    public void bindsAPhoneAndAnEmail() throws Exception {
        AppRunner r = profile();
        // Taking the last eight characters of the unique name gives "139" plus eight characters,
        // so each registration binds its own value.
        String phone = "139" + name.substring(name.length() - 8);
        edit(r, R.id.userinfo_phone_manager, phone);
        assertTrue(toast(r, "成功"));
        edit(r, R.id.userinfo_email_manager, name + "@new.example");
        // The email save is confirmed by waiting for it on screen. After that, both values are
        // checked on screen and in the server's user info.
        assertTrue(r.runUntil(() -> r.screen().contains(name + "@new.example"), 10000));
        assertTrue(r.screen().contains(phone));
        assertTrue(userInfo(r).contains("\"mobile\":\"" + phone + "\""));
        assertTrue(userInfo(r).contains(name + "@new.example"));
    }

    @Test
    public void refusesAMalformedPhoneAndEmail() throws Exception {
        AppRunner r = profile();
        // Read before the refused edits, so the end can show the stored mobile did not change.
        String mobile = pref(r, "mobile");
        edit(r, R.id.userinfo_phone_manager, "12-34");
        assertTrue(toast(r, "失败"));
        // After a refused save the edit panel stays open.
        assertEquals(View.VISIBLE, r.view(R.id.rl_modify).getVisibility());
        // Clears the toasts recorded so far, so the next match for the same text has to come from
        // the email attempt.
        ShadowToast.reset();
        // Closes the phone panel before the email row is opened.
        r.click(R.id.hv_modify_cancel);
        edit(r, R.id.userinfo_email_manager, "no-at-sign");
        assertTrue(toast(r, "失败"));
        assertEquals(mobile, pref(r, "mobile"));
        assertTrue(userInfo(r).contains("\"email\":\"" + name + "@mail.example\""));
    }

    @Test
    public void changesThePasswordForTheNextLogin() {
        AppRunner r = profile();
        // Each save is refused on the device for one rule at a time: first the two new entries
        // differ, then both are under six characters. Those messages are read from the latest
        // toast right after the click.
        r.click(R.id.userinfo_password_manager);
        type(r, R.id.et_modify, "secret1");
        type(r, R.id.et_modify_newpwd, "newpass1");
        type(r, R.id.et_modify_newpwd_re, "newpass2");
        r.click(R.id.hv_modify_save);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_modify_newpwd, "short");
        type(r, R.id.et_modify_newpwd_re, "short");
        r.click(R.id.hv_modify_save);
        assertEquals("为保证您的帐号安全，密码须为6-18位", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the local rules and is reported only later, so the toast
        // helper is used instead of reading the latest toast.
        type(r, R.id.et_modify, "guessed1");
        type(r, R.id.et_modify_newpwd, "newpass1");
        type(r, R.id.et_modify_newpwd_re, "newpass1");
        r.click(R.id.hv_modify_save);
        assertTrue(toast(r, "您输入的原始密码有误"));
        // Only the old-password field is typed again, because both new-password fields still hold
        // newpass1.
        type(r, R.id.et_modify, "secret1");
        r.click(R.id.hv_modify_save);
        // A successful change closes the panel (GONE).
        assertTrue(r.runUntil(() -> r.view(R.id.rl_modify).getVisibility() == View.GONE, 10000));
        r.click(R.id.userinfo_loginout);
        assertTrue(r.reaches(LoginActivity.class, 10000));
        // The old password must now be refused and the new one accepted.
        type(r, R.id.login_user, name);
        type(r, R.id.login_pwd, "secret1");
        r.click(R.id.login_btn);
        assertTrue(toast(r, "用户名密码不正确"));
        type(r, R.id.login_pwd, "newpass1");
        r.click(R.id.login_btn);
        assertTrue(r.reaches(UserActivity.class, 10000));
    }

    @Test
    public void setsTheSex() throws Exception {
        AppRunner r = profile();
        // Choosing the female option in the dialog saves at once, shows the success toast and
        // closes the dialog.
        r.click(R.id.userinfo_sex_manager);
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_famale).performClick();
        assertTrue(toast(r, "修改成功"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(r.screen().contains("女"));
        assertEquals("女", pref(r, "sex"));
        // The screen and the preference hold the label, while the server's user info holds "0" for
        // the same choice.
        assertTrue(userInfo(r).contains("\"sex\":\"0\""));
    }

    @Test
    public void logsOut() throws Exception {
        AppRunner r = profile();
        // Logout must clear the username and headpic preferences and the application's uid. The
        // server's user-info reply then carries E000010.
        r.click(R.id.userinfo_loginout);
        assertTrue(r.reaches(LoginActivity.class, 10000));
        assertEquals(null, pref(r, "username"));
        assertEquals(null, pref(r, "headpic"));
        assertEquals("", DravaZoApplication.getUid());
        assertTrue(userInfo(r).contains("E000010"));
    }

    @Test
    public void cancelsAnEditClearsAFieldAndGoesBack() throws Exception {
        AppRunner r = profile();
        // The email panel opens prefilled with the current email. The delete button empties the
        // field, and cancel throws the typed text away on screen and on the server.
        r.click(R.id.userinfo_email_manager);
        EditText field = r.view(R.id.et_modify);
        assertEquals(name + "@mail.example", field.getText().toString());
        r.click(R.id.userinfo_modify_delete);
        assertEquals("", field.getText().toString());
        type(r, R.id.et_modify, "changed@mail.example");
        r.click(R.id.hv_modify_cancel);
        assertEquals(View.GONE, r.view(R.id.rl_modify).getVisibility());
        assertTrue(r.screen().contains(name + "@mail.example"));
        assertTrue(userInfo(r).contains(name + "@mail.example"));
        r.click(R.id.userinfo_phone_manager);
        // While the panel is open, the first Back only closes the panel. The second Back leaves
        // the profile for the user centre.
        back(r);
        assertEquals(View.GONE, r.view(R.id.rl_modify).getVisibility());
        back(r);
        assertTrue(r.reaches(UserActivity.class, 5000));
        r.click(R.id.iv_photo);
        assertTrue(r.reaches(UserInfoActivity.class, 5000));
        // The title's back button also leaves the profile.
        r.click(R.id.hv_userinfo_goback);
        assertFalse(r.current() instanceof UserInfoActivity);
    }
}
