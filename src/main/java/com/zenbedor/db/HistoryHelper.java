/*
 * Static helpers that keep a capped browsing history of goods in the SQLite "history" table,
 * reached through the application's DBHelper. addHistory is the entry point: it trims the table
 * below MAX_ROW_COUNT by deleting the row with the lowest _id, then inserts or updates the item by
 * item_id. Every query method catches its own exceptions, logs them and returns a default value,
 * so callers never see database failures.
 */
package com.zenbedor.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenbedor.apiold.model.Goods;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;

import java.util.ArrayList;

/** 
 * 浏览历史操作类
 */
public class HistoryHelper {
	/**
	 * With 100 rows present, addHistory deletes down to 99 before writing, so the table settles at
	 * 100.
	 */
	private static final int MAX_ROW_COUNT=100;//history表最大行数
	public static void addHistory(Goods info) {
		int count;
		// This is a loop because the table may already hold more rows than the cap.
		while((count=getCount())>=MAX_ROW_COUNT) {
			delete(searchOver());
			// If the delete removed nothing, for example because searchOver returned "" on an
			// empty or failing query, the count does not fall and the loop stops instead of
			// spinning.
			if(getCount()>=count) break;
		}
		// An existing item is updated in place and keeps its _id, so its eviction order follows
		// when it was first inserted, not its latest viewDate.
		if (!isExist(info))
			add(info);
		else
			update(info);
	}

	public static synchronized void add(Goods info) {
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try {
			// The stored price is newPrice when that is non-empty and price otherwise; location is
			// always written as an empty string.
			String price= !TextUtils.isEmpty(info.getNewPrice())?info.getNewPrice():info.getPrice();
			dbHelper.execSQL(
					"insert into history(item_id,title, auctionURL,picPath,location,price,viewDate) values(? , ?, ? , ?, ?, ?, ?)",
					new String[] { info.getItemId(), info.getTitle(),
							info.getAuctionURL(), info.getPicPath(),
							"",  price, info.getViewDate() + "" });
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
	}

	public static synchronized void update(Goods info) {
		String price= !TextUtils.isEmpty(info.getNewPrice())?info.getNewPrice():info.getPrice();
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try {
			dbHelper.execSQL(
					"update history set title=?,auctionURL=?,picPath=?,location=?,price=?,viewDate=? where item_id=?",
					new String[] { info.getTitle(), info.getAuctionURL(),
							info.getPicPath(), "",
							price, info.getViewDate() + "",
							info.getItemId() });
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
	}

	public static synchronized boolean isExist(Goods info) {
		boolean isExist = false;
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try {
			Cursor c = dbHelper.rawQuery(
					"select title from history where item_id=?",
					new String[] { info.getItemId() });
			// Any matching row marks the item as present, and duplicate rows do not change the
			// result.
			while (c.moveToNext()) {
				isExist = true;
			}
			c.close();
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
		return isExist;
	}

	public static synchronized void  delete(String item_id) {
		DBHelper dbHelper=MyApplication.getInstance().getDbHelper();
		
		try {
			dbHelper.execSQL("delete from history where item_id=?",new String[]{item_id});
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
	}

	public static synchronized int getCount() {
		int count = 0;
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		try {
			Cursor c = dbHelper
					.rawQuery("select count(1) from history", null);
			while (c.moveToNext()) {
				// count(1) yields a single row; on any failure the method returns 0, which
				// addHistory treats as room to spare.
				count = Integer.parseInt(c.getString(0));
			}
			c.close();
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
		return count;
	}

	public static synchronized ArrayList<Goods> search(int pageSize, int pageNo) {
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		ArrayList<Goods> list = new ArrayList<Goods>();
		try {
			Cursor c = dbHelper
					.rawQuery(
							"select item_id,title,auctionURL,picPath,location,price,viewDate from history order by viewDate desc limit ?, ? ",
							new String[] { ((pageNo - 1) * pageSize) + "",
									pageSize + "" });
			while (c.moveToNext()) {
				Goods info = new Goods();
				info.setItemId(c.getString(0));
				info.setTitle(c.getString(1));
				info.setAuctionURL(c.getString(2));
				info.setPicPath(c.getString(3));
				info.setPrice(c.getString(5));
				// A non-numeric viewDate throws here and ends the loop, but the rows read before
				// it are still returned.
				info.setViewDate(Long.parseLong(c.getString(6)));
				list.add(info);
			}
			c.close();
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
		return list;
	}

	public static synchronized String searchOver() {
		DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
		String Over_item_id="";
		try {
			Cursor c = dbHelper
					.rawQuery("select item_id from history order by _id asc limit 0,1",null);
			while (c.moveToNext()) {
				Over_item_id=c.getString(0);
			}
			c.close();
		} catch (Exception e) {
			LogUtils.println(e.toString());
		}
		return Over_item_id;
	}
}
