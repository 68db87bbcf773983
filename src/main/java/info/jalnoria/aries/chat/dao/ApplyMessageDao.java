/*
 * Stores friend-request records in the apply table of the FriendDBHelper database, one row per
 * sender matched on the _from column. The constructor opens readable and writable handles once and
 * every method reuses them until close. insert acts as an upsert by asking hasInfo and then
 * updating or inserting, and the isRead column, 0 for unread, is what readAll sets and
 * hasUnReadMsg counts.
 */
package info.jalnoria.aries.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import info.jalnoria.aries.chat.bean.ApplyMessage;
import info.jalnoria.aries.chat.db.FriendDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求信息表
 */
public class ApplyMessageDao {

	private static final String TAG = ApplyMessageDao.class.getSimpleName();
	
	private FriendDBHelper helper;
	private SQLiteDatabase readableDB,writableDB;
	
	/**
	 * Both handles stay open for the object's lifetime, so each instance must be closed once its
	 * caller is done.
	 */
	public ApplyMessageDao(Context context){
		helper = new FriendDBHelper(context);
		readableDB = helper.getReadableDatabase();
		writableDB = helper.getWritableDatabase();
	}
	
	/**
	 * 数据库资源关闭
	 */
	public void close(){
		readableDB.close();
		writableDB.close();
		helper.close();
	}
	
	/**
	 * 放入到数据库,已存在则更新
	 * @param info
	 * @return true表示成功写入数据库,false表示失败
	 */
	public boolean insert(ApplyMessage info){
		boolean result = true;
		
		// An empty or null sender skips the lookup in hasInfo and always takes the insert branch.
		if(hasInfo(info.getFrom())){
			// result stays true on this branch whatever updateInfo returns.
			updateInfo(info);
		}else{
			ContentValues values = new ContentValues();
			values.put("_from", info.getFrom());
			values.put("isRead", info.getIsRead());
			values.put("reason", info.getReason());
			values.put("status", info.getStatus());
			values.put("time", info.getTime());
			
			// SQLiteDatabase.insert returns -1 on failure, the only case reported as false here.
			if(writableDB.insert("apply", null, values) != -1){
				L.i(TAG, "insert,info="+info.toJsonString());
			}else{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * 更新数据
	 * @param info
	 * @return true表示更新成功,false表示更新失败
	 */
	public boolean updateInfo(ApplyMessage info){
		boolean result = true;
		
		ContentValues values = new ContentValues();
		values.put("_from", info.getFrom());
		values.put("isRead", info.getIsRead());
		values.put("reason", info.getReason());
		values.put("status", info.getStatus());
		values.put("time", info.getTime());
		
		// Every column, including _from, is overwritten on rows whose _from equals the given
		// sender.
		if(writableDB.update("apply", values , "_from=?", new String[]{info.getFrom()}) != -1){
			L.i(TAG, "update,info="+info.toJsonString());
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * 某用户的验证信息
	 * @param from
	 * @return true表示存在,false表示不存在
	 */
	public boolean hasInfo(String from){
		boolean result;
		// Empty or null senders are reported absent without touching the database.
		if(TextUtils.isEmpty(from)){
			result = false;
		}else{
			Cursor cursor = readableDB.query("apply", null, "_from=?", new String[]{from}, null, null, null);
			int size = cursor.getCount();
			cursor.close();
			
			result =  size == 0 ? false : true;
		}
		
		return result;
	}
	
	
	/**
	 * 逐条插入
	 * @param list
	 */
	public void insertAll(List<ApplyMessage> list){
		// Individual results are discarded, so a failed row neither stops the loop nor reaches the
		// caller.
		for(ApplyMessage info : list){
			insert(info);
		}
	}
	
	/**
	 * 获得所有的缓存
	 * @return 返回所有的消息,按时间倒序
	 */
	public List<ApplyMessage> getAll(){
		List<ApplyMessage> list = new ArrayList<ApplyMessage>();
		// Sorting on time descending puts the most recent request first.
		Cursor cursor = readableDB.query("apply", null, null , null, null, null, "time DESC");
		while(cursor.moveToNext()){
			ApplyMessage info = new ApplyMessage();
			info.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
			info.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
			info.setReason(cursor.getString(cursor.getColumnIndex("reason")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			info.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			
			list.add(info);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 清空缓存数据
	 */
	public void deleteAll(){
		// A null where-clause removes every row of the table.
		int deleteSize = writableDB.delete("apply", null, null);
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个联系人");
	}
	
	/**
	 * 删除指定用户的好友请求
	 * @param from 代表的是唯一对应的用户表示
	 */
	public void delete(String from){
		int deleteSize = writableDB.delete("apply", "_from =?", new String[]{from});
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个请求记录");
	}
	
	/**
	 * 获取总共缓存数目
	 * @return 总共缓存数目
	 */
	public int getSize(){
		// The count comes from a cursor over every row.
		Cursor cursor = readableDB.query("apply", null, null , null, null, null, null);
		int size = cursor.getCount();
		cursor.close();
		return size;
	}
	
	/**
	 * 所有数据设置成已读
	 */
	public void readAll(){
		// Sets isRead to 1 on every row regardless of its current value.
		ContentValues values = new ContentValues();
		values.put("isRead", 1);
		long size = writableDB.update("apply", values, null, null);
		if(size != -1)
			L.i(TAG, "readAll,size="+size);
	}
	
	/**
	 * 是否有未读数据
	 * @return true表示有未读条目
	 */
	public boolean hasUnReadMsg(){
		// Only rows whose isRead is exactly 0 count as unread.
		Cursor cursor = readableDB.query("apply", null, "isRead=?",new String[]{"0"}, null, null, null);
		int size = cursor.getCount();
		L.i(TAG, "hasUnReadMsg,size="+size);
		cursor.close();
		return size == 0 ? false : true;
	}
}
