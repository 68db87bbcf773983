/*
 * Stores a city list in the city table and searches it by a prefix of the name, pinyin, short
 * pinyin or area code. insertList bulk-loads rows inside one transaction on writableDB, and
 * searchInfo reads through readableDB. deleteAll and getSize act on the whole table, and both
 * handles stay open until close.
 */
package info.jalnoria.aries.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import info.jalnoria.aries.bean.CityInfo;
import info.jalnoria.aries.db.CityDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
    private static final String TAG=CityDao.class.getSimpleName();
    SQLiteDatabase writableDB;
    SQLiteDatabase readableDB;
    private CityDBHelper helper;
    public CityDao(Context context){
        helper=new CityDBHelper(context);
        writableDB=helper.getWritableDatabase();
        readableDB=helper.getReadableDatabase();
    }

    public void insertList(List<CityInfo> list) {
        // All inserts run in one transaction, which commits at endTransaction because
        // setTransactionSuccessful runs first.
        writableDB.beginTransaction();
        for (CityInfo info : list) {
            String sql="insert into city(id,cityName,pinyin,simplePinyin,initial,areaCode,isHot,hasCommunity) values(?,?,?,?,?,?,?,?)";
            // isHot and hasCommunity are bound as strings through String.valueOf, so 1 becomes
            // "1".
            writableDB.execSQL(sql, new Object[]{info.getCityId(), info.getCityName(), info.getPinyin(),
                    info.getSimplePinyin(), info.getInitial(), info.getAreaCode(),
                    String.valueOf(info.getIsHot()), String.valueOf(info.getHasCommunity())});
        }
        writableDB.setTransactionSuccessful();
        writableDB.endTransaction();
    }

    /**
     * 模糊搜索匹配
     */
    public List<CityInfo> searchInfo(String searchWord){
        List<CityInfo> list=new ArrayList<>();
        // An empty or null search word returns an empty list without running a query.
        if(!TextUtils.isEmpty(searchWord)){
            // Each LIKE gets searchWord plus %, so only values that begin with the word match; for
            // example, "ab" matches "abc" but not "cab". Rows whose isHot is 1 are left out.
            String sql="SELECT * FROM city WHERE (cityName LIKE ? OR pinyin LIKE ? OR simplePinyin LIKE ? OR areaCode LIKE ? )AND isHot!=1" ;
            Cursor cursor=readableDB.rawQuery(sql,new String[]{searchWord+"%",searchWord+"%",searchWord+"%",searchWord+"%"});
            while(cursor.moveToNext()){
                CityInfo info=new CityInfo();
                info.setCityId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setIsHot(cursor.getInt(cursor.getColumnIndex("isHot")));
                info.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
                info.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                info.setSimplePinyin(cursor.getString(cursor.getColumnIndex("simplePinyin")));
                info.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                info.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
                info.setHasCommunity(cursor.getInt(cursor.getColumnIndex("hasCommunity")));
                L.i(TAG, "getInfo:" + info.toString());
                list.add(info);
            }
            cursor.close();
        }

        return list;
    }

    public boolean deleteAll() {
        boolean result;
        // delete returns the number of rows removed, and every result other than -1 counts as
        // success.
        int id = writableDB.delete("city", null, null);

        if (id != -1) {
            L.i(TAG, "DELETE:" + id + "条信息");
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public int getSize(){
        Cursor cursor=readableDB.query("city",null,null,null,null,null,null);
        int size=cursor.getCount();
        cursor.close();
        return size;
    }

    public void close(){
        helper.close();
        readableDB.close();
        writableDB.close();
    }
}
