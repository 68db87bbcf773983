package info.jalnoria.aries.old.account;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.TestSession;

/** The old screens' lists, read and tapped as a user would (rows counted after the list's header rows). */
final class Lists {

    private Lists() {
    }

    /** Waits until the list shows this many rows of data. */
    static void await(ListView list, int rows) {
        // The adapter is null until the first load; header and footer rows are taken off the
        // count.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    /** The text of the row's view with this id (0: the row itself is the text). */
    static String text(ListView list, int row, int id) {
        // With no convertView a fresh row is built from the adapter, not read from the screen.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    /** Taps the first row of this city in SelectCityActivity's list (its rows are cursor rows). */
    static void tapCity(ListView list, String name) {
        // The loop has no end condition: a city that is missing ends in an exception, not a
        // return.
        for (int i = 0; ; i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            if (name.equals(c.getString(c.getColumnIndex("cityName")))) {
                tap(list, i);
                return;
            }
        }
    }

    /** Taps a data row. */
    static void tap(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        // The view argument is null, so click listeners reached here must not need it.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
