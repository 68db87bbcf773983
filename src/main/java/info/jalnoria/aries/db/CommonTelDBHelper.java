/*
 * Opens common_tel.db at version 1. On first creation it makes a table tel that holds an INTEGER
 * type plus a name, a note and a phone number.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 小区常用电话缓存数据库
 */
public class CommonTelDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "common_tel.db";
	public static final int VERSION = 1;

	public CommonTelDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// type: 电话类别, annotation: 说明
		db.execSQL("CREATE TABLE tel (type INTEGER, name VARCHAR, annotation VARCHAR, telNum VARCHAR)");
	}

	/**
	 * Empty upgrade: the schema stays as first created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
