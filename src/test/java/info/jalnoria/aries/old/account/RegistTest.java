/*
 * Walks the old three-step registration against the test backend. The steps are typing a phone to
 * ask for an SMS code, entering the code, then setting the password. Each step is awaited as the
 * fragment in RegistActivity.FRAGMENT_CONTENT or as a toast. The backend's records supply the code
 * that was sent and the user it creates.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.regist.RegistCheckSecurityFragment;
import info.jalnoria.aries.fragment.regist.RegistSetPwdFragment;
import info.jalnoria.aries.ui.account.RegistActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering in the old screens: phone number, SMS code, password. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    /**
     * PHONE must not belong to a seed user. The refusal test uses 13800000001 because that number
     * is already registered.
     */
    private static final String PHONE = "13900000009";
    private final Application app = RuntimeEnvironment.getApplication();
    private RegistActivity act;

    @Before
    public void setUp() {
        TestBackend.start();
        act = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitToast(String text) {
        TestSession.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void askForCode(String phone) {
        type(R.id.et_register_check_number_username, phone);
        click(R.id.btn_register_check_number_action_confirm);
    }

    /**
     * Reads the code the backend stored for PHONE. It only exists after the code request has
     * reached the backend, and fails if no record is found.
     */
    private String sentCode() {
        return JSON.parseObject(TestBackend.find("old_sms", "mobile", PHONE)).getString("code");
    }

    private void awaitStep(Class<?> fragment) {
        // Compares against whatever fragment is currently in the content container, so a step
        // counts as reached only once its fragment has been swapped in.
        TestSession.await(() -> fragment.isInstance(
                act.getSupportFragmentManager().findFragmentById(RegistActivity.FRAGMENT_CONTENT)));
    }

    @Test
    public void registersWithTheSmsCode() {
        askForCode(PHONE);
        awaitToast("验证码已发送");
        awaitStep(RegistCheckSecurityFragment.class);
        type(R.id.et_register_security_code, sentCode());
        click(R.id.btn_register_security_code_action_check);
        awaitStep(RegistSetPwdFragment.class);
        type(R.id.et_register_setpwd_pwd, "abc123");
        type(R.id.et_register_setpwd_pwd_again, "abc123");
        click(R.id.btn_register_setpwd_action_setpwd);

        awaitToast("注册成功");
        String user = TestBackend.find("users", "strTel", PHONE);
        // The stored password is compared with a fixed hash string for what the app sent for
        // "abc123".
        assertEquals("e99a18c428cb38d5f260853678922e03", JSON.parseObject(user).getString("strPwd"));
        // After registering, the token saved in prefs must equal the new user's backend token.
        assertEquals(JSON.parseObject(user).getString("strToken"), SPField.UserInfoSP.getToken(app));
    }

    @Test
    public void wrongCodeStaysOnTheCodeStep() {
        askForCode(PHONE);
        awaitStep(RegistCheckSecurityFragment.class);
        // Picks a code that cannot match the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(R.id.et_register_security_code, "000000".equals(sentCode()) ? "111111" : "000000");
        click(R.id.btn_register_security_code_action_check);
        awaitToast("验证码错误");
        // The code field can still be found, so the screen has not moved on.
        assertNotNull(act.findViewById(R.id.et_register_security_code));
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        askForCode("13800000001");
        awaitToast("手机号已注册");
        // No SMS record exists for a phone that is already registered.
        assertEquals(null, TestBackend.find("old_sms", "mobile", "13800000001"));
    }
}
