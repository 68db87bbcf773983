package info.jalnoria.aries.old.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.TestSession;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the shop screens' tests share: the old login state and reading what a screen shows. */
final class OldShop {

    private OldShop() {
    }

    /** Stores user 1 (token tk-1) in 阳光花园 the way the old login (AutoLoginReceiver) saves it. */
    static void signIn(Context ctx) {
        TestSession.signInOld(ctx);
    }

    /** The row view of a list item once the list has been laid out. */
    static View row(android.widget.AbsListView list, int position) {
        // Running the main looper 100 ms lets posted loads and layout finish before a row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child views cover only laid-out, visible rows, so the index counts header views and
        // subtracts the first visible position. A row not laid out yet comes back null, which is
        // what callers wait on.
        return list.getChildAt(position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) - list.getFirstVisiblePosition());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog, once one is showing. */
    static String dialogMessage() {
        // Waits until the latest dialog is showing and has a message view. Before that, message()
        // gives null.
        TestSession.await(() -> message(ShadowDialog.getLatestDialog()) != null);
        return message(ShadowDialog.getLatestDialog()).getText().toString();
    }

    private static TextView message(Dialog d) {
        // Null while no dialog exists or it is no longer showing.
        return d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
    }
}
