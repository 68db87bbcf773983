package info.jalnoria.aries.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.LifeCategoryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务分类：读取从 assets 复制到 files 目录的 life_category.db3
 * (表 category: id, name, parent_id；parent_id 为 0 的是一级分类)
 */
public class LifeCategoryDao {
    private static final String DB_NAME = "life_category.db3";

    private static SQLiteDatabase open(Context context) {
        File file = new File(context.getFilesDir(), DB_NAME);
        if (!file.exists()) {
            return null; // 分类库还未复制
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public static List<LifeCategoryInfo> getFirstCate(Context context) {
        return getSecondCate(context, 0);
    }

    /** parentId 下的子分类 */
    public static List<LifeCategoryInfo> getSecondCate(Context context, int parentId) {
        List<LifeCategoryInfo> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        if (db == null) {
            return list;
        }
        Cursor cursor = db.rawQuery("SELECT id, name FROM category WHERE parent_id=? ORDER BY id",
                new String[]{String.valueOf(parentId)});
        while (cursor.moveToNext()) {
            LifeCategoryInfo info = new LifeCategoryInfo();
            info.setId(cursor.getInt(0));
            info.setName(cursor.getString(1));
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    public static String getNameForId(Context context, int id) {
        SQLiteDatabase db = open(context);
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT name FROM category WHERE id=?", new String[]{String.valueOf(id)});
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return name;
    }
}
