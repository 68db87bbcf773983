package info.jalnoria.aries.old.lazyhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What the lazy-help tests do on screens: tap, read texts and list rows, read the latest dialog. */
final class Ui {

    private Ui() {
    }

    /**
     * Runs the main looper after the tap, so posted work such as toasts, dialogs and fragment
     * changes is done before the test asserts.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        // A null convert view makes the adapter draw a new row each call; it is not the view on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** The page of the fragment of that class the activity shows. */
    static View page(FragmentActivity act, Class<? extends Fragment> cls) {
        // Returns the first fragment of that class, or null while none has been added; tests wait
        // for non-null.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The message of the latest dialog, or null if it has none. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it has no standard message view.
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
