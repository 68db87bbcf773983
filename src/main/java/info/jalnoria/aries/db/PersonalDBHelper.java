/*
 * Creates a local SQLite database with two tables. One holds comments and replies on posts; the
 * other holds likes and system notices with a read flag. SQLiteOpenHelper runs onCreate a single
 * time, when the file is first opened and missing, and both tables are created in that one call.
 * Callers build their queries from the public table and column constants, so renaming a constant
 * changes the column name only in files created afterwards.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.jalnoria.aries.utils.L;

/**
 * 此数据库用于存储别人评论我的帖子的消息，我发的帖子被喜欢、楼主回复评论我的帖子，点赞，系统消息
 */
public class PersonalDBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "personal.db";

	/**
	 * Passed to SQLiteOpenHelper. onUpgrade makes no changes, so raising this number alone leaves
	 * existing tables as they are.
	 */
	public static final int VERSION = 1;

	/******************************* 第一个表：评论表 ************************/
	/**
	 * 表名
	 */
	public static final String TABLE_COMMENT = "comment";

	/**
	 * 表列 此消息id
	 */
	public static final String TABLE_FIELD_COMMENT_ID = "id";
	/**
	 * 我收到消息的时间
	 */
	public static final String TABLE_FIELD_COMMENT_TIME = "ctime";
	/**
	 * 此消息类型   ContentEntity.COMMENT_TYPE_COMMENT = 1;//1评论；    ContentEntity.COMMENT_TYPE_REPLY = 2;
	 */
	public static final String TABLE_FIELD_COMMENT_TYPE = "type";
	/**
	 * 评论者发的消息内容或所评论帖子的内容（根据isComment不同而不同）。
	 */
	public static final String TABLE_FIELD_COMMENT_CONTENT = "content";
	/**
	 * 评论者或所评论帖子的作者的地址
	 */
	public static final String TABLE_FIELD_COMMENT_AUTHOR = "author";
	/**
	 * 评论者发的评论或我所回复的此评论的id
	 */
	public static final String TABLE_FIELD_COMMENT_COMMENT = "comment";
	/**
	 * 评论者的地址或所评论的帖子的作者的地址
	 */
	public static final String TABLE_FIELD_COMMENT_OF_AUTHOR = "cauthor";
	/**
	 * 所评论帖子的id
	 */
	public static final String TABLE_FIELD_COMMENT_POST = "commentPost";

	/******************************* 第二个表：别人喜欢我的帖子的消息表 ************************/
	/**
	 * 表名
	 * //点赞和喜欢的原理一样
	 */
	public static final String TABLE_MESSAGE = "message";

	/**
	 * 表列 此消息id
	 */
	public static final String TABLE_FIELD_MESSAGE_ID = "id";
	/**
	 * 我收到消息的时间
	 */
	public static final String TABLE_FIELD_MESSAGE_TIME = "time";
	/**
	 * 此消息类型                    ContentEntity.MESSAGE_TYPE_LIKE = 4;//点赞
	 * 系统消息    ContentEntity.MESSAGE_TYPE_SYSTEM = 7;
	 */
	public static final String TABLE_FIELD_MESSAGE_TYPE = "type";
	/**
	 * 此消息是否已读 0表示未读 1表示已读
	 */
	public static final String TABLE_FIELD_MESSAGE_ISREAD = "isread";
	/**
	 * 消息文本
	 */
	public static final String TABLE_FIELD_MESSAGE_CONTENT = "content";

	/**
	 * 日志标签
	 */
	public static final String TAG = PersonalDBHelper.class.getSimpleName();

	/**
	 * Both the name and the version arguments are ignored; DB_NAME and VERSION always go to the
	 * superclass.
	 */
	public PersonalDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, VERSION);
	}

	public PersonalDBHelper(Context context) {
		// The literal 1 is not used, because the called constructor passes VERSION on instead.
		this(context, null, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Logged only when the file is first created, because onCreate runs only then.
		L.i(TAG, TAG + "数据库创建了");
		// The table's column order differs from the order of the constants: cauthor comes before
		// comment. Code that reads a SELECT * result by column index must follow the table's
		// order.
		String TABLE_COMMENT_create = "CREATE TABLE " + TABLE_COMMENT + " ("//
				+ TABLE_FIELD_COMMENT_ID + " VARCHAR ,"//此消息id
				+ TABLE_FIELD_COMMENT_TIME + " VARCHAR,"//我收到消息的时间
				+ TABLE_FIELD_COMMENT_TYPE + " INTEGER,"//此消息类型  ContentEntity.COMMENT_TYPE_COMMENT = 1;//1评论；    ContentEntity.COMMENT_TYPE_REPLY = 2;
				+ TABLE_FIELD_COMMENT_CONTENT + " VARCHAR,"//评论者发的消息内容或所评论帖子的内容（根据isComment不同而不同）。
				+ TABLE_FIELD_COMMENT_AUTHOR + " VARCHAR,"//评论者或所评论帖子的作者的地址
				+ TABLE_FIELD_COMMENT_OF_AUTHOR + " VARCHAR,"//评论者的地址或所评论的帖子的作者的地址
				+ TABLE_FIELD_COMMENT_COMMENT + " VARCHAR,"//评论者发的评论或我所回复的此评论的id
				+ TABLE_FIELD_COMMENT_POST + " VARCHAR)"//所评论帖子的id
		;
		db.execSQL(TABLE_COMMENT_create);//表创建

		// The time column is BIGINT here, while ctime in the comment table is VARCHAR, so the two
		// tables store receive times in different column types.
		String TABLE_MESSAGE_create = "CREATE TABLE " + TABLE_MESSAGE + " ("//
				+ TABLE_FIELD_MESSAGE_ID + " VARCHAR ,"//此消息id
				+ TABLE_FIELD_MESSAGE_TIME + " BIGINT,"//我收到消息的时间
				+ TABLE_FIELD_MESSAGE_TYPE + " INTEGER,"//此消息类型      ContentEntity.MESSAGE_TYPE_LIKE = 4;//喜欢    ContentEntity.MESSAGE_TYPE_SYSTEM = 7;
				+ TABLE_FIELD_MESSAGE_ISREAD + " INTEGER,"//此消息是否已读 0表示未读 1表示已读
				+ TABLE_FIELD_MESSAGE_CONTENT + " VARCHAR)"//消息文本
		;
		db.execSQL(TABLE_MESSAGE_create);//表创建
	}

	/**
	 * Empty: when the stored version differs from VERSION, no table or column is changed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
