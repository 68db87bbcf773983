/*
 * Opens the search-history SQLite database file at schema version 4 through one process-wide
 * helper and passes table creation, upgrade and downgrade on to SearchHistory, which holds the
 * table definition. SearchHistory.getInstance in turn gets this helper through getInstance, so
 * both singletons share one helper and one open database. Each method first asks PatchProxy
 * whether a patch is installed for it and, if one is, dispatches the call there instead of running
 * its own body.
 */
package info.jalnoria.aries.fragment.search_fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HistoryDB extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String DATABASENAME="historydb.db";

    private final Context mContext;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file; lowering it
     * calls onDowngrade, which rebuilds the history table empty.
     */
    private static final int VERSION = 4;
    private  static HistoryDB sInstance;

    public HistoryDB(Context context) {
        super(context, DATABASENAME, null, VERSION);
        mContext = context;
    }
    /**
     * Lazily builds the shared helper, synchronized so that two threads cannot each create one. It
     * keeps the application context, so the helper does not hold on to the Activity or other
     * context that first asked for it.
     */
    public static final synchronized HistoryDB getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3371, new Class[]{Context.class}, HistoryDB.class)) {
            return (HistoryDB) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3371, new Class[]{Context.class}, HistoryDB.class);
        } else {
            if (sInstance == null) {
                sInstance = new HistoryDB(context.getApplicationContext());
            }
            return sInstance;
        }
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 3372, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{db}, this, changeQuickRedirect, false, 3372, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            SearchHistory.getInstance(mContext).onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3373, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3373, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            SearchHistory.getInstance(mContext).onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3374, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 3374, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            SearchHistory.getInstance(mContext).onDowngrade(db, oldVersion, newVersion);
        }
    }
}
