/*
 * Caches posts in one table per list type, with PostsDBHelper mapping each type to its table name.
 * insert and insertAll write rows to one type's table, and getAll and getPostInfo read them back
 * through read, ordered by post time with the newest first. setLike and addCommentCount update a
 * post in every table listed in PostsDBHelper.TYPES, so the post's counts change in every list
 * that holds it. delete and deleteAll touch only the types passed in.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.db.PostsDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子缓存(热门/社区/关注/我发布的/临时)，type 见 PostsDBHelper.POST_TYPE_*
 */
public class PostsDao {
    private PostsDBHelper helper;
    private SQLiteDatabase db;

    public PostsDao(Context context) {
        helper = new PostsDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    /**
     * No delete runs first, so inserting a post already in this type's table adds a second row.
     */
    public void insert(Posts post, int type) {
        ContentValues cv = new ContentValues();
        cv.put(PostsDBHelper.TABLE_FIELD_POST_ID, post.getPostsId());
        cv.put(PostsDBHelper.TABLE_FIELD_POST_TIME, String.valueOf(post.getTime()));
        // The local save time in milliseconds, separate from the post's own time; read does not
        // load it back.
        cv.put(PostsDBHelper.TABLE_FIELD_CREATE_TIME, System.currentTimeMillis());
        cv.put(PostsDBHelper.TABLE_FIELD_LIKE_COUNT, post.getLikeCount());
        cv.put(PostsDBHelper.TABLE_FIELD_LIKE, post.getIsLike());
        cv.put(PostsDBHelper.TABLE_FIELD_COMMENT_COUNT, post.getCommentCount());
        cv.put(PostsDBHelper.TABLE_FIELD_TAG_ID, post.getPostsTag());
        cv.put(PostsDBHelper.TABLE_FIELD_CONTENT, post.getContent());
        cv.put(PostsDBHelper.TABLE_FIELD_TITLE, post.getTitle());
        cv.put(PostsDBHelper.TABLE_FIELD_COVER, post.getCoverPic());
        // The image list and author go in as JSON text, and read rebuilds them with
        // setJsonString2Pics and setAuthorInfoFromJson.
        cv.put(PostsDBHelper.TABLE_FIELD_IMGS, post.getPicsJsonString());
        cv.put(PostsDBHelper.TABLE_FIELD_AUTHOR, JSONObject.toJSONString(post.getAuthorInfo()));
        db.insert(PostsDBHelper.getTableNameByType(type), null, cv);
    }

    public void insertAll(List<Posts> list, int type) {
        // One transaction covers the batch; the nested insert calls run inside it on the same
        // connection.
        db.beginTransaction();
        for (Posts post : list) {
            insert(post, type);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按时间倒序取出帖子，tagId 为 0 时取全部
     */
    public List<Posts> getAll(int tagId, int type) {
        // A tagId of 0 drops the filter; for example, tagId 5 gives a selection on the tag column
        // with argument "5".
        String selection = tagId == 0 ? null : PostsDBHelper.TABLE_FIELD_TAG_ID + "=?";
        String[] args = tagId == 0 ? null : new String[]{String.valueOf(tagId)};
        Cursor cursor = db.query(PostsDBHelper.getTableNameByType(type), null, selection, args, null, null,
                "CAST(" + PostsDBHelper.TABLE_FIELD_POST_TIME + " AS INTEGER) DESC");
        List<Posts> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public Posts getPostInfo(String postsId, int type) {
        Cursor cursor = db.query(PostsDBHelper.getTableNameByType(type), null,
                PostsDBHelper.TABLE_FIELD_POST_ID + "=?", new String[]{postsId}, null, null, null);
        // Returns null when the post is absent, and the first matching row when it was inserted
        // more than once.
        Posts post = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return post;
    }

    private Posts read(Cursor cursor) {
        Posts post = new Posts();
        post.setPostsId(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_POST_ID)));
        post.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_POST_TIME))));
        post.setLikeCount(cursor.getInt(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_LIKE_COUNT)));
        post.setIsLike(cursor.getInt(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_LIKE)));
        post.setCommentCount(cursor.getInt(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_COMMENT_COUNT)));
        post.setPostsTag(cursor.getInt(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_TAG_ID)));
        post.setContent(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_CONTENT)));
        post.setTitle(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_TITLE)));
        post.setCoverPic(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_COVER)));
        post.setJsonString2Pics(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_IMGS)));
        post.setAuthorInfoFromJson(cursor.getString(cursor.getColumnIndex(PostsDBHelper.TABLE_FIELD_AUTHOR)));
        return post;
    }

    /** 在所有表中更新赞的状态和赞数 */
    public void setLike(String postsId, boolean isLike) {
        // The sign is spliced into the SQL text, so a like adds 1 and an unlike subtracts 1; for
        // example, a count of 7 becomes 8 or 6.
        String change = isLike ? "+1" : "-1";
        for (int type : PostsDBHelper.TYPES) {
            // The double-quoted names are identifiers in SQLite, so the count is set to its own
            // value plus or minus one; this runs once per table, and tables without the post are
            // left unchanged.
            db.execSQL("UPDATE " + PostsDBHelper.getTableNameByType(type) + " SET "
                    + PostsDBHelper.TABLE_FIELD_LIKE + "=?, \"" + PostsDBHelper.TABLE_FIELD_LIKE_COUNT + "\"=\""
                    + PostsDBHelper.TABLE_FIELD_LIKE_COUNT + "\"" + change + " WHERE "
                    + PostsDBHelper.TABLE_FIELD_POST_ID + "=?", new Object[]{isLike ? 1 : 0, postsId});
        }
    }

    /** 在所有表中评论数加一 */
    public void addCommentCount(String postsId) {
        // Each table holding this post id gets one more comment; tables without it are unchanged.
        for (int type : PostsDBHelper.TYPES) {
            db.execSQL("UPDATE " + PostsDBHelper.getTableNameByType(type) + " SET "
                    + PostsDBHelper.TABLE_FIELD_COMMENT_COUNT + "=" + PostsDBHelper.TABLE_FIELD_COMMENT_COUNT
                    + "+1 WHERE " + PostsDBHelper.TABLE_FIELD_POST_ID + "=?", new Object[]{postsId});
        }
    }

    /**
     * With no types given, the varargs array is empty and nothing is deleted.
     */
    public void delete(String postsId, int... types) {
        for (int type : types) {
            db.delete(PostsDBHelper.getTableNameByType(type), PostsDBHelper.TABLE_FIELD_POST_ID + "=?",
                    new String[]{postsId});
        }
    }

    /**
     * Empties each listed table; passing PostsDBHelper.TYPES clears every one.
     */
    public void deleteAll(int... types) {
        for (int type : types) {
            db.delete(PostsDBHelper.getTableNameByType(type), null, null);
        }
    }
}
