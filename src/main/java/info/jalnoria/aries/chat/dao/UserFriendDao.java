/*
 * Keeps a set of friend names in the friend table of the FriendDBHelper database, one name per
 * row. Handles opened in the constructor are shared by every method until close; insert skips
 * names hasInfo already finds, and the list form of delete removes many names in one statement.
 */
package info.jalnoria.aries.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import info.jalnoria.aries.chat.db.FriendDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系数据库
 */
public class UserFriendDao {

	private static final String TAG = UserFriendDao.class.getSimpleName();
	
	private FriendDBHelper helper;
	private SQLiteDatabase readableDB,writableDB;
	
	public UserFriendDao(Context context){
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
	 * 放入到数据库,已存在则跳过
	 * @param username
	 * @return true表示成功写入数据库,false表示失败
	 */
	public boolean insert(String username){
		boolean result = true;
		
		// Names already present are skipped and still reported as success; an empty or null name
		// is never found by hasInfo, so it always reaches the insert.
		if(!hasInfo(username)){
			ContentValues values = new ContentValues();
			values.put("friend_name", username);
			if(writableDB.insert("friend", null, values) != -1){
				L.i(TAG, "insert,info="+username);
			}else{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * 是否好友关系
	 * @param username
	 * @return true表示是好友
	 */
	public boolean hasInfo(String username){
		boolean result;
		// Empty or null names are reported as not friends without querying.
		if(TextUtils.isEmpty(username)){
			result = false;
		}else{
			Cursor cursor = readableDB.query("friend", null, "friend_name=?", new String[]{username}, null, null, null);
			int size = cursor.getCount();
			cursor.close();
			
			result = size == 0 ? false : true;
		}
		
		return result;
	}
	
	
	/**
	 * 逐条插入
	 * @param list
	 */
	public void insertAll(List<String> list){
		// Per-name results are dropped, so a failed insert neither stops the loop nor reaches the
		// caller.
		for(String info : list){
			insert(info);
		}
	}
	
	/**
	 * 获得所有的缓存
	 * @return 返回所有好友的用户名
	 */
	public List<String> getAll(){
		List<String> list = new ArrayList<String>();
		// No ordering is requested, so the order of the returned names is not fixed.
		Cursor cursor = readableDB.query("friend", null, null , null, null, null, null);
		while(cursor.moveToNext()){
			String username = cursor.getString(cursor.getColumnIndex("friend_name"));
			list.add(username);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 清空缓存数据
	 */
	public void deleteAll(){
		// A null where-clause deletes every row.
		int deleteSize = writableDB.delete("friend", null, null);
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个好友");
	}
	
	/**
	 * 删除指定的用户好友关系
	 * @param from 代表的是唯一对应的用户表示
	 */
	public void delete(String from){
		int deleteSize = writableDB.delete("friend", "friend_name =?", new String[]{from});
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个请求记录");
	}
	/**
	 * 删除多个指定的用户好友关系
	 * @param fromList 要删除的用户表示
	 */
	public void delete(List<String> fromList){
		// one placeholder per name
		StringBuilder placeholders = new StringBuilder();
		// For n names this builds n question marks separated by commas, e.g. three names give
		// "?,?,?".
		for(int i = 0; i < fromList.size(); i++){
			if(i > 0)
				placeholders.append(",");
			placeholders.append("?");
		}
		// Names are bound in list order, so ["a","b","c"] becomes friend_name IN (?,?,?) with a, b
		// and c as arguments, and no name enters the SQL text itself.
		int deleteSize = writableDB.delete("friend", "friend_name IN (" + placeholders + ")", fromList.toArray(new String[]{}));
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个请求记录");
	}
	
	/**
	 * 获取总共缓存数目
	 * @return 总共缓存数目
	 */
	public int getSize(){
		// Counts rows through a cursor over the whole table.
		Cursor cursor = readableDB.query("friend", null, null , null, null, null, null);
		int size = cursor.getCount();
		cursor.close();
		return size;
	}
	
	
}
