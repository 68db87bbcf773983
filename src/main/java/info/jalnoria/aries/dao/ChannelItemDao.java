/*
 * Stores home-channel lists as JSON text rows in the channel table, tagged by user, selected flag
 * and version code. insertList adds a row and searchInfo returns the rows matching all three tags.
 * The constructor opens the database for writing, and close releases both the database and the
 * helper when the caller is done.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.ChannelItem;
import info.jalnoria.aries.db.ChannelDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目(百宝箱)：按用户、是否已选、版本号保存栏目列表的 JSON
 */
public class ChannelItemDao {
    private ChannelDBHelper helper;
    private SQLiteDatabase db;

    public ChannelItemDao(Context context) {
        helper = new ChannelDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    public void insertList(String itemInfo, String userId, String selected, String versionCode) {
        ContentValues cv = new ContentValues();
        cv.put("itemInfo", itemInfo);
        cv.put("user_id", userId);
        cv.put("selected", selected);
        cv.put("version_code", versionCode);
        // Plain insert, so saving the same user, flag and version again adds another row, and
        // searchInfo then returns both.
        db.insert("channel", null, cv);
    }

    public List<ChannelItem> searchInfo(String userId, String selected, String versionCode) {
        List<ChannelItem> list = new ArrayList<>();
        Cursor cursor = db.query("channel", null, "user_id=? AND selected=? AND version_code=?",
                new String[]{userId, selected, versionCode}, null, null, null);
        while (cursor.moveToNext()) {
            ChannelItem item = new ChannelItem();
            item.setItemInfo(cursor.getString(cursor.getColumnIndex("itemInfo")));
            // The three tags are copied from the arguments rather than read back from the row,
            // which gives the same values because the query matched them exactly.
            item.setUser_id(userId);
            item.setSelected(selected);
            item.setVersionCode(versionCode);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void deleteAll() {
        db.delete("channel", null, null);
    }
}
