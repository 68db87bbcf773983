/*
 * Walks a new user through the app on a small screen, starting from the launcher intent. Before
 * HomeActivity, every screen is checked with fits, its guide pager is dragged through, and the
 * test waits for the next activity the app starts. The walk then visits the home tabs, the login
 * screen, the profile and its dialog, and a grid entry on the life tab with the screen it opens.
 * open builds each activity from the intent the app fired, and later advances the main looper's
 * clock. touch sends real down and up events through the root view, so the window's own hit
 * testing decides where they land. faults walks the view tree for controls with no size or lying
 * off screen.
 */
package info.jalnoria.aries.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.db.entity.GridIndexEntity;
import info.jalnoria.aries.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user on a 360 x 740 dp phone, by touch from the launcher: the guide, the home tabs, signing in, a grid entry
 * and the screen it opens, the profile and its dialog. Each screen on the way has no control or text of 0 px or off
 * the screen, and each touch reaches the view it lands on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallPhoneWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyScreenOnTheWayFitsAndTakesItsTouches() {
        TestBackend.start();
        Phone.prepare(app);
        // A new start picture is read with BitmapFactory.decodeFile, which under native graphics needs java.io opened
        // to Robolectric; the picture counts as loaded on an earlier start, so the launcher shows it through Glide.
        SPUtils.put(app, "net_init_bgimg", "https://pay.app-server.example:8088/access/icon/picture?id=1");
        // The launcher intent comes from the package manager, so the walk starts wherever the
        // manifest says it does.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The loop ends only when a HomeActivity has been built; a screen that starts nothing
        // fails inside the await below.
        while (!(screen instanceof HomeActivity)) {
            fits(screen);
            ViewPager guide = screen.findViewById(R.id.viewPager_adv);
            // One drag per adapter page, each pulling left by the full pager width, which moves to
            // the next page. Screens without the pager skip the loop.
            for (int page = 0; guide != null && page < guide.getAdapter().getCount(); page++) {
                guide.beginFakeDrag();
                guide.fakeDragBy(-guide.getWidth());
                guide.endFakeDrag();
                // Gives the drag's settle scroll and any page callbacks a second on the looper
                // before the next drag.
                later(1000);
            }
            // A one-element array lets the lambda hand the started intent out. Because later
            // always returns true, each check first advances the clock 200 ms, so timed delays on
            // the screen can elapse.
            Intent[] next = new Intent[1];
            TestSession.await(() -> later(200) && (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            screen = open(next[0]);
        }
        HomeActivity home = (HomeActivity) screen;
        // HomeActivity counts as ready once the advert list has at least one child.
        TestSession.await(() -> later(200) && home.<ViewGroup>findViewById(R.id.advs_listview).getChildCount() > 0);
        fits(home);

        touch(home.findViewById(R.id.home_tab_chat));
        fits(home);
        touch(home.findViewById(R.id.home_tab_my));
        fits(home);

        // While signed out, the my tab shows the to_login control, and touching it must start the
        // login screen.
        Activity login = open(touchOpens(home.findViewById(R.id.to_login)));
        fits(login);
        type(login.findViewById(R.id.m_phone_edt), "13800000001");
        type(login.findViewById(R.id.m_pass_edt), "123456");
        touch(login.findViewById(R.id.m_go_login));
        // The login screen finishing is the sign that sign-in worked; the same home instance is
        // used afterwards.
        TestSession.await(login::isFinishing);

        Activity profile = open(touchOpens(home.findViewById(R.id.my_avatar_img)));
        fits(profile);
        touch(profile.findViewById(R.id.userinfo_select_sex));
        // The dialog opened by the touch is read from ShadowDialog, and its decor view is checked
        // like a screen.
        Dialog sex = ShadowDialog.getLatestDialog();
        assertNotNull(sex);
        fits(sex.getWindow().getDecorView());

        touch(home.findViewById(R.id.home_tab_life));
        // The life tab's grid is searched by entry name, not by position.
        Activity lifePayment = open(touchOpens(gridItem(home, "生活缴费")));
        fits(lifePayment);
        fits(open(touchOpens(lifePayment.findViewById(R.id.paymentLife_water))));
    }

    /**
     * Loads the activity class named in the intent's component and builds it with that intent, so
     * its extras reach it. The two seconds of looper time let start-up timers and first loads run.
     * A missing class is rethrown unchecked so the test fails at once.
     */
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            later(2000);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always returns true so it can lead an await condition joined with &&.
     */
    private static boolean later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    /**
     * Takes the pager child at the current item's index as that page's GridView. Child i is paired
     * with adapter position i, which holds while the grid shows from its first item. If no entry
     * has the name, the test fails with that name.
     */
    private static View gridItem(HomeActivity home, String name) {
        ViewPager pager = home.findViewById(R.id.viewpager2);
        GridView grid = (GridView) pager.getChildAt(pager.getCurrentItem());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((GridIndexEntity) grid.getItemAtPosition(i)).name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** A finger on the middle of the view, where it shows: down, then up a moment later. */
    private static void touch(View v) {
        // The view and everything under it must have a size and lie on screen before it is
        // touched.
        assertEquals("[]", String.valueOf(faults(v.getRootView(), v)));
        later(1000);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates: a 100 x 48 px view at (20, 600) is touched at (70,
        // 624).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // The view's own listener is kept and forwarded to. The wrapper returns its answer, or
        // false when there is none, so the view's normal click handling still runs.
        View.OnTouchListener own = shadowOf(v).getOnTouchListener();
        boolean[] reached = {false};
        v.setOnTouchListener((view, event) -> {
            reached[0] = true;
            return own != null && own.onTouch(view, event);
        });
        long down = SystemClock.uptimeMillis();
        // Sending to the root, not to v, lets the framework pick the target. A view lying on top
        // of v would take the event, and reached would stay false.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        later(50);
        // The up event's time, down + 50, matches the 50 ms the clock was just advanced.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Puts the original listener back so later touches and the app see no wrapper.
        v.setOnTouchListener(own);
        assertTrue("a touch on " + name(v) + " landed on another view", reached[0]);
        later(1000);
    }

    /** Touches the view; the screen it starts. */
    private Intent touchOpens(View v) {
        // Clearing the queue first keeps a start from an earlier step from passing as this touch's
        // result.
        shadowOf(app).clearNextStartedActivities();
        touch(v);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a touch on " + name(v) + " opened nothing", next);
        return next;
    }

    private static void type(EditText field, String text) {
        // Touched first so the field is focused as under a finger; the text is then set directly
        // rather than typed key by key.
        touch(field);
        field.setText(text);
    }

    private static void fits(Activity a) {
        fits(a.getWindow().getDecorView());
    }

    private static void fits(View root) {
        // Idles first so pending layout and loads finish before the tree is measured.
        later(1000);
        assertEquals("[]", String.valueOf(faults(root, root)));
    }

    /** Controls and texts under the view that have no size, or lie off the screen outside anything that scrolls. */
    private static List<String> faults(View root, View v) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Anything clickable, any EditText and any TextView with text counts as a control; layouts
        // without a click listener do not.
        boolean control = v.hasOnClickListeners() || v instanceof EditText
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Zero size is reported first; only a control with a size is then checked for position.
        if (control && (v.getWidth() == 0 || v.getHeight() == 0)) {
            out.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight());
        } else if (control && !scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth()
                || at[1] + v.getHeight() > root.getHeight())) {
            out.add(name(v) + " is off the screen at " + at[0] + "," + at[1]);
        }
        // Children are checked even when their parent was reported, so every fault in the tree is
        // listed.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(faults(root, group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Inside something that scrolls or pages, where a view may lie beyond the screen. */
    private static boolean scrolls(View v) {
        // Climbs parents until one is no longer a View, which ends at the top of the window.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof ViewPager || p instanceof WebView
                    || p instanceof NestedScrollView || p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        // Uses the resource entry name when the view has a positive id, otherwise its class name;
        // text views also show their text in quotes.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        return v instanceof TextView ? id + " '" + ((TextView) v).getText() + "'" : id;
    }
}
