/*
 * Walks through registration on RegistActivity against the test backend, with the phone number
 * typed in setUp. The image code is requested first and its picture awaited. The code helper then
 * reads, from the backend's codes table, the codes generated for that phone, so the test can type
 * the image code to request the SMS code and then the SMS code to register. The tests cover the
 * success path through to the login screen and the stored password, a wrong image code that must
 * not produce an SMS code, and the agreement link opening the web page.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.login.RegistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering with an image code and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13900000003";
    private RegistActivity act;

    @Before
    public void setUp() {
        TestBackend.start();
        act = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(R.id.m_phone_edt, PHONE);
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null if the backend has no codes row for the phone yet, or if that row lacks the
     * field named by kind.
     */
    private String code(String kind) {
        String row = TestBackend.find("codes", "strTel", PHONE);
        return row == null ? null : JSON.parseObject(row).getString(kind);
    }

    /** Asks for the image code and waits for its picture. */
    private void showImageCode() {
        click(R.id.forget_pwd_piccode_getcode_btn);
        ImageView picture = act.findViewById(R.id.forget_pwd_piccode_getcode_image);
        // The picture becomes visible once the image code has arrived, and it must also have a
        // drawable set.
        TestSession.await(() -> picture.getVisibility() == View.VISIBLE);
        assertNotNull(picture.getDrawable());
    }

    private void askForSms(String imageCode) {
        type(R.id.forget_pwd_piccode_et, imageCode);
        click(R.id.sms_get_code);
    }

    @Test
    public void registersWithTheCodes() {
        showImageCode();
        // The image code is read from the backend's own row, so it always matches here.
        askForSms(code("imageCode"));
        TestSession.await(() -> "验证码已发送,请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.sms_code_edt, code("smsCode"));
        type(R.id.m_pwd_edit, "abc123");
        type(R.id.m_pwd_edit_double, "abc123");
        click(R.id.sms_regist);

        Dialogs.ok(Dialogs.await("注册成功！"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        String user = TestBackend.find("users", "strTel", PHONE);
        // The stored password is compared with a fixed value rather than the typed text.
        assertEquals("e99a18c428cb38d5f260853678922e03", JSON.parseObject(user).getString("strPwd"));
    }

    @Test
    public void wrongImageCodeSendsNoSms() {
        showImageCode();
        // Picks a guess that always differs from the real code: 1111 if the real one is 0000,
        // otherwise 0000.
        askForSms("0000".equals(code("imageCode")) ? "1111" : "0000");
        TestSession.await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No SMS code was written for the phone, so the refused request created no code.
        assertNull(code("smsCode"));
    }

    @Test
    public void agreementOpensInTheWebPage() {
        click(R.id.register_notice);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DialWebviewActivity.class.getName(), next.getComponent().getClassName());
        DialWebviewActivity page = Robolectric.buildActivity(DialWebviewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.dial_webview);
        // Checks the address the page actually loaded, not only the extras in the intent.
        assertEquals("https://203.0.113.10/viewlife/resources/UserAgreement.html", web.getUrl());
    }
}
