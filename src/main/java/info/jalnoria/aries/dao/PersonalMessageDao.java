/*
 * Caches personal messages in PersonalDBHelper's message table, keyed by message id, with time,
 * type, read flag and a content object stored as fastjson text. insert replaces an existing row
 * with the same id, getAll returns every row newest first, and setReadAll marks every row read. It
 * uses the same helper class as PersonalCommentDao but a different table, with its own connection
 * opened in the constructor.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.bean.PersonalMessage;
import info.jalnoria.aries.bean.posts.PostsComment;
import info.jalnoria.aries.db.PersonalDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息(帖子被评论、点赞、系统消息)缓存
 */
public class PersonalMessageDao {
    private PersonalDBHelper helper;
    private SQLiteDatabase db;

    public PersonalMessageDao(Context context) {
        helper = new PersonalDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    public void insert(PersonalMessage msg) {
        // Delete then insert, so an incoming copy of a known id overwrites the local row,
        // including its read flag.
        db.delete(PersonalDBHelper.TABLE_MESSAGE, PersonalDBHelper.TABLE_FIELD_MESSAGE_ID + "=?",
                new String[]{msg.getMsgId()});
        ContentValues cv = new ContentValues();
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_ID, msg.getMsgId());
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_TIME, msg.getMsgTime());
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_TYPE, msg.getMsgType());
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_ISREAD, msg.getIsRead());
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_CONTENT, JSONObject.toJSONString(msg.getMsgContent()));
        db.insert(PersonalDBHelper.TABLE_MESSAGE, null, cv);
    }

    public void insertAll(List<PersonalMessage> list) {
        for (PersonalMessage msg : list) {
            insert(msg);
        }
    }

    /** 全部消息，新的在前 */
    public List<PersonalMessage> getAll() {
        List<PersonalMessage> list = new ArrayList<>();
        Cursor cursor = db.query(PersonalDBHelper.TABLE_MESSAGE, null, null, null, null, null,
                PersonalDBHelper.TABLE_FIELD_MESSAGE_TIME + " DESC");
        while (cursor.moveToNext()) {
            PersonalMessage msg = new PersonalMessage();
            msg.setMsgId(cursor.getString(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_MESSAGE_ID)));
            msg.setMsgTime(cursor.getLong(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_MESSAGE_TIME)));
            msg.setMsgType(cursor.getInt(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_MESSAGE_TYPE)));
            msg.setIsRead(cursor.getInt(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_MESSAGE_ISREAD)));
            // Content is always parsed as a PostsComment, whatever the message type.
            msg.setMsgContent(JSONObject.parseObject(
                    cursor.getString(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_MESSAGE_CONTENT)),
                    PostsComment.class));
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    public boolean hasMessage(String msgId) {
        Cursor cursor = db.query(PersonalDBHelper.TABLE_MESSAGE, null, PersonalDBHelper.TABLE_FIELD_MESSAGE_ID + "=?",
                new String[]{msgId}, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /** 全部标为已读 */
    public void setReadAll() {
        ContentValues cv = new ContentValues();
        cv.put(PersonalDBHelper.TABLE_FIELD_MESSAGE_ISREAD, 1);
        // No WHERE clause, so every cached message is marked read in one statement.
        db.update(PersonalDBHelper.TABLE_MESSAGE, cv, null, null);
    }

    public void deleteAll() {
        db.delete(PersonalDBHelper.TABLE_MESSAGE, null, null);
    }
}
