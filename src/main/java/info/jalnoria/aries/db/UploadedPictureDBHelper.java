/*
 * Stores, in a one-table SQLite database, a local picture path paired with the absolute and
 * relative server paths it maps to, plus a creation time kept as text. SQLiteOpenHelper calls
 * onCreate once, when the file is missing.
 */
package info.jalnoria.aries.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.jalnoria.aries.utils.L;

/**
 * 本地图片与服务器图片路径的对应关系数据库
 */
public class UploadedPictureDBHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;
	public static final String TAG = UploadedPictureDBHelper.class.getSimpleName();

	public static final String DB_NAME = "uploaded_img.db";
	public static final String TABLE_NAME = "imgs";

	/**
	 * 本地图片的路径
	 */
	public static final String TABLE_FIELD_LOCAL_PATH = "localPath";
	/**
	 * 服务器图片的绝对路径 完整路径
	 */
	public static final String TABLE_FIELD_SERVER_ABSOLUTE_PATH = "serverAbsPath";
	/**
	 * 服务器图片的相对路径
	 */
	public static final String TABLE_FIELD_SERVER_RELATIVE_PATH = "serverRelPath";
	/**
	 * 此数据创建的时间
	 */
	public static final String TABLE_FIELD_TIME = "time";

	/**
	 * The name and version arguments are ignored; DB_NAME and VERSION are always used.
	 */
	public UploadedPictureDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, VERSION);
	}

	public UploadedPictureDBHelper(Context context) {
		this(context, null, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.i(TAG, "图片对应关系数据库创建了");
		// No column is unique or a key, so the same local path can appear in several rows.
		String sql = "create table " + TABLE_NAME + " ("//
				+ TABLE_FIELD_LOCAL_PATH + " varchar,"//本地图片路径
				+ TABLE_FIELD_SERVER_ABSOLUTE_PATH + " varchar,"//服务器图片网络路径
				+ TABLE_FIELD_SERVER_RELATIVE_PATH + " varchar,"//服务器图片相对路径
				+ TABLE_FIELD_TIME + " varchar)"//创建时间
		;
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
