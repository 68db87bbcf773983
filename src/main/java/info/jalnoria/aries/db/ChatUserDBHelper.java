/*
 * Opens chat_user.db at version 1. On first creation it makes a table user that maps user and hx
 * ids to profile text, plus a BIGINT update_time.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天用户信息缓存数据库(环信 id 对应的昵称、头像等)
 */
public class ChatUserDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "chat_user.db";
	public static final int VERSION = 1;

	public ChatUserDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// update_time: 本地更新时间, 超过一天视为过期
		db.execSQL("CREATE TABLE user (user_id VARCHAR, hx_id VARCHAR, nick_name VARCHAR, head_icon VARCHAR,"
				+ " intro VARCHAR, city VARCHAR, update_time BIGINT)");
	}

	/**
	 * Empty, so a new VERSION keeps the old schema and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
