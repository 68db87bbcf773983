/*
 * Checks sign-in on LoginActivity against the test backend. The logIn helper fills in the phone
 * and password and taps login, and the tests then check the toast, whether the screen is finishing
 * and what SPUtils stored. The right password must store the login flag, token, user id and name
 * and use only https urls; a wrong one must leave the user signed out. The last test checks that,
 * with nobody signed in, an entry on the charge screen opens the login screen.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.mycharge.MyChargeActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in on LoginActivity (FragmentNormalLogin), and being sent there by an entry that needs login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * No looper idle follows the click, so callers must wait for the answer themselves.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.m_phone_edt)).setText(phone);
        ((EditText) act.findViewById(R.id.m_pass_edt)).setText(password);
        act.findViewById(R.id.m_go_login).performClick();
        return act;
    }

    @Test
    public void logsInAndKeepsTheUser() {
        LoginActivity act = logIn("13800000001", "123456");
        // Saved values are read only after the screen is finishing, which is after the login
        // answer has been handled.
        TestSession.await(act::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) SPUtils.get(act, "isLogin", false));
        assertEquals("tk-1", SPUtils.get(act, "token", ""));
        // SPUtils.get returns an Object, so this compares against Integer 1 and passes only if the
        // id was saved as an int.
        assertEquals(1, SPUtils.get(act, "userId", 0));
        assertEquals("张三", SPUtils.get(act, "userName", ""));
        // the phone, the password's hash and the token that comes back travel only over TLS
        assertFalse(TestBackend.urls().isEmpty());
        // Every url the backend received in this test must use https.
        for (String url : TestBackend.urls()) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity act = logIn("13800000001", "654321");
        // The test waits for any toast and then checks its text, so a wrong message fails the
        // assertion instead of timing out.
        TestSession.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertFalse((Boolean) SPUtils.get(act, "isLogin", false));
    }

    @Test
    public void entryThatNeedsLoginOpensTheLoginScreen() {
        MyChargeActivity act = Robolectric.buildActivity(MyChargeActivity.class).setup().get();
        GridView grid = act.findViewById(R.id.community_gridView);
        // This test never signs in, so tapping this entry must start LoginActivity.
        shadowOf(grid).performItemClick(1); // 停车缴费
        assertEquals(LoginActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
