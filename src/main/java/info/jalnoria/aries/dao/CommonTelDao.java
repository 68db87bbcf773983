/*
 * Keeps a table of common phone numbers grouped by an integer type. Unlike the other DAOs, it
 * holds only the helper and gets a database on each call. insertList, getInfo and getSize close
 * that database when they finish, while deleteAll leaves it open.
 */
package info.jalnoria.aries.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.db.CommonTelDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CommonTelDao {
    private Context context;
    private static final String TAG=CommonTelDao.class.getSimpleName();
    private CommonTelDBHelper helper;
    public CommonTelDao(Context context) {
        this.context = context;
        helper=new CommonTelDBHelper(context);
    }

    public void insertList(List<CommonTelInfo> telInfoList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All rows are inserted in one transaction, which commits at endTransaction after
        // setTransactionSuccessful.
        db.beginTransaction();
        for (CommonTelInfo info : telInfoList) {
            db.execSQL("insert into tel(type,name,annotation,telNum) values(?,?,?,?)",
                    new Object[]{info.getType(), info.getName(),
                    info.getAnnotation(), info.getTelNum()});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public List<CommonTelInfo> getInfo(int type) {
        List<CommonTelInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The int type is bound as text, so 3 becomes "3", and every row with that type is
        // returned.
        Cursor cursor = db.query("tel", null, "type=?", new String[]{"" + type}, null,
                null, null);
        while (cursor.moveToNext()) {
            CommonTelInfo info = new CommonTelInfo();
            info.setType(cursor.getInt(cursor.getColumnIndex("type")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setAnnotation(cursor.getString(cursor.getColumnIndex("annotation")));
            info.setTelNum(cursor.getString(cursor.getColumnIndex("telNum")));
            L.i(TAG, "getInfo:" + info.toString());
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    public boolean deleteAll() {
        boolean result;
        // A null where clause deletes every row; the number removed is logged, and -1 is treated
        // as failure.
        int id = helper.getWritableDatabase().delete("tel", null, null);

        if (id != -1) {
            L.i(TAG, "DELETE:" + id + "条信息");
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public int getSize(){
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.query("tel",null,null,null,null,null,null);
        int size=cursor.getCount();
        cursor.close();
        db.close();
        return size;
    }

    public void close(){
        // Closing the helper also closes any database it still has open, such as the one deleteAll
        // leaves open.
        helper.close();
    }

}
