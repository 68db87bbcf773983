/*
 * Keeps a local copy of chat users in the user table of the SearchChatUserDBHelper database and
 * answers prefix searches on it. Rows go in through insert, which maps ChatUserInfo getters onto
 * columns, and come out through searchInfo, which maps columns back onto new ChatUserInfo objects.
 */
package info.jalnoria.aries.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.db.SearchChatUserDBHelper;
import info.jalnoria.aries.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于用户搜索的本地数据库
 */
public class SearchChatUserInfoDao {

	private static final String TAG = SearchChatUserInfoDao.class.getSimpleName();
	
	private SearchChatUserDBHelper helper;
	private SQLiteDatabase readableDB,writableDB;
	
	public SearchChatUserInfoDao(Context context){
		helper = new SearchChatUserDBHelper(context);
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
	 * 放入到数据库
	 * @return true表示成功写入数据库,false表示失败
	 */
	public boolean insert(ChatUserInfo info){
		// No existence check is made, so inserting the same user twice adds a second row unless
		// the table forbids it.
		ContentValues values = new ContentValues();
		values.put("user_id", info.getUserId());
		values.put("hx_id", info.getHxId());
		values.put("nick_name", info.getNickName());
		values.put("head_icon", info.getHeadIcon());
		values.put("intro", info.getIntro());
		// Community is stored under city and user name under mobile; searchInfo reads city back
		// into community.
		values.put("city", info.getCommunity());
		values.put("mobile", info.getUserName());
		if(writableDB.insert("user", null, values) != -1){
			L.i(TAG, "insert,info="+info.toJsonString());
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 插入数据
	 * @param list
	 */
	public void insertAll(List<ChatUserInfo> list){
		for(ChatUserInfo info : list){
			insert(info);
		}
	}
	
	/**
	 * 按昵称或手机号前缀查询
	 * @return 匹配的用户列表
	 */
	public List<ChatUserInfo> searchInfo(String target){
		List<ChatUserInfo> list = new ArrayList<ChatUserInfo>();
		// An empty or null target returns an empty list without querying.
		if(!TextUtils.isEmpty(target)){
			// Appending % matches values that start with target, e.g. "ab" matches "abc" but not
			// "cab"; % or _ inside target also act as wildcards, and SQLite compares ASCII letters
			// ignoring case.
			Cursor cursor = readableDB.query("user", null, "nick_name LIKE ? OR mobile LIKE ?",new String[]{target + "%",target + "%"}, null, null, null);
			while(cursor.moveToNext()){
				ChatUserInfo info = new ChatUserInfo();
				info.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				info.setHxId(cursor.getString(cursor.getColumnIndex("hx_id")));
				info.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
				info.setHeadIcon(cursor.getString(cursor.getColumnIndex("head_icon")));
				info.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
				// The mobile column is searched but not copied onto the result objects.
				info.setCommunity(cursor.getString(cursor.getColumnIndex("city")));
				list.add(info);
			}
			L.i(TAG, "SEARCH:"+list.toString());
			cursor.close();
		}
		
		return list;
	}
	/**
	 * 清空数据
	 */
	public void deleteAll(){
		int deleteSize = writableDB.delete("user", null, null);
		if(deleteSize != -1)
			L.i(TAG, "DELETE:"+deleteSize+"个联系人");
	}
}
