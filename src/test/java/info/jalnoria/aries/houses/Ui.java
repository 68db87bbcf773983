package info.jalnoria.aries.houses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.jalnoria.aries.TestSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the house and owner-zone tests do on screen: turn picker wheels, press texts, read the latest dialog. */
public final class Ui {

    /**
     * Only static helpers; never instantiated.
     */
    private Ui() {
    }

    /**
     * A tap, with the screen let settle before and after: ButterKnife ignores a click that follows another before
     * the main loop has run (that state is static, so it would outlive the test).
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view until a new dialog of that type shows; while the screen shows it is busy, just waits. */
    public static <T extends Dialog> T openDialog(View button, Class<T> type) {
        // Remembered so that a dialog left over from an earlier step does not count as the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(button);
        TestSession.await(() -> {
            // Each poll advances the main looper by 100 ms, so delayed posts can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && type.isInstance(d) && d.isShowing()) {
                return true;
            }
            if (!busy()) {
                button.performClick();
            }
            return false;
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** A progress dialog is showing. */
    public static boolean busy() {
        // getShownDialogs lists every dialog shown so far, dismissed ones too, hence the isShowing
        // check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !views(d.getWindow().getDecorView(), ProgressBar.class).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Turns the wheels of the showing picker to these positions, as a finger would, then presses 确定. */
    public static void pick(Dialog picker, int... positions) {
        // Wheels come in layout order. Passing more positions than there are wheels throws
        // IndexOutOfBoundsException.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < positions.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int from = wheel.getValue();
            wheel.setValue(positions[i]);
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with the old and new values.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, positions[i]);
        }
        press(picker.getWindow().getDecorView(), "确定");
    }

    /** Clicks the first shown view whose text is this. */
    public static void press(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            // contentEquals is used because getText may return styled text. Hidden views are
            // skipped.
            if (text.contentEquals(v.getText()) && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The message of the app's (support) alert dialog once one shows. */
    public static String alert() {
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The support AlertDialog shows its message in android.R.id.message.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Presses a button of the app's (support) alert dialog: BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Lets the button's effects, such as starting an activity, happen before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, with the root itself included when it matches.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
