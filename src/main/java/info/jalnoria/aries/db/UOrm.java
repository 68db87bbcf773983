/*
 * Reflection-based store: each entity class maps to a table named after its simple class name. The
 * table has an autoincrement _id plus one column for each public non-static field. The
 * changelife.db file in IConstants.PATH_JALNORIA is opened on first use and then kept open by the
 * single instance. queryAll and save create the table when it is missing, so no setup call is
 * needed. deleteTable drops the table, and the next queryAll or save recreates it empty.
 */
package info.jalnoria.aries.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.net.IConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页缓存数据库（changelife.db）：每个实体类一张表，列为实体的公有字段（String / int）
 */
public class UOrm {
    /**
     * The only instance; its public methods are synchronized on it, and they share the one open
     * database.
     */
    public static final UOrm INSTANCE = new UOrm();

    private SQLiteDatabase db;

    private UOrm() {
    }

    private SQLiteDatabase db() {
        if (db == null) {
            // Makes the directory first so the database file can be created inside it; the result
            // of mkdirs is not checked.
            File dir = new File(IConstants.PATH_JALNORIA);
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "changelife.db"), null);
        }
        return db;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // getFields includes inherited public fields. Static ones are skipped so that constants do
        // not become columns.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName();
    }

    private void createTable(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            // Only int becomes INTEGER; every other type becomes TEXT. Because of IF NOT EXISTS, a
            // field added to an existing class gets no new column.
            sql.append(", ").append(f.getName()).append(f.getType() == int.class ? " INTEGER" : " TEXT");
        }
        db().execSQL(sql.append(")").toString());
    }

    public synchronized <T> List<T> queryAll(Class<T> cls) {
        createTable(cls);
        List<T> list = new ArrayList<>();
        // Ordering by _id returns rows in the order they were inserted.
        Cursor c = db().query(table(cls), null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // The entity class needs a public no-argument constructor. Reflection failures are
                // rethrown as IllegalStateException.
                T item = cls.newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (f.getType() == int.class) {
                        f.setInt(item, c.getInt(i));
                    } else {
                        f.set(item, c.getString(i));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized <T> void save(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The table and its columns come from the first element's class alone.
        Class<?> cls = list.get(0).getClass();
        createTable(cls);
        // One transaction covers the whole list. If an exception escapes, endTransaction runs
        // without setTransactionSuccessful and no row is kept. Rows are always appended; replacing
        // a cache needs deleteTable first.
        db().beginTransaction();
        try {
            for (T item : list) {
                ContentValues values = new ContentValues();
                for (Field f : fields(cls)) {
                    Object v = f.get(item);
                    // An int field arrives boxed as Integer. Any other value is cast to String, so
                    // a null field is stored as NULL.
                    if (v instanceof Integer) {
                        values.put(f.getName(), (Integer) v);
                    } else {
                        values.put(f.getName(), (String) v);
                    }
                }
                db().insert(table(cls), null, values);
            }
            db().setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db().endTransaction();
        }
    }

    public synchronized void deleteTable(Class<?> cls) {
        db().execSQL("DROP TABLE IF EXISTS " + table(cls));
    }
}
