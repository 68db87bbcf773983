/*
 * Walks the old password-reset activity through its three fragment steps against the test backend:
 * phone number, SMS code, new password. awaitStep polls the fragment in the activity's content
 * container, because each step appears only after the previous step's request answers. The SMS
 * code is read back from the backend's record for the phone. Success is checked in the stored
 * session and in the backend's user row.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.forgetpwd.ForgetCheckSecurityFragment;
import info.jalnoria.aries.fragment.forgetpwd.ForgetSetPwdFragment;
import info.jalnoria.aries.ui.account.ForgetPasswordActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password in the old screens: phone number, SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private ForgetPasswordActivity act;

    @Before
    public void setUp() {
        TestBackend.start();
        // A new activity is built for each test after the backend starts, so act always refers to
        // the current test's screen.
        act = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Clicks go straight to the view. Idling the main looper afterwards runs the click
        // handling it posted.
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitStep(Class<?> fragment) {
        // The step counts as done once the fragment in the content container is of the expected
        // class.
        TestSession.await(() -> fragment.isInstance(
                act.getSupportFragmentManager().findFragmentById(ForgetPasswordActivity.FRAGMENT_CONTENT)));
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        type(R.id.et_register_check_number_username, PHONE);
        click(R.id.btn_register_check_number_action_confirm);
        awaitStep(ForgetCheckSecurityFragment.class);
        // The code comes from the SMS record the backend stored for this phone, so the test needs
        // no fixed code.
        String code = JSON.parseObject(TestBackend.find("old_sms", "mobile", PHONE)).getString("code");
        type(R.id.et_register_security_code, code);
        click(R.id.btn_register_security_code_action_check);
        awaitStep(ForgetSetPwdFragment.class);
        type(R.id.et_register_setpwd_pwd, "abc123");
        click(R.id.btn_register_setpwd_action_setpwd);

        // Setting the password signs the user in, so the test waits for the token in preferences.
        // It then checks that the backend stored a fixed expected string rather than the typed
        // text, and that user name and community were saved.
        TestSession.await(() -> "tk-1".equals(SPField.UserInfoSP.getToken(app)));
        assertEquals("e99a18c428cb38d5f260853678922e03",
                JSON.parseObject(TestBackend.find("users", "strTel", PHONE)).getString("strPwd"));
        assertEquals(PHONE, SPField.UserInfoSP.getUserInfo(app).getUserName());
        assertEquals(1, SPField.UserInfoSP.getCommunityId(app));
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        type(R.id.et_register_check_number_username, "13900000009");
        click(R.id.btn_register_check_number_action_confirm);
        TestSession.await(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No SMS record exists for an unregistered number, which shows no code was issued.
        assertNull(TestBackend.find("old_sms", "mobile", "13900000009"));
    }
}
