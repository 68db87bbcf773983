/*
 * Opens city.db at version 1 and, on first creation, makes a table city for cached city rows.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市列表缓存数据库
 */
public class CityDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "city.db";
	public static final int VERSION = 1;

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Has no primary key or unique constraint, so inserting the same id twice keeps both rows.
		db.execSQL("CREATE TABLE city (id INTEGER, cityName VARCHAR, pinyin VARCHAR, simplePinyin VARCHAR,"
				+ " initial VARCHAR, areaCode VARCHAR, isHot INTEGER, hasCommunity INTEGER)");
	}

	/**
	 * Empty, so raising VERSION changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
