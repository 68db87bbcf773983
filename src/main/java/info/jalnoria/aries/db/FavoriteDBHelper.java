/*
 * Opens favorite.db at version 1. On first creation it makes a table store holding each stored
 * store's id, name, category, address and image URL.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏的商家缓存数据库
 */
public class FavoriteDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "favorite.db";
	public static final int VERSION = 1;

	public FavoriteDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE store (storeId INTEGER, storeName VARCHAR, storeCategory VARCHAR,"
				+ " storeAddress VARCHAR, storeImgUrl VARCHAR)");
	}

	/**
	 * Empty, so schema changes need a new upgrade step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
