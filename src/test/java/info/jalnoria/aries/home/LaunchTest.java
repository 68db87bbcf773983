/*
 * Tests the launcher path: InitActivity shows its start picture, then opens the guide on the first
 * start and the home screen on later starts. launch() builds the launcher and moves the clock
 * forward in steps until a screen start is recorded. The test then pages through the guide by fake
 * drags and launches a second time.
 */
package info.jalnoria.aries.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.FirstWelActivity;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the guide on the first start only, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        Phone.prepare(app);
    }

    /** Starts the launcher and returns the screen it opens after the start picture. */
    private Intent launch() {
        // The next screen opens after a delay, so the clock moves 200 ms per poll until a start
        // request appears. The one-element array carries the intent out of the lambda.
        Robolectric.buildActivity(InitActivity.class).setup();
        Intent[] next = new Intent[1];
        TestSession.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void guideOnFirstStartOnlyThenHome() {
        Intent first = launch();
        assertEquals(FirstWelActivity.class.getName(), first.getComponent().getClassName());
        // The launcher asks the backend for its start pictures during this first launch.
        assertTrue(TestBackend.requests().contains("POST /access/icon/getAppStartPictures"));

        // 滑过最后一页引导图进入首页
        FirstWelActivity guide = Robolectric.buildActivity(FirstWelActivity.class, first).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_adv);
        assertEquals(3, pager.getAdapter().getCount());
        // The guide has three pages. The first two drags reach the last page, and the third drags
        // past it, which starts the home screen.
        for (int page = 0; page < 3; page++) {
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth());
            pager.endFakeDrag();
        }
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built before the second launch, which then skips the guide because the first
        // start has already happened.
        Robolectric.buildActivity(HomeActivity.class, home).setup();

        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }
}
