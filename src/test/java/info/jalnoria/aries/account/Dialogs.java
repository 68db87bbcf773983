package info.jalnoria.aries.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import info.jalnoria.aries.TestSession;

import org.robolectric.shadows.ShadowDialog;

/** The app's support AlertDialogs, read and answered as a user would. */
final class Dialogs {

    private Dialogs() {
    }

    /** Waits for a showing AlertDialog with this message and returns it. */
    static AlertDialog await(String message) {
        // Polls until the newest dialog is a showing AlertDialog with exactly this message. An
        // older dialog with other text keeps it waiting.
        TestSession.await(() -> message.equals(message(ShadowDialog.getLatestDialog())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns null for anything that is not a showing support AlertDialog, or that has no message
     * view.
     */
    static String message(Dialog d) {
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the button's listener and anything it posts run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
