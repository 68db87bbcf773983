/*
 * Signs in for the day on SigninActivity and checks the totals before and after. Credits go from
 * 20 to 30 and days from 0 to 1, the button text changes, a dialog reports 10 credits, and the
 * backend has a sign-in row dated today.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lazyhelp.SigninActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The resident signs in for the day and earns credits. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dailySigninEarnsCredits() {
        SigninActivity act = Robolectric.buildActivity(SigninActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        // The starting total arrives from the server, so it is awaited before the days are
        // checked.
        TestSession.await(() -> "20".equals(text(root, R.id.user_signin_total_integral)));
        assertEquals("0", text(root, R.id.user_signin_days));
        Ui.click(act.findViewById(R.id.signin));
        // 30 is the starting 20 plus the 10 credits named in the dialog.
        TestSession.await(() -> "30".equals(text(root, R.id.user_signin_total_integral)));
        assertEquals("1", text(root, R.id.user_signin_days));
        assertEquals("已签到", text(root, R.id.signin_tv));
        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("签到成功,获得10积分", text(ok.getWindow().getDecorView(), R.id.signin_hint));
        // The record is looked up by today's date in ISO form, as LocalDate.toString gives it.
        assertNotNull(TestBackend.find("oldSignins", "date", LocalDate.now().toString()));
    }
}
