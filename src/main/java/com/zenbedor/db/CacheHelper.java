/*
 * Stores HTTP response bodies keyed by URL in the httpcache table through the app's shared
 * DBHelper, with the save time kept as a millisecond string. Every method is static synchronized
 * on the class, so the check-then-write in saveCache cannot interleave with another call here.
 * Errors are logged and swallowed instead of thrown.
 */
package com.zenbedor.db;

import android.database.Cursor;

import com.zenbedor.apiold.model.Cache;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.zenbedor.utils.SysUtil;

public class CacheHelper {
	
	/**
	 * Works as an upsert: it updates the row when one exists for the URL, and inserts a new row
	 * otherwise.
	 */
	public synchronized static void saveCache(String url,String content){
		if(isExist(url)){
			update(url,content);
		}else{
			add(url,content);
		}
	}
	private synchronized static void add(String url,String content){
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try{
			String time = String.valueOf(System.currentTimeMillis());
			dbHelper.execSQL("insert into httpcache(url, content,time) values(?, ? ,?)",new Object[] {url,content,time});
		}catch(Exception e){
			LogUtils.println(e.toString());
		}
	}
	private synchronized static void update(String url, String content) {
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try{
			String time = String.valueOf(System.currentTimeMillis());
			dbHelper.execSQL("update httpcache set content=?,time=? where url=?", new Object[] { content,time,url});
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}
	public synchronized static Cache getCache(String url) {
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		Cache cache = null;
		try{
			Cursor cursor =dbHelper.rawQuery("select url,content,time from httpcache where url = ?", new String[]{url});
			// If several rows share the URL, the last one read wins. Null is returned when no row
			// matches or the query fails.
			while (cursor.moveToNext()) {
				cache = new Cache();
				cache.data = cursor.getString(1);
				cache.time = SysUtil.parseLong(cursor.getString(2));
			}
			cursor.close();
		}catch(Exception e){
			LogUtils.println(e.toString());
		}
		return cache;
	}
	
	public synchronized static boolean isExist(String url){
		boolean isExist = false;
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try{
			String sql = "select url from httpcache where url=?";
			Cursor cursor = dbHelper.rawQuery(sql,new String[]{url});
			while(cursor.moveToNext()){
				isExist = true;
			}
			cursor.close();
		}catch(Exception e){
			System.out.println(e.toString());
		}
		return isExist;
	}
}
