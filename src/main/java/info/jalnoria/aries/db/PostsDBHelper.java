/*
 * Keeps local copies of post lists in a SQLite database with five tables: hot, community,
 * favorite, own and temporary. All five share a single column layout. Integer type codes select a
 * list, and getTableNameByType turns a code into its table name, so callers can work with the
 * codes alone. onCreate runs when SQLiteOpenHelper first creates the file and builds each table by
 * joining a shared prefix, the table name and a shared column list. TYPES and LOGOUT_CLEAR_TYPES
 * group the codes for loops over several tables.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.jalnoria.aries.utils.L;

public class PostsDBHelper extends SQLiteOpenHelper {
	private static final String TAG = PostsDBHelper.class.getSimpleName();

	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "posts.db";
	/**
	 * 数据库版本
	 */
	private static final int VERSION = 1;

	// 历史帖子表（首页热门帖子，我关注的帖子，我发布的帖子，社区帖子，临时帖子）

	public static final int POST_TYPE_HOT = 0;//热门
	public static final int POST_TYPE_COMMUNITY = 1;//社区
	public static final int POST_TYPE_FAVORITE = 2;//关注的用户发的帖子
	public static final int POST_TYPE_SELF = 3;//我发布的
	public static final int POST_TYPE_TEMP = 4;//临时可编辑

	// 表名
	public static final String TABLE_NAME_HOT = "hot";
	public static final String TABLE_NAME_COMMUNITY = "community";
	public static final String TABLE_NAME_FAVORITE = "favorite";
	public static final String TABLE_NAME_SELF = "self";
	public static final String TABLE_NAME_TEMP = "temp";
	/**
	 * Lists every type code in ascending order, 0 through 4.
	 */
	public static final int[] TYPES = { POST_TYPE_HOT, POST_TYPE_COMMUNITY, POST_TYPE_FAVORITE, POST_TYPE_SELF, POST_TYPE_TEMP };
	/**
	 * Omits POST_TYPE_HOT, so a loop over this array never touches the hot table.
	 */
	public static final int[] LOGOUT_CLEAR_TYPES = { POST_TYPE_TEMP, POST_TYPE_COMMUNITY, POST_TYPE_FAVORITE, POST_TYPE_SELF };

	public static final String TABLE_FIELD_POST_ID = "id";//帖子ID
	public static final String TABLE_FIELD_POST_TIME = "ptime";//帖子时间
	public static final String TABLE_FIELD_CREATE_TIME = "ctime";//上次本地更新时间
	public static final String TABLE_FIELD_LIKE_COUNT = "like";//赞数
	public static final String TABLE_FIELD_LIKE = "islike";//是否赞

	public static final String TABLE_FIELD_COMMENT_COUNT = "comment";//评论数
	public static final String TABLE_FIELD_TAG_ID = "tag";//小区
	public static final String TABLE_FIELD_CONTENT = "content";//内容
	public static final String TABLE_FIELD_TITLE = "title";//标题
	public static final String TABLE_FIELD_COVER = "cover";//封面
	public static final String TABLE_FIELD_IMGS = "imgs";//图片
	public static final String TABLE_FIELD_AUTHOR = "author";//作者

	/**
	 * Joined as prefix + table name + tail; for the hot table this gives "CREATE TABLE hot (id
	 * INTEGER ,ptime VARCHAR,...)".
	 */
	private static String TABLE_POSTS_create = "CREATE TABLE ";
	private static String tail = " ("//
			+ TABLE_FIELD_POST_ID + " INTEGER ,"//帖子ID
			+ TABLE_FIELD_POST_TIME + " VARCHAR,"//帖子时间
			+ TABLE_FIELD_CREATE_TIME + " BIGINT,"//本地更新时间
			+ TABLE_FIELD_LIKE_COUNT + " INTEGER,"//赞数
			+ TABLE_FIELD_LIKE + " INTEGER,"//是否赞
			+ TABLE_FIELD_COMMENT_COUNT + " INTEGER,"//评论数
			+ TABLE_FIELD_TAG_ID + " INTEGER,"//小区
			+ TABLE_FIELD_CONTENT + " VARCHAR,"//内容
			+ TABLE_FIELD_TITLE + " VARCHAR,"//标题
			+ TABLE_FIELD_COVER + " VARCHAR,"//封面
			+ TABLE_FIELD_IMGS + " VARCHAR,"//图片
			+ TABLE_FIELD_AUTHOR + " VARCHAR)";

	/**
	 * The name and version arguments are ignored in favour of DB_NAME and VERSION.
	 */
	public PostsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, VERSION);
	}

	public PostsDBHelper(Context context) {
		this(context, null, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.i(TAG, TAG + "数据库创建了");
		db.execSQL(TABLE_POSTS_create + TABLE_NAME_HOT + tail);
		db.execSQL(TABLE_POSTS_create + TABLE_NAME_COMMUNITY + tail);
		db.execSQL(TABLE_POSTS_create + TABLE_NAME_FAVORITE + tail);
		db.execSQL(TABLE_POSTS_create + TABLE_NAME_SELF + tail);
		db.execSQL(TABLE_POSTS_create + TABLE_NAME_TEMP + tail);
	}

	/**
	 * No migration runs when the stored version differs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Maps a type code to its table name. Any code outside 0..4 falls back to the hot table, so
	 * getTableNameByType(3) returns "self" and getTableNameByType(9) returns "hot".
	 */
	public static String getTableNameByType(int type) {
		String tableName;
		switch (type) {
			case POST_TYPE_HOT:
				tableName = PostsDBHelper.TABLE_NAME_HOT;
				break;
			case POST_TYPE_COMMUNITY:
				tableName = PostsDBHelper.TABLE_NAME_COMMUNITY;
				break;
			case POST_TYPE_FAVORITE:
				tableName = PostsDBHelper.TABLE_NAME_FAVORITE;
				break;
			case POST_TYPE_SELF:
				tableName = PostsDBHelper.TABLE_NAME_SELF;
				break;
			case POST_TYPE_TEMP:
				tableName = PostsDBHelper.TABLE_NAME_TEMP;
				break;
			default:
				tableName = PostsDBHelper.TABLE_NAME_HOT;
				break;
		}
		return tableName;
	}
}
