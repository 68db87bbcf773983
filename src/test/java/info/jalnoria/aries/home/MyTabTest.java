/*
 * Robolectric tests of the "my" tab of HomeActivity against TestBackend. Each test signs a user
 * in, either through TestSession.signIn or by writing the session keys into SPUtils itself, then
 * opens the tab and waits until the asynchronous load has filled the views before asserting. The
 * last test recreates the activity while the tab's request is still running, and checks that a
 * fresh tab still loads.
 */
package info.jalnoria.aries.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import backend.TestBackend;
import com.zhy.http.okhttp.OkHttpUtils;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "my" tab shows the user's name, counts and whether a house of theirs is authenticated. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        Phone.prepare(app);
    }

    /**
     * Builds and resumes a HomeActivity, switches to the tab and runs the main looper's queued
     * work. Network replies can still arrive after this returns, so callers wait on a view before
     * asserting.
     */
    private HomeActivity openMyTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameCountsAndAuthenticated() {
        TestSession.signIn(app);
        HomeActivity home = openMyTab();
        // The asserts below run only once this label shows, so they do not race the tab's load.
        TestSession.await(() -> "已认证".equals(text(home, R.id.my_commit_tv)));
        assertEquals("张三", text(home, R.id.my_name_tv));
        assertEquals("2", text(home, R.id.my_house_tv));
        // The stored status must be 1; the default of 0 would come back if nothing had been
        // written under that key.
        assertEquals(1, SPUtils.get(app, "iIdentifyStatus", 0));
    }

    @Test
    public void userWithoutHousesIsNotAuthenticated() {
        // Signs in by hand as user 3 instead of TestSession.signIn, writing the same three keys
        // the session reads.
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "token", "tk-3");
        SPUtils.put(app, "userId", 3);
        HomeActivity home = openMyTab();
        TestSession.await(() -> "王五".equals(text(home, R.id.my_name_tv)));
        assertEquals("未认证", text(home, R.id.my_commit_tv));
        // The house count shows a dash rather than a number for this user.
        assertEquals("—", text(home, R.id.my_house_tv));
        // The label works as a link: clicking it must start MyHouseListActivity, read from the
        // shadow's started-activity queue.
        home.findViewById(R.id.my_commit_tv).performClick();
        assertEquals(MyHouseListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePhoneWhileTheTabLoads() {
        TestSession.signIn(app);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.home_tab_my).performClick();
        // Recreating destroys the instance whose request is still in flight. The test waits until
        // OkHttp's dispatcher has no running calls, then idles the looper so any late callback for
        // the old instance has run before the new instance reloads the tab.
        HomeActivity home = controller.recreate().get();
        TestSession.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_tab_my).performClick();
        TestSession.await(() -> "张三".equals(text(home, R.id.my_name_tv)));
    }
}
