/*
 * Caches property notices in the NewMsgDBhelper table, keyed by message id, with a read flag.
 * insert skips ids already present, so reloading from the server keeps the local read state;
 * readMessage marks one row read and hasUnReadMessage reports whether any row is still unread.
 * Time is stored as text and cast to an integer when ordering. The constructor opens a writable
 * database that close releases.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.CommunityNotifyMessage;
import info.jalnoria.aries.db.NewMsgDBhelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业通知缓存
 */
public class CommunityNotifyDao {
    private NewMsgDBhelper helper;
    private SQLiteDatabase db;

    public CommunityNotifyDao(Context context) {
        helper = new NewMsgDBhelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    /** 插入一条通知，已有的不重复插入(保留已读状态) */
    public void insert(CommunityNotifyMessage msg) {
        // The existence check makes insert a no-op for known ids, so an incoming copy marked
        // unread never overwrites a row already read locally.
        if (hasMessage(msg.getMsgId())) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(NewMsgDBhelper.TABLE_FIELD_MSG_ID, msg.getMsgId());
        cv.put(NewMsgDBhelper.TABLE_FIELD_TYPE, msg.getType());
        cv.put(NewMsgDBhelper.TABLE_FIELD_TITLE, msg.getTitle());
        cv.put(NewMsgDBhelper.TABLE_FIELD_FROM, msg.getFrom());
        // Stored as decimal text, for example 1500 becomes "1500", and read converts it back with
        // Long.parseLong.
        cv.put(NewMsgDBhelper.TABLE_FIELD_TIME, String.valueOf(msg.getTime()));
        cv.put(NewMsgDBhelper.TABLE_FIELD_CONTENT, msg.getContent());
        cv.put(NewMsgDBhelper.TABLE_FIELD_IS_READ, msg.isRead() ? 1 : 0);
        db.insert(NewMsgDBhelper.TABLE_NAME, null, cv);
    }

    /**
     * Calls insert once per item without a transaction, so each row commits on its own and one
     * lookup runs per item.
     */
    public void insert(List<CommunityNotifyMessage> list) {
        for (CommunityNotifyMessage msg : list) {
            insert(msg);
        }
    }

    /** 全部通知，新的在前 */
    public List<CommunityNotifyMessage> getInfo() {
        List<CommunityNotifyMessage> list = new ArrayList<>();
        Cursor cursor = db.query(NewMsgDBhelper.TABLE_NAME, null, null, null, null, null,
                "CAST(" + NewMsgDBhelper.TABLE_FIELD_TIME + " AS INTEGER) DESC");
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public CommunityNotifyMessage getMessage(String msgId) {
        Cursor cursor = db.query(NewMsgDBhelper.TABLE_NAME, null, NewMsgDBhelper.TABLE_FIELD_MSG_ID + "=?",
                new String[]{msgId}, null, null, null);
        // Returns null when no row has this id.
        CommunityNotifyMessage msg = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return msg;
    }

    private CommunityNotifyMessage read(Cursor cursor) {
        CommunityNotifyMessage msg = new CommunityNotifyMessage();
        msg.setMsgId(cursor.getString(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_MSG_ID)));
        msg.setType(cursor.getInt(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_TYPE)));
        msg.setTitle(cursor.getString(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_TITLE)));
        msg.setFrom(cursor.getString(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_FROM)));
        msg.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_TIME))));
        msg.setContent(cursor.getString(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_CONTENT)));
        // Any stored value other than 1 reads as unread.
        msg.setRead(cursor.getInt(cursor.getColumnIndex(NewMsgDBhelper.TABLE_FIELD_IS_READ)) == 1);
        return msg;
    }

    public boolean hasMessage(String msgId) {
        Cursor cursor = db.query(NewMsgDBhelper.TABLE_NAME, null, NewMsgDBhelper.TABLE_FIELD_MSG_ID + "=?",
                new String[]{msgId}, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public boolean hasUnReadMessage() {
        // True as soon as one stored notice still has read flag 0.
        Cursor cursor = db.query(NewMsgDBhelper.TABLE_NAME, null, NewMsgDBhelper.TABLE_FIELD_IS_READ + "=0",
                null, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /** 标记为已读 */
    public void readMessage(String msgId) {
        ContentValues cv = new ContentValues();
        cv.put(NewMsgDBhelper.TABLE_FIELD_IS_READ, 1);
        // An unknown id updates no rows and raises no error.
        db.update(NewMsgDBhelper.TABLE_NAME, cv, NewMsgDBhelper.TABLE_FIELD_MSG_ID + "=?", new String[]{msgId});
    }

    public int getSize() {
        Cursor cursor = db.query(NewMsgDBhelper.TABLE_NAME, null, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    public void deleteAll() {
        // Clears every notice along with its read state, so the next insert treats all ids as new.
        db.delete(NewMsgDBhelper.TABLE_NAME, null, null);
    }
}
