/*
 * Caches the user's comments in PersonalDBHelper's comment table. insert replaces any row with the
 * same comment id by deleting before inserting, so saving a comment again updates it. The nested
 * author, target author, parent comment and post are stored as fastjson text and parsed back into
 * their classes by getAll. The database is opened writable in the constructor and released by
 * close.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsComment;
import info.jalnoria.aries.bean.posts.PostsCorrelationPersonInfo;
import info.jalnoria.aries.db.PersonalDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发表的评论缓存
 */
public class PersonalCommentDao {
    private PersonalDBHelper helper;
    private SQLiteDatabase db;

    public PersonalCommentDao(Context context) {
        helper = new PersonalDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    public void insert(PostsComment comment) {
        // Deleting first means a comment saved twice ends up as one row holding the newest values.
        db.delete(PersonalDBHelper.TABLE_COMMENT, PersonalDBHelper.TABLE_FIELD_COMMENT_ID + "=?",
                new String[]{comment.getCommentId()});
        ContentValues cv = new ContentValues();
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_ID, comment.getCommentId());
        // Time is written as text; getAll casts it to an integer for ordering and parses it back
        // with Long.parseLong.
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_TIME, String.valueOf(comment.getCommentTime()));
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_TYPE, comment.getCommentType());
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_CONTENT, comment.getCommentContent());
        // Each nested object becomes one JSON text column, and on reading it is parsed into the
        // class passed to parseObject, so the two shapes must match.
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_AUTHOR, JSONObject.toJSONString(comment.getAuthorInfo()));
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_OF_AUTHOR, JSONObject.toJSONString(comment.getToAuthorInfo()));
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_COMMENT, JSONObject.toJSONString(comment.getCommentObject()));
        cv.put(PersonalDBHelper.TABLE_FIELD_COMMENT_POST, JSONObject.toJSONString(comment.getCommentPosts()));
        db.insert(PersonalDBHelper.TABLE_COMMENT, null, cv);
    }

    /**
     * No transaction is used: each comment runs its own delete and insert, so a failure partway
     * through keeps the ones already written.
     */
    public void insertAll(List<PostsComment> list) {
        for (PostsComment comment : list) {
            insert(comment);
        }
    }

    /** 全部评论，新的在前 */
    public List<PostsComment> getAll() {
        List<PostsComment> list = new ArrayList<>();
        Cursor cursor = db.query(PersonalDBHelper.TABLE_COMMENT, null, null, null, null, null,
                "CAST(" + PersonalDBHelper.TABLE_FIELD_COMMENT_TIME + " AS INTEGER) DESC");
        while (cursor.moveToNext()) {
            PostsComment comment = new PostsComment();
            comment.setCommentId(cursor.getString(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_ID)));
            comment.setCommentTime(Long.parseLong(
                    cursor.getString(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_TIME))));
            comment.setCommentType(cursor.getInt(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_TYPE)));
            comment.setCommentContent(
                    cursor.getString(cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_CONTENT)));
            comment.setAuthorInfo(JSONObject.parseObject(cursor.getString(
                    cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_AUTHOR)), PostsCorrelationPersonInfo.class));
            comment.setToAuthorInfo(JSONObject.parseObject(cursor.getString(
                    cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_OF_AUTHOR)), PostsCorrelationPersonInfo.class));
            // The parent comment is itself a PostsComment, so its own nested fields round-trip
            // through the same JSON.
            comment.setCommentObject(JSONObject.parseObject(cursor.getString(
                    cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_COMMENT)), PostsComment.class));
            comment.setCommentPosts(JSONObject.parseObject(cursor.getString(
                    cursor.getColumnIndex(PersonalDBHelper.TABLE_FIELD_COMMENT_POST)), Posts.class));
            list.add(comment);
        }
        cursor.close();
        return list;
    }

    public void deleteAll() {
        // Empties only the comment table; other tables opened through PersonalDBHelper are
        // untouched.
        db.delete(PersonalDBHelper.TABLE_COMMENT, null, null);
    }
}
