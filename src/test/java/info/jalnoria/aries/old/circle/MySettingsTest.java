/*
 * Drives the side-menu settings screens against TestBackend, with user 1 signed in through
 * Circle.signIn before each test. Each screen is built with Robolectric, filled in and submitted
 * through Circle.click, and Circle.settle lets the request finish. The tests then check the latest
 * toast, user 1's row in the backend and the user info saved in preferences. Passwords are
 * compared as Tutils.getMD5 hashes, the form in which both the backend row and the stored user
 * info are checked.
 */
package info.jalnoria.aries.old.circle;

import static info.jalnoria.aries.old.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.slidingmenu.ShareActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.ui.slidingmenu.setting.AboutAndServiceTermActivity;
import info.jalnoria.aries.ui.slidingmenu.setting.ModifyPwdActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Tutils;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The side menu's settings: password, nickname, about and terms, sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Circle.signIn();
    }

    /**
     * Builds a fresh password screen, types both passwords, submits and settles, then returns the
     * activity so callers can check whether it finished.
     */
    private static ModifyPwdActivity changePassword(String old, String now) {
        ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) p.findViewById(R.id.et_modify_pwd_oldpwd)).setText(old);
        ((EditText) p.findViewById(R.id.et_modify_pwd_newpwd)).setText(now);
        Circle.click(p.findViewById(R.id.btn_modifypwd_action_confirm));
        Circle.settle();
        return p;
    }

    @Test
    public void changeMyPassword() {
        ModifyPwdActivity p = changePassword("123456", "654321");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        // Both the backend row and the preference copy must now hold the MD5 of the new password.
        assertTrue(TestBackend.find("users", "nUserId", 1).contains(Tutils.getMD5("654321")));
        assertEquals(Tutils.getMD5("654321"), SPField.UserInfoSP.getUserInfo(p).getPwd());
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        changePassword("111111", "654321");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        // The row must still hold the MD5 of 123456, the current password the other tests start
        // from.
        assertTrue(TestBackend.find("users", "nUserId", 1).contains(Tutils.getMD5("123456")));
    }

    @Test
    public void newPasswordNeedsSixCharacters() {
        // The old password is correct, so only the length rule can fail: 12345 has five characters
        // and the toast names a minimum of six.
        changePassword("123456", "12345");
        assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeMyNickname() {
        ModifyNickNameActivity n = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        EditText name = n.findViewById(R.id.et_modify_nick_name);
        // The field opens already filled with the signed-in user's current name.
        assertEquals("张三", name.getText().toString());
        name.setText("");
        // The toast is asserted with no settle, so the empty-name check must run synchronously on
        // the click.
        Circle.click(n.findViewById(R.id.btn_modify_nick_name_confirm));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("跑步的张三");
        Circle.click(n.findViewById(R.id.btn_modify_nick_name_confirm));
        Circle.settle();
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // Matches the exact JSON fragment, so the backend must hold the new name under
        // strNickName.
        assertTrue(TestBackend.find("users", "nUserId", 1).contains("\"strNickName\":\"跑步的张三\""));
        assertEquals("跑步的张三", SPField.UserInfoSP.getUserInfo(n).getName());
    }

    @Test
    public void aboutUsAndTermsOfService() {
        // One activity serves both pages, and the intent action chooses which one it shows; the
        // about page loads a bundled asset.
        Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutAndServiceTermActivity.class)
                .setAction(AboutAndServiceTermActivity.ACTION_OPEN_ABOUT);
        AboutAndServiceTermActivity a = Robolectric.buildActivity(AboutAndServiceTermActivity.class, about).setup().get();
        assertEquals("关于我们", text(a, R.id.tv_page_title));
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // The terms page built next must load the service URL saved here, as its assertion checks.
        SPField.DataInfo.saveAboutAndServiceUrl(a, "https://www.company.example/abouts.html",
                "https://www.company.example/service.html");
        // Copies the about intent, keeping its component, and changes only the action.
        Intent terms = new Intent(about).setAction(AboutAndServiceTermActivity.ACTION_OPEN_SERVICE);
        AboutAndServiceTermActivity t = Robolectric.buildActivity(AboutAndServiceTermActivity.class, terms).setup().get();
        assertEquals("服务条款", text(t, R.id.tv_page_title));
        assertEquals("https://www.company.example/service.html",
                shadowOf((WebView) t.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void shareTheApp() {
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Circle.click(s.findViewById(R.id.ll_share_wx_friend));
        // Choosing the WeChat friend option must finish the share screen.
        assertTrue(s.isFinishing());

        // A second activity is needed because the first one has already finished.
        ShareActivity bySms = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Circle.click(bySms.findViewById(R.id.ll_share_app_to_sms));
        Intent sms = shadowOf(bySms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body must carry the download page with the sms marker in its query.
        assertTrue(sms.getStringExtra("sms_body").contains("download.html?_st_=sms"));
    }
}
