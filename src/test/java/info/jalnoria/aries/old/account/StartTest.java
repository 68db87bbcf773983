/*
 * Runs the old start sequence: InitActivity waits two seconds and then opens the guide on a first
 * run, or the home screen after that. On the guide's last page, a tap opens home and clears the
 * first-run flag. A second start then goes straight home. A stored login older than five days
 * makes the start broadcast an automatic login, which renews the stored login time.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.receiver.AutoLoginReceiver;
import info.jalnoria.aries.ui.DirectionActivity;
import info.jalnoria.aries.ui.InitActivity;
import info.jalnoria.aries.utils.SPField;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old start: the start picture, the guide on the first run, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Starts InitActivity and returns what it opens after its two seconds. */
    private Intent start() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Nothing is started at once; the next screen appears only after the clock moves.
        assertNull(shadowOf(init).getNextStartedActivity());
        // idleFor advances the paused main looper by two seconds and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(init).getNextStartedActivity();
    }

    @Test
    public void guideOnFirstRunThenHome() {
        Intent guide = start();
        assertEquals(DirectionActivity.class.getName(), guide.getComponent().getClassName());

        DirectionActivity direction = Robolectric.buildActivity(DirectionActivity.class, guide).setup().get();
        ViewPager pager = direction.findViewById(R.id.vp_direction);
        assertEquals(3, pager.getAdapter().getCount());
        // The last of the three pages is index 2. There, a down and an up at the same point count
        // as a tap that opens home.
        pager.setCurrentItem(2);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent home = shadowOf(direction).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The first-run flag is cleared, so the second start below skips the guide.
        assertFalse(SPField.DataInfo.getIsFirst(app));

        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void loginOlderThanFiveDaysIsRenewedOnStart() {
        OldSession.signIn(app);
        // 6 days in milliseconds: 6 × 24 × 3600 × 1000 = 518,400,000. The L suffix makes the
        // multiplication long.
        long sixDaysAgo = System.currentTimeMillis() - 6 * 24 * 3600 * 1000L;
        // Writes the last login time straight into the "user_info" prefs under "lasttime", mode 0
        // (private), as if the login were six days old.
        app.getSharedPreferences("user_info", 0).edit().putLong("lasttime", sixDaysAgo).commit();
        start();
        // The first broadcast sent after the start must be the automatic login.
        assertEquals(AutoLoginReceiver.ACTION_LOGIN, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The renewed login stores a newer time, and a POST to the login endpoint appears in the
        // backend's requests.
        TestSession.await(() -> SPField.UserInfoSP.getLastLoginTime(app) > sixDaysAgo);
        assertTrue(TestBackend.requests().contains("POST /api/v1/login"));
    }
}
