/*
 * Opens friend.db at version 1 and, when the file is first created, makes two tables: one listing
 * friend account names and one storing friend requests keyed by sender.
 */
package info.jalnoria.aries.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.jalnoria.aries.utils.L;

/**
 * 好友数据库：好友关系表 friend，好友请求表 apply
 */
public class FriendDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "friend.db";
	public static final int VERSION = 1;
	private static final String TAG = FriendDBHelper.class.getSimpleName();

	public FriendDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.i(TAG, TAG + "数据库创建了");
		db.execSQL("CREATE TABLE friend (friend_name VARCHAR PRIMARY KEY)");
		// Its columns mirror ApplyMessage's fields; _from is the primary key, so a second plain
		// insert for the same sender is rejected rather than stored as a new row.
		db.execSQL("CREATE TABLE apply (_from VARCHAR PRIMARY KEY, isRead INTEGER, reason VARCHAR, status INTEGER, time BIGINT)");
	}

	/**
	 * Empty, so raising VERSION calls this without changing anything, and the old tables stay as
	 * they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
