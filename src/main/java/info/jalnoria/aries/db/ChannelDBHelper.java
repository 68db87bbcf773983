/*
 * Opens channel.db at version 1. On first creation it makes a single all-VARCHAR table channel
 * that holds item info per user, a selected flag and a version code.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 首页栏目(百宝箱)数据库：每行保存一个用户已选或未选栏目的 JSON 列表
 */
public class ChannelDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "channel.db";
	public static final int VERSION = 1;

	public ChannelDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// selected: "1" 已选栏目, "0" 其余栏目
		db.execSQL("CREATE TABLE channel (itemInfo VARCHAR, user_id VARCHAR, selected VARCHAR, version_code VARCHAR)");
	}

	/**
	 * Empty, so raising VERSION leaves an existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
