/*
 * Opens parking screens on their own and checks what each shows, with no server traffic. Screens
 * with a static `enterInto` are started from the bare activity `home`. `open` then builds the
 * screen from the intent `home` recorded, so the extras `enterInto` sets take effect. Each test
 * ends by checking that the backend's request log prints as an empty list.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.shown;
import static info.jalnoria.aries.park.Screens.tap;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.AddTemporaryStopActivity;
import info.jalnoria.aries.activity.carFee.FinishOfflineActivity;
import info.jalnoria.aries.activity.carFee.Unfinished2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The parking screens nothing opens: each as its own code starts it; none asks the server anything. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    /**
     * A field initializer, so a fresh plain Activity is built for each test method, before `setUp`
     * starts the backend.
     */
    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Reads the intent of the last start made from `home`, so `enterInto` has to be called
        // first.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void addTemporaryStopStepsItsAmountByFifty() {
        // AddTemporaryStopActivity is built with Robolectric's default intent, as it is started
        // without `enterInto`.
        AddTemporaryStopActivity act = Robolectric.buildActivity(AddTemporaryStopActivity.class).setup().get();
        ViewGroup stepper = act.findViewById(R.id.stepper);
        // One press of the stepper's third child is expected to report "value: 100" in a toast.
        stepper.getChildAt(2).performClick();
        assertEquals("value: 100", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", TestBackend.requests());
    }

    @Test
    public void finishedOfflineOrderShowsItsTitle() {
        // The number given to `enterInto` travels in the intent that `open` reads back from
        // `home`.
        FinishOfflineActivity.enterInto(home, 7);
        FinishOfflineActivity act = open(FinishOfflineActivity.class);
        assertEquals("已完成线下订单", text(act, R.id.id_include_head_title));
        assertEquals("[]", TestBackend.requests());
    }

    @Test
    public void unfinishedOfflineOrderSwitchesBetweenPaymentWays() {
        // The screen starts with the transfer layout shown and the cash layout hidden; tapping the
        // cash row is expected to swap them.
        Unfinished2Activity.enterInto(home, 7);
        Unfinished2Activity act = open(Unfinished2Activity.class);
        assertEquals("未完成订单", text(act, R.id.id_include_head_title));
        assertTrue(shown(act.findViewById(R.id.layout_zhuanzhang)));
        assertFalse(shown(act.findViewById(R.id.layout_cash)));

        tap(act, R.id.ll_cash);
        assertTrue(shown(act.findViewById(R.id.layout_cash)));
        assertFalse(shown(act.findViewById(R.id.layout_zhuanzhang)));
        assertEquals("[]", TestBackend.requests());
    }
}
