/*
 * Defines a local SQLite database with one table of messages. Each row holds an id, a sender flag,
 * a title, a sender, a time, the text, a read flag, and a picture count with the picture
 * addresses. SQLiteOpenHelper calls onCreate once, when the database file does not yet exist. Code
 * that reads and writes the table uses the column-name constants below, so a renamed constant only
 * takes effect in newly created files.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewMsgDBhelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;
	public static final String TAG = NewMsgDBhelper.class.getSimpleName();

	public static final String DB_NAME = "newMsg.db";
	public static final String TABLE_NAME = "newMsg";

	/**
	 * 消息id
	 */
	public static final String TABLE_FIELD_MSG_ID = "msgId";
	/**
	 * 消息来自 自己的话是0 其他的是1
	 */
	public static final String TABLE_FIELD_TYPE = "type";
	/**
	 * 新闻主题/评论的帖子标题/聊天发信人的名字（商户或用户的昵称）
	 */
	public static final String TABLE_FIELD_TITLE = "title";
	/**
	 *新闻来源/评论的帖子作者/关注来源（门店或其他用户）
	 */
	public static final String TABLE_FIELD_FROM = "sendBy";
	/**
	 * 活动的时间/评论的时间/聊天的时间
	 */
	public static final String TABLE_FIELD_TIME = "time";
	/**
	 * 新闻内容/评论内容/聊天内容
	 */
	public static final String TABLE_FIELD_CONTENT = "content";
	/**
	 * 是否已读 0表示未读 1表示已读
	 */
	public static final String TABLE_FIELD_IS_READ = "hasRead";
	/**
	 * 聊天文本中包含的图片数目 以便统计
	 */
	public static final String TABLE_FIELD_PIC_NUM = "picNum";
	/**
	 * 聊天文本中包含的图片地址
	 */
	public static final String TABLE_FIELD_PIC_URLS = "picUrls";

	/**
	 * The name and version arguments are ignored: the superclass always receives DB_NAME and
	 * VERSION, so every instance opens the same file at the same version.
	 */
	public NewMsgDBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, VERSION);
	}

	public NewMsgDBhelper(Context context) {
		this(context, null, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is nullable and none is a primary key or unique, so SQLite accepts several
		// rows with the same msgId.
		String sql = "create table " + TABLE_NAME + " ("//
				+ TABLE_FIELD_MSG_ID + " varchar ,"//消息id
				+ TABLE_FIELD_TYPE + " INTEGER,"//消息来自 自己的话是0 其他的是1
				+ TABLE_FIELD_TITLE + " varchar,"//商户的名字
				+ TABLE_FIELD_FROM + " varchar,"//关注来源
				+ TABLE_FIELD_TIME + " varchar,"//发信的时间
				+ TABLE_FIELD_CONTENT + " varchar,"//发信的内容
				+ TABLE_FIELD_IS_READ + " INTEGER,"//是否已读 0表示未读 1表示已读
				+ TABLE_FIELD_PIC_NUM + " INTEGER,"//聊天文本中包含的图片数目 以便统计
				+ TABLE_FIELD_PIC_URLS + " varchar)"//聊天文本中包含的图片地址
		;
		db.execSQL(sql);
	}

	/**
	 * Makes no schema change when the stored version differs from VERSION.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
