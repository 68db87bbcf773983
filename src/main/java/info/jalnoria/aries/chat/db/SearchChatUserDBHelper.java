/*
 * Opens search_chat_user.db at version 1 and creates a single user table of profile strings when
 * the file is first made.
 */
package info.jalnoria.aries.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.jalnoria.aries.utils.L;

/**
 * 用户搜索的本地数据库：表 user
 */
public class SearchChatUserDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "search_chat_user.db";
	public static final int VERSION = 1;
	private static final String TAG = SearchChatUserDBHelper.class.getSimpleName();

	public SearchChatUserDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.i(TAG, TAG + "数据库创建了");
		// The table has no primary key or unique column, so inserting the same user twice keeps
		// both rows.
		db.execSQL("CREATE TABLE user (user_id VARCHAR, hx_id VARCHAR, nick_name VARCHAR, head_icon VARCHAR, "
				+ "intro VARCHAR, city VARCHAR, mobile VARCHAR)");
	}

	/**
	 * Does nothing, so a VERSION bump leaves the existing user table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
