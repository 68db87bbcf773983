/*
 * Stores recent search terms in one SQLite table of text plus a millisecond timestamp, and reads
 * them back newest first. The schema is defined here but applied through HistoryDB's lifecycle
 * callbacks, while the read and write methods open the database through that same HistoryDB
 * helper. addSearchString keeps each term once by deleting older case-insensitive matches before
 * inserting it, and getRecentSearches turns the cursor from queryRecentSearches into a list capped
 * at MAX_ITEMS_IN_DB. Methods that check PatchProxy hand the call to an installed patch instead of
 * running their own body.
 */
package info.jalnoria.aries.fragment.search_fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SearchHistory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HistoryDB mHistoryDatabase = null;
    /**
     * Read only by getRecentSearches, as the LIMIT for queryRecentSearches and as the starting
     * capacity of the returned list.
     */
    private static final int MAX_ITEMS_IN_DB = 20;
    private static SearchHistory sInstance;

    public interface SearchHistoryColumns {
        public static final String NAME = "searchhistory";// 表名

        public static final String SEARCHSTRING = "searchstring";// 搜索内容

        public static final String TIMESEARCHED = "timesearched";// 搜索时间

    }

    public SearchHistory(Context context) {
        mHistoryDatabase = HistoryDB.getInstance(context);

    }

    /**
     * Lazily creates the shared instance under the class lock and keeps the application context;
     * constructing it also creates or reuses the HistoryDB singleton.
     */
    public static final synchronized SearchHistory getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3375, new Class[]{Context.class}, SearchHistory.class)) {
            return (SearchHistory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3375, new Class[]{Context.class}, SearchHistory.class);
        } else {
            if (sInstance == null) {
                sInstance = new SearchHistory(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Called from HistoryDB.onCreate and from onDowngrade; IF NOT EXISTS lets it run on a database
     * that already has the table without failing.
     */
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 3376, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{db}, this, changeQuickRedirect, false, 3376, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(SearchHistoryColumns.NAME).append(" (");
            sb.append(SearchHistoryColumns.SEARCHSTRING).append(" TEXT NOT NULL,");
            sb.append(SearchHistoryColumns.TIMESEARCHED).append(" LONG NOT NULL);");
            db.execSQL(sb.toString());
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Any move to a lower schema version discards all history, because the table is dropped and
     * then rebuilt empty by onCreate.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3377, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3377, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            db.execSQL("DROP TABLE IF EXISTS " + SearchHistoryColumns.NAME);
            onCreate(db);
        }
    }

    /**
     * Records a search term as the newest entry, and returns without touching the database for
     * null or blank input.
     */
    public void addSearchString(String search) {
        if (PatchProxy.isSupport(new Object[]{search}, this, changeQuickRedirect, false, 3378, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{search}, this, changeQuickRedirect, false, 3378, new Class[]{String.class}, Void.TYPE);
        } else {
            if (search == null) {
                return;
            }
            // Trimming first means "  Kotlin " is stored as "Kotlin" and is matched against
            // earlier rows without the spaces.
            search = search.trim();
            if (search.isEmpty()) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = mHistoryDatabase.getWritableDatabase();
            // The delete and the insert run in one transaction, so they are committed together.
            sqLiteDatabase.beginTransaction();
            try {
                // With COLLATE NOCASE, searching "kotlin" after "Kotlin" deletes the older row, so
                // the term then appears once, with the new time and the new spelling.
                try {
                    // Remove any earlier instances of this search term
                    sqLiteDatabase.delete(SearchHistoryColumns.NAME, SearchHistoryColumns.SEARCHSTRING + " = ? COLLATE NOCASE", new String[]{search});
                    ContentValues values = new ContentValues(2);
                    values.put(SearchHistoryColumns.SEARCHSTRING, search);
                    // This millisecond timestamp is the only ordering key; queryRecentSearches
                    // sorts on it in descending order, which puts this entry first.
                    values.put(SearchHistoryColumns.TIMESEARCHED, System.currentTimeMillis());
                    sqLiteDatabase.insert(SearchHistoryColumns.NAME, null, values);
                    Cursor cursor = null;
                    try {
                        cursor = sqLiteDatabase.query(SearchHistoryColumns.NAME, new String[]{SearchHistoryColumns.TIMESEARCHED}, null, null, null, null, SearchHistoryColumns.TIMESEARCHED + " ASC");
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                } catch (Throwable th) {
                    throw th;
                }

            } finally {
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Deletes rows whose text equals search exactly; unlike addSearchString it neither trims nor
     * ignores case, so "kotlin" does not remove "Kotlin".
     */
    public void deleteRecentSearches(String search) {
        if (PatchProxy.isSupport(new Object[]{search}, this, changeQuickRedirect, false, 3379, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{search}, this, changeQuickRedirect, false, 3379, new Class[]{String.class}, Void.TYPE);
        } else {
            final SQLiteDatabase sqLiteDatabase = mHistoryDatabase.getReadableDatabase();
            sqLiteDatabase.delete(SearchHistoryColumns.NAME, SearchHistoryColumns.SEARCHSTRING + " = ?", new String[]{search});

        }
    }

    /**
     * Returns an open cursor over the search strings, newest first. filter is passed as the SQL
     * LIMIT, so "20" yields at most 20 rows and null yields all of them; the caller must close the
     * cursor.
     */
    public Cursor queryRecentSearches(String filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 3380, new Class[]{String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 3380, new Class[]{String.class}, Cursor.class);
        } else {
            final SQLiteDatabase sqLiteDatabase = mHistoryDatabase.getReadableDatabase();
            return sqLiteDatabase.query(SearchHistoryColumns.NAME, new String[]{SearchHistoryColumns.SEARCHSTRING}, null, null, null, null, SearchHistoryColumns.TIMESEARCHED + " DESC", filter);
        }

    }

    /**
     * Copies up to MAX_ITEMS_IN_DB terms, newest first, into a new list; an empty table gives an
     * empty list, and the cursor is closed in finally even if reading fails.
     */
    public ArrayList<String> getRecentSearches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3381, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3381, new Class[0], ArrayList.class);
        } else {
            final Cursor c = queryRecentSearches(String.valueOf(MAX_ITEMS_IN_DB));
            final ArrayList<String> suggestions = new ArrayList<>(MAX_ITEMS_IN_DB);
            try {
                if ((c != null) && c.moveToFirst()) {
                    int pos;
                    pos = c.getColumnIndex(SearchHistoryColumns.SEARCHSTRING);
                    do {
                        suggestions.add(c.getString(pos));
                    } while (c.moveToNext());
                }
            } finally {
                if (c != null)
                    c.close();
            }

            return suggestions;
        }

    }
}
