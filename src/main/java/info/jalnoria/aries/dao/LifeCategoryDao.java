/*
 * Reads a two-level category tree from a read-only SQLite file in the app's files directory. Each
 * public method builds a selection and hands it to query, which opens the file, reads the rows and
 * closes it again on every call.
 */
package info.jalnoria.aries.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.LifeCategoryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务分类，读 LifeSelectionMenu 从 assets 复制到 files 目录的 life_category.db3。
 * 表 category(id, name, parent_id)，一级分类的 parent_id 为 -1。
 */
public class LifeCategoryDao {

	public static final String DB_NAME = "life_category.db3";

	/** 一级分类 */
	public static List<LifeCategoryInfo> getFirstCate(Context context) {
		return query(context, "parent_id=?", new String[]{"-1"});
	}

	/** 某一级分类下的二级分类 */
	public static List<LifeCategoryInfo> getSecondCate(Context context, int firstId) {
		return query(context, "parent_id=?", new String[]{"" + firstId});
	}

	/** 分类名称，没有则返回 null */
	public static String getNameForId(Context context, int id) {
		List<LifeCategoryInfo> list = query(context, "id=?", new String[]{"" + id});
		// Returns null both when the id is absent and when the database file is missing.
		return list.isEmpty() ? null : list.get(0).getName();
	}

	private static List<LifeCategoryInfo> query(Context context, String selection, String[] args) {
		List<LifeCategoryInfo> list = new ArrayList<LifeCategoryInfo>();
		File file = new File(context.getFilesDir(), DB_NAME);
		// A missing file yields an empty list rather than an error, so callers see no categories
		// until the file has been copied in.
		if (!file.exists()) {
			return list;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Rows come out in ascending id order, and columns are read by position, 0 and 1, matching
		// this two-column projection.
		Cursor cursor = db.query("category", new String[]{"id", "name"}, selection, args, null, null, "id");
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
}
