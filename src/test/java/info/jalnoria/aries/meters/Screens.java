package info.jalnoria.aries.meters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Driving the screens of this area as a user does. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // a test that ended right after a ButterKnife tap leaves ButterKnife ignoring taps: a user waits longer
        try {
            // The field is static, so resetting it once affects every listener. If it is renamed,
            // opening fails with IllegalStateException.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The meters of a meter list screen (the electricity and water lists share its layout). */
    static ListView meters(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.ammeter_lv)).getRefreshableView();
    }

    /** Opens a meter list screen and waits until it lists this many meters. */
    static <T extends Activity> T openList(Class<T> cls, int rows) {
        T list = open(cls, new Intent());
        // The adapter count includes the pull-to-refresh header and footer views. Example: 1
        // header + 2 meters + 0 footers = 3, minus 1 = 2 rows.
        TestSession.await(() -> meters(list).getAdapter().getCount() - meters(list).getHeaderViewsCount()
                - meters(list).getFooterViewsCount() == rows);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen the activity opened next (waits for the backend's answer that opens it). */
    static Intent next(Activity act) {
        // peek does not consume, so the wait leaves the intent for getNextStartedActivity.
        TestSession.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through only after that). */
    static void tap(Activity act, int id) {
        // Unlike the houses helper, this does not run the looper before the click.
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of a list item, once the list has been laid out. */
    static View row(ListView list, int position) {
        // Running the looper for 100 ms lets the list lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child index = position + headers − first visible; e.g. position 1, 1 header, first
        // visible 0 gives child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Turns the wheels of the picker that is showing to these items and presses 确定. */
    static void pick(int... items) {
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView
                && ShadowDialog.getLatestDialog().isShowing());
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int wheel = 0;
        for (View v : views) {
            // Wheels are set in layout order. Wheels beyond the given items keep their current
            // item.
            if (v instanceof WheelView && wheel < items.length) {
                ((WheelView) v).setCurrentItem(items[wheel++]);
            }
        }
        for (View v : views) {
            // Every shown 确定 button is clicked, not only the first.
            if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The message of the latest dialog, once one is showing. */
    static String dialogMessage() {
        TestSession.await(() -> message(ShadowDialog.getLatestDialog()) != null);
        return message(ShadowDialog.getLatestDialog()).getText().toString();
    }

    private static TextView message(Dialog d) {
        // Returns null while there is no dialog or it has been dismissed, so the wait keeps
        // polling.
        return d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
    }
}
