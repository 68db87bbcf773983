/*
 * Robolectric tests of resetting a password through ForgetPwdActivity against TestBackend. setUp
 * walks the flow up to the SMS step: it types the phone, asks for the image code, reads that code
 * out of the backend's codes table, asks for the SMS code and types the new password twice. Each
 * test then enters an SMS code, presses next and compares the password stored in the users table.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.ForgetPwdActivity;
import info.jalnoria.aries.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password with the image and SMS codes. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    private static final String PHONE = "13800000001";
    /**
     * The seeded user's stored password value before any reset; the failure test expects it
     * unchanged.
     */
    private static final String OLD_PWD = "e10adc3949ba59abbe56e057f20f883e";
    private ForgetPwdActivity act;

    @Before
    public void setUp() {
        TestBackend.start();
        act = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(R.id.forget_pwd_phone_et, PHONE);
        click(R.id.forget_pwd_piccode_getcode_btn);
        // The image code picture appears asynchronously; once it is shown, the code exists in the
        // backend row read by code().
        TestSession.await(() -> act.findViewById(R.id.forget_pwd_piccode_getcode_image).getVisibility() == View.VISIBLE);
        type(R.id.forget_pwd_piccode_et, code("imageCode"));
        click(R.id.forget_pwd_code_getcode);
        TestSession.await(() -> "验证码已发送,请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.forget_pwd_set_et, "newpass1");
        type(R.id.forget_pwd_set_et_double, "newpass1");
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a code from the backend row for PHONE rather than from the screen; kind is imageCode
     * or smsCode.
     */
    private String code(String kind) {
        return JSON.parseObject(TestBackend.find("codes", "strTel", PHONE)).getString(kind);
    }

    private String storedPwd() {
        return JSON.parseObject(TestBackend.find("users", "strTel", PHONE)).getString("strPwd");
    }

    @Test
    public void resetsThePassword() {
        type(R.id.forget_pwd_code_et, code("smsCode"));
        click(R.id.forget_pwd_next);
        Dialogs.ok(Dialogs.await("重置密码成功！"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored value must have changed to the one expected for newpass1.
        assertEquals("fcccca750f896af3625966911a276bc8", storedPwd());
    }

    @Test
    public void wrongSmsCodeKeepsTheOldPassword() {
        // Picks a code sure to differ from the issued one: if the issued code is 000000 it types
        // 111111, otherwise 000000.
        String wrong = "000000".equals(code("smsCode")) ? "111111" : "000000";
        type(R.id.forget_pwd_code_et, wrong);
        click(R.id.forget_pwd_next);
        Dialogs.await("短信验证码错误");
        assertEquals(OLD_PWD, storedPwd());
    }
}
