/*
 * Caches chat user profiles in the "user" table, keyed by hx_id, and stamps each row with
 * update_time on every write. insert asks hasInfo whether to do a fresh insert or to call
 * updateInfo. hasInfo also deletes a row whose stamp is more than a day old, so an expired profile
 * is inserted again rather than updated. Reads go through readableDB and writes through
 * writableDB; both are opened in the constructor and stay open until close is called, and the
 * other methods cannot be used after that.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.db.ChatUserDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInfoDao {
    private static final String TAG = ChatUserInfoDao.class.getSimpleName();
    private ChatUserDBHelper helper;
    /**
     * Both handles come from helper and are held for the whole lifetime of this object.
     */
    private SQLiteDatabase readableDB;
    private SQLiteDatabase writableDB;

    public ChatUserInfoDao(Context context) {
        helper = new ChatUserDBHelper(context);
        readableDB = helper.getReadableDatabase();
        writableDB = helper.getWritableDatabase();
    }

    public void close() {
        readableDB.close();
        writableDB.close();
        helper.close();
    }

    /**
     * 不存在则插入，存在则更新
     *
     * @param info
     */
    public boolean insert(ChatUserInfo info) {
        boolean result = true;
        // hasInfo is false for an empty hxId and for a stale row, so both take the insert branch;
        // a stale row has already been deleted by the time this branch runs.
        if (hasInfo(info.getHxId())) {
            updateInfo(info);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("user_id", info.getUserId());
            cv.put("hx_id", info.getHxId());
            cv.put("nick_name", info.getNickName());
            cv.put("head_icon", info.getHeadIcon());
            cv.put("intro", info.getIntro());
            // The community value is stored in the city column, and getAll and getUserInfo read it
            // back into community.
            cv.put("city", info.getCommunity());
            // Writing the current time here and in updateInfo restarts the one-day expiry that
            // isDeprecated checks.
            cv.put("update_time", System.currentTimeMillis());
            long id = writableDB.insert("user", null, cv);
            // SQLiteDatabase.insert returns -1 on failure, and that is the only case reported as
            // false.
            if (id != -1) {
                L.i(TAG, "insert,info=" + info.toJsonString());
            } else {
                result = false;
            }
        }

        return result;
    }

    public boolean updateInfo(ChatUserInfo info) {
        boolean result = true;
        ContentValues cv = new ContentValues();
        cv.put("user_id", info.getUserId());
        cv.put("hx_id", info.getHxId());
        cv.put("nick_name", info.getNickName());
        cv.put("head_icon", info.getHeadIcon());
        cv.put("intro", info.getIntro());
        cv.put("city", info.getCommunity());
        cv.put("update_time", System.currentTimeMillis());
        // Matches by hx_id, so every row with this hx_id is overwritten, and hx_id itself is
        // rewritten with the same value.
        long id = writableDB.update("user", cv, "hx_id=?", new String[]{info.getHxId()});
        if (id != -1) {
            L.i(TAG, "update,info=" + info.toJsonString());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 判断Db中是否有对应记录
     *
     * @param hxId
     * @return isInDb
     */
    public boolean hasInfo(String hxId) {
        boolean result;
        if (TextUtils.isEmpty(hxId)) {
            result = false;
        } else if (isDeprecated(hxId)) {
            delete(hxId);
            result = false;
        } else {
            Cursor cursor = readableDB.query("user", null, "hx_id=?",
                    new String[]{hxId}, null, null, null);
            // Only the row count is needed; any count above zero means the hx_id is cached.
            int size = cursor.getCount();
            cursor.close();
            result = size != 0;
        }

        return result;
    }

    public void insertAll(List<ChatUserInfo> list) {
        // Each element goes through insert on its own, with no transaction around the loop, and
        // each result is dropped.
        for (ChatUserInfo info : list) {
            insert(info);
        }
    }

    public List<ChatUserInfo> getAll() {
        List<ChatUserInfo> list = new ArrayList<>();
        Cursor cursor = readableDB.query("user", null, null, null, null, null, null);
        ChatUserInfo info;
        // Rows are returned whatever their age; only hasInfo applies the expiry.
        while (cursor.moveToNext()) {
            info = new ChatUserInfo();
            info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            info.setHxId(cursor.getString(cursor.getColumnIndex("hx_id")));
            info.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
            info.setHeadIcon(cursor.getString(cursor.getColumnIndex("head_icon")));
            info.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
            info.setCommunity(cursor.getString(cursor.getColumnIndex("city")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public ChatUserInfo getUserInfo(String hxId) {
        ChatUserInfo info = null;
        Cursor cursor = readableDB.query("user", null, "hx_id=?",
                new String[]{hxId}, null, null, null);
        // Only the first matching row is read, no expiry check is made, and null is returned when
        // no row has this hx_id.
        if (cursor.moveToFirst()) {
            info = new ChatUserInfo();
            info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            info.setHxId(cursor.getString(cursor.getColumnIndex("hx_id")));
            info.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
            info.setHeadIcon(cursor.getString(cursor.getColumnIndex("head_icon")));
            info.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
            info.setCommunity(cursor.getString(cursor.getColumnIndex("city")));
        }
        cursor.close();
        return info;
    }

    public void deleteAll() {
        // A null where clause removes every row, and delete returns the number of rows removed.
        int id = writableDB.delete("user", null, null);

        if (id != -1) {
            L.i(TAG, "DELETE:" + id + "个联系人");
        }
    }

    public void delete(String hxId) {
        int id = writableDB.delete("user", "hx_id=?", new String[]{hxId});

        if (id != -1) {
            L.i(TAG, "DELETE:" + id + "个联系人");
        }
    }

    /**
     * 判断缓存是否过期（超过一天）
     */
    private boolean isDeprecated(String hxId) {
        Cursor cursor = readableDB.query("user", null, "hx_id=?",
                new String[]{hxId}, null, null, null);
        boolean result = false;
        // A missing row counts as not stale, so hasInfo goes on to its own query and finds
        // nothing.
        if (cursor.moveToFirst()) {
            long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
            cursor.close();
            long diff = System.currentTimeMillis() - updateTime;
            // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int. For example, a row written
            // 90,000,000 ms ago is stale, while one written 3,600,000 ms ago is not.
            result = diff > 24 * 3600 * 1000;
        } else {
            cursor.close();
        }
        return result;
    }

    public int getSize() {
        // Counts every row, stale ones included.
        Cursor cursor = readableDB.query("user", null, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }
}
