/*
 * Tests the settings screen against the test backend with a signed-in session: logging out both
 * locally and on the server, clearing the cache directory and opening the about page. Each test
 * builds SettingActivity through Robolectric, taps a view with click() and then checks the stored
 * preferences, the recorded backend requests or the next started activity.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.setting.AboutUsActivity;
import info.jalnoria.aries.activity.setting.SettingActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Settings — log out, clear the cache, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test starts the backend before signing in, so the sign-in has a server to store its
     * session on.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the click and then drains the main looper, so dialogs and posted work exist before the
     * caller asserts on them.
     */
    private void click(SettingActivity act, int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsOutHereAndOnTheServers() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(act, R.id.setting_exit);
        // The log-out only goes ahead once this confirmation prompt is answered with OK.
        Dialogs.ok(Dialogs.await("确定退出登录吗？"));

        assertTrue(act.isFinishing());
        // The default of true means a missing key fails too, so only a stored false passes.
        assertFalse((Boolean) SPUtils.get(act, "isLogin", true));
        assertEquals("", SPUtils.get(act, "token", ""));
        // The server log-out runs in the background, so this polls until the request is recorded
        // and user 1's stored token has been emptied.
        TestSession.await(() -> TestBackend.requests().contains("POST /UserCenter/newLogout")
                && "".equals(JSON.parseObject(TestBackend.find("users", "nUserId", 1)).getString("strToken")));
        // 商城的退出带着用户的令牌
        assertTrue(TestBackend.param("/UserCenter/newLogout", "param").endsWith("&token=tk-1"));
    }

    @Test
    public void clearsTheCache() throws IOException {
        // A 4096-byte file in the cache directory makes the size label 4096 / 1024 = 4.00, shown
        // as "4.00KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = act.findViewById(R.id.setting_cacheNum);
        assertEquals("4.00KB", size.getText().toString());

        click(act, R.id.setting_clearCache);
        // The toast and the new size appear through delayed posts, so the clock is moved on one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void opensAboutUs() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(act, R.id.setting_aboutUs);
        // The tap only records the start request, so the about screen is built here from that same
        // intent.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_1)).getText().toString().startsWith("畅e生活是为小区住户"));
    }
}
