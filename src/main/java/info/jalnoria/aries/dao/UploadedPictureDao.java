/*
 * Maps local picture paths to the server paths they were uploaded to, so a caller can skip
 * uploading the same picture twice. The constructor opens one writable database that insert and
 * getRelPath both use. close must be the last call, since it closes that database and then the
 * helper.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.db.UploadedPictureDBHelper;

/**
 * 已上传图片：本地路径与服务器路径的对应，避免重复上传
 */
public class UploadedPictureDao {
    private UploadedPictureDBHelper helper;
    private SQLiteDatabase db;

    public UploadedPictureDao(Context context) {
        helper = new UploadedPictureDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    public void insert(String localPath, String serverAbsPath, String serverRelPath) {
        // Deleting any earlier row for this local path first means an upload done here replaces
        // the old mapping instead of adding a second one.
        db.delete(UploadedPictureDBHelper.TABLE_NAME, UploadedPictureDBHelper.TABLE_FIELD_LOCAL_PATH + "=?",
                new String[]{localPath});
        ContentValues cv = new ContentValues();
        cv.put(UploadedPictureDBHelper.TABLE_FIELD_LOCAL_PATH, localPath);
        cv.put(UploadedPictureDBHelper.TABLE_FIELD_SERVER_ABSOLUTE_PATH, serverAbsPath);
        cv.put(UploadedPictureDBHelper.TABLE_FIELD_SERVER_RELATIVE_PATH, serverRelPath);
        // Stored as a decimal string of epoch milliseconds.
        cv.put(UploadedPictureDBHelper.TABLE_FIELD_TIME, String.valueOf(System.currentTimeMillis()));
        db.insert(UploadedPictureDBHelper.TABLE_NAME, null, cv);
    }

    /**
     * 本地图片对应的服务器相对路径，没有上传过返回 null
     */
    public String getRelPath(String localPath) {
        Cursor cursor = db.query(UploadedPictureDBHelper.TABLE_NAME,
                new String[]{UploadedPictureDBHelper.TABLE_FIELD_SERVER_RELATIVE_PATH},
                UploadedPictureDBHelper.TABLE_FIELD_LOCAL_PATH + "=?", new String[]{localPath}, null, null, null);
        // Only the first matching row is read, and no match gives null.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
