package info.jalnoria.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.db.entity.GridIndexEntity;
import info.jalnoria.aries.home.Phone;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: the stand-in backend, then the launcher activity named by the manifest, through
 * the guide to the home screen. Run it with {@code mvn -B -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() {
        TestBackend.start();
        Phone.prepare(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        // Only reaching HomeActivity ends the loop; a screen that never starts another one makes
        // TestSession.await fail at its timeout.
        while (!(screen instanceof HomeActivity)) {
            ViewPager guide = screen.findViewById(R.id.viewPager_adv);
            if (guide != null) {
                System.out.println("  guide pages: " + guide.getAdapter().getCount() + ", swiping through them");
                for (int page = 0; page < guide.getAdapter().getCount(); page++) {
                    // One drag per page: starting on the first page, the last drag is made while
                    // already on the last page.
                    swipe(guide);
                }
            }
            // A one-element array, because a lambda can only capture effectively final locals, so
            // the lambda stores its result here.
            Intent[] next = new Intent[1];
            // later(200) always returns true, so each poll moves the main looper's clock 200 ms on
            // before asking for a started activity; && makes the assignment happen only after
            // that.
            TestSession.await(() -> later(200) && (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            screen = open(next[0]);
        }
        HomeActivity home = (HomeActivity) screen;
        ListView ads = home.findViewById(R.id.advs_listview);
        // Waits until the grid pages have item names and the ad list has attached rows.
        TestSession.await(() -> later(200) && !gridNames(home).isEmpty() && ads.getChildCount() > 0);
        // Moves the clock 500 ms further so posted work can run before the screen is read.
        later(500);

        System.out.println("  location: " + text(home.findViewById(R.id.yi_location_tv)));
        System.out.println("  banner: " + text(home.findViewById(R.id.dot_tv)));
        System.out.println("  notices: " + texts(home.findViewById(R.id.tip_view)));
        System.out.println("  grid: " + gridNames(home));
        System.out.println("  ads: " + ads.getCount());
        List<String> tabs = new ArrayList<>();
        for (int id : new int[]{R.id.home_tab_life_tv, R.id.home_tab_chat_tv, R.id.home_tab_mall_tv, R.id.home_tab_my_tv}) {
            tabs.add(text(home.findViewById(id)));
        }
        System.out.println("  tabs: " + tabs);
        System.out.println("  backend calls: " + TestBackend.requests());
        assertFalse(gridNames(home).isEmpty());
        assertEquals(4, tabs.size());
    }

    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + cls.getSimpleName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger drag to the left across the page. */
    private static void swipe(ViewPager pager) {
        pager.beginFakeDrag();
        // Drags left by the pager's full width, as a finger would when turning a page.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        // Gives the pager a second of looper time to settle on the new page.
        later(1000);
    }

    /**
     * Returns true so it can lead a condition and advance time on each poll.
     */
    private static boolean later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    private static List<String> gridNames(HomeActivity home) {
        List<String> names = new ArrayList<>();
        ViewPager pager = home.findViewById(R.id.viewpager2);
        // Reads only the pages the pager has as child views, each expected to be a GridView of
        // GridIndexEntity items.
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView gv = (GridView) pager.getChildAt(p);
            for (int i = 0; i < gv.getCount(); i++) {
                names.add(((GridIndexEntity) gv.getItemAtPosition(i)).name);
            }
        }
        return names;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(text(group.getChildAt(i)));
        }
        return out;
    }

    /**
     * Works only on TextView instances; any other view type fails the cast.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
