/*
 * Caches favorite stores in the store table of FavoriteDBHelper: insertList writes a batch,
 * getAllInfo reads every row back in table order, and deleteInfo, deleteAll and getSize maintain
 * the cache. One writable database is opened in the constructor and shared by all methods until
 * close.
 */
package info.jalnoria.aries.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.FavoriteStoreInfo;
import info.jalnoria.aries.db.FavoriteDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商家缓存
 */
public class FavoriteDao {
    private FavoriteDBHelper helper;
    private SQLiteDatabase db;

    public FavoriteDao(Context context) {
        helper = new FavoriteDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
        helper.close();
    }

    public void insertList(List<FavoriteStoreInfo> list) {
        // One transaction wraps the batch, so the inserts are committed together rather than one
        // by one.
        db.beginTransaction();
        for (FavoriteStoreInfo info : list) {
            ContentValues cv = new ContentValues();
            cv.put("storeId", info.getStoreId());
            cv.put("storeName", info.getStoreName());
            cv.put("storeCategory", info.getStoreCategory());
            cv.put("storeAddress", info.getStoreAddress());
            cv.put("storeImgUrl", info.getStoreImgUrl());
            // No duplicate check, so a store that is already cached gets a second row unless the
            // table's schema rejects it.
            db.insert("store", null, cv);
        }
        db.setTransactionSuccessful();
        // The batch commits only because setTransactionSuccessful ran first; ending without that
        // call rolls back every insert in the batch.
        db.endTransaction();
    }

    public List<FavoriteStoreInfo> getAllInfo() {
        List<FavoriteStoreInfo> list = new ArrayList<>();
        Cursor cursor = db.query("store", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            FavoriteStoreInfo info = new FavoriteStoreInfo();
            info.setStoreId(cursor.getInt(cursor.getColumnIndex("storeId")));
            info.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
            info.setStoreCategory(cursor.getString(cursor.getColumnIndex("storeCategory")));
            info.setStoreAddress(cursor.getString(cursor.getColumnIndex("storeAddress")));
            info.setStoreImgUrl(cursor.getString(cursor.getColumnIndex("storeImgUrl")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public void deleteInfo(String storeId) {
        // Deletes every row with this storeId, so duplicate rows from repeated inserts are removed
        // together.
        db.delete("store", "storeId=?", new String[]{storeId});
    }

    public void deleteAll() {
        db.delete("store", null, null);
    }

    public int getSize() {
        Cursor cursor = db.query("store", null, null, null, null, null, null);
        int size = cursor.getCount();
        // The count comes from fetching every row and taking the cursor's size.
        cursor.close();
        return size;
    }
}
