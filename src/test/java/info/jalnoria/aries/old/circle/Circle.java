package info.jalnoria.aries.old.circle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import backend.TestBackend;

import com.android.volley.RequestQueue;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.net.GeneralRequestQueue;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

/** What the neighbour-circle tests share: the old login's stored user, and waiting for the volley answers. */
final class Circle {

    private Circle() {
    }

    /** Stores user 1 (张三, token tk-1, 阳光花园) the way the old login (AutoLoginReceiver) does. */
    static void signIn() {
        // Sign-in goes through TestSession on the application context, so every activity built
        // afterwards sees the same stored user.
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until every volley request has been answered and handled. */
    static void settle() {
        // Waiting alone is not enough: a request's listeners may post more work to the main
        // looper, so the looper is idled once the count reaches zero.
        TestSession.await(() -> pending() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads Volley's private mCurrentRequests set. A request stays in it until it finishes, so a
     * size of 0 means every answer has been delivered.
     */
    private static int pending() {
        try {
            RequestQueue q = GeneralRequestQueue.getInstance(RuntimeEnvironment.getApplication());
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Set<?> set = (Set<?>) f.get(q);
            // Volley changes this set under its own lock, so the size is read under the same lock.
            synchronized (set) {
                return set.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many times the app sent this request ("METHOD path"). */
    static int sent(String request) {
        // The request is a regular expression and must be followed by ',' or ']', so "GET
        // /api/v1/posts" does not count "GET /api/v1/posts/2". Example: "[GET /a, GET /a/1, GET
        // /a]" splits into 3 pieces, so it is sent twice. Regex characters such as '?' in the
        // request would change the match.
        return TestBackend.requests().split(request + "[,\\]]", -1).length - 1;
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click runs whatever the click posted, so checks right after see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's own rows (without the pull-to-refresh header and the load-more footer). */
    static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Unwrapping drops the pull-to-refresh header and the footer, so counts are posts only,
        // and a click at list position 1 is row 0 here.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i as the list's adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        // A fresh view from the adapter, so the check does not depend on whether the list has laid
        // out its children.
        return rows(list).getView(i, null, list);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
