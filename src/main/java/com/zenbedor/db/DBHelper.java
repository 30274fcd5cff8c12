/*
 * Opens the cache.db SQLite file, builds its tables, and wraps common query and write calls so
 * each one logs and runs under a single static lock. onCreate drops and recreates the tables, and
 * onUpgrade simply reruns it. getDb lazily opens and caches one database object that every wrapper
 * uses. close shuts both the helper and that cached object.
 */
package com.zenbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenbedor.utils.LogUtils;

public class DBHelper extends SQLiteOpenHelper {

	public static final String TAG = "DBHelper";

	private static final String DB_FILE_NAME = "cache.db";
	/**
	 * Raising this makes the open helper call onUpgrade on existing installs, which rebuilds the
	 * tables and loses their rows.
	 */
	private static final int DB_VERSION = 4;

	/**
	 * Static, so the lock is shared by every DBHelper instance, not just this one.
	 */
	public static Object dbMutex = new Object();

	public DBHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);

	}

	// 创建tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sTag = DBHelper.class.toString();
		LogUtils.d(sTag, "creating settings table");
		// A failing statement skips all the ones after it. Because the exception is caught here,
		// the helper still finishes opening and records the version with whatever tables exist by
		// then.
		try {
			db.execSQL("DROP TABLE IF EXISTS " + "imgtemp");
			db.execSQL("create table " + "imgtemp" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "imgurl varchar(200) not null, \n"
					+ "imgpath varchar(200) not null, \n"
					+ "addtime varchar(200) not null \n" + ");");

			db.execSQL("DROP TABLE IF EXISTS " + "httpcache");
			// SQLite does not enforce varchar lengths, so the 400 here does not cap the stored
			// URL.
			db.execSQL("create table " + "httpcache" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "url varchar(" + 400 + ") not null, \n" + "content text"
					+ " not null, \n" + "time varchar(" + 100 + ") not null \n"
					+ ");");

			// create browse list
			db.execSQL("DROP TABLE IF EXISTS " + "history");
			db.execSQL("create table " + "history" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "item_id varchar(" + 16 + ") not null,\n"
					+ "title varchar(" + 128 + ") not null, \n"
					+ "auctionURL varchar(" + 128 + ") not null, \n"
					+ "picPath varchar(" + 128 + ") not null, \n"
					+ "location varchar(" + 32 + ") not null, \n" + "price"
					+ " varchar(" + 32 + ") not null, \n" + "viewDate"
					+ " varchar(" + 32 + ") not null \n" + ");");

			// create goods list
			db.execSQL("DROP TABLE IF EXISTS " + "goods");
			db.execSQL("create table" + " goods" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "item_id varchar(" + 16 + ") not null,\n"
					+ "title varchar(" + 128 + ") not null, \n"
					+ "auctionURL varchar(" + 128 + ") not null, \n"
					+ "picPath varchar(" + 128 + ") not null, \n"
					+ "location varchar(" + 128 + ") not null, \n" + "price"
					+ " varchar(" + 32 + ") not null, \n" + "nick" + " varchar("
					+ 32 + ") not null, \n" + "favDate" + " varchar(" + 32
					+ ") not null \n" + ");");
			
			// create shops list
			db.execSQL("DROP TABLE IF EXISTS " + "Shops");
			db.execSQL("create table" + " Shops" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "shopId varchar(" + 16 + ") not null,\n" + "shopTitle"
					+ " varchar(" + 128 + ") not null, \n" + "shopLogoUrl"
					+ " varchar(" + 128 + ") not null, \n" + "nick" + " varchar("
					+ 32 + ") not null, \n" + "location" + " varchar(" + 32
					+ ") not null, \n" + "favDate" + " varchar(" + 32
					+ ") not null \n" + ");");
			
			// create Users list
			db.execSQL("DROP TABLE IF EXISTS " + "Users");
			db.execSQL("create table" + " Users" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "userName" + " varchar(" + 50 + ") not null, \n"
					+ "outerCode" + " varchar(" + 12 + ") not null, \n"
					+ "isAutoLogin" + " int not null \n" + ");");
			
			db.execSQL("DROP TABLE IF EXISTS " + "httpcache");
			db.execSQL("create table " + "httpcache" + " ("
					+ "\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "url varchar(" + 400 + ") not null, \n" + "content text"
					+ " not null, \n" + "time varchar(" + 100 + ") not null \n"
					+ ");");
			
			// 文件下载日志表
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");

			// 用户手机表
			db.execSQL("DROP TABLE IF EXISTS " + "userphone");
			// The table was dropped just above, so IF NOT EXISTS always creates it fresh here.
			db.execSQL("CREATE TABLE IF NOT EXISTS userphone (id integer primary key autoincrement,"
					+ "outerCode varchar(50) not null, \n"
					+ "Mobile varchar(12) not null, \n"
					+ "RelationState varchar(12) not null, \n"
					+ "IsCashRemind varchar(12) not null, \n"
					+ "IsOrderRemind varchar(12) not null)");

		} catch (Exception e) {
			LogUtils.println(e.toString());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade is a full rebuild: every table dropped in onCreate is emptied. filedownlog is
		// created only if missing and never dropped, so it keeps its rows.
		onCreate(db);
	}

	private SQLiteDatabase db;

	public SQLiteDatabase getDb() {
		if (db == null || !db.isOpen()) {
			// getReadableDatabase normally returns a writable database, which the write wrappers
			// below depend on; it is read-only only when the database cannot be opened for
			// writing.
			db = getReadableDatabase();
		}

		return db;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// The lock covers only issuing the query; the caller reads the returned Cursor after the
		// lock is released.
		synchronized (dbMutex) {
			LogUtils.i(TAG, "query table = " + table);
			return getDb().query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		synchronized (dbMutex) {
			LogUtils.i(TAG, "query table = " + table);
			return getDb().query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		}
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		synchronized (dbMutex) {
			LogUtils.i(TAG, "update table = " + table);

			return getDb().update(table, values, whereClause, whereArgs);
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		synchronized (dbMutex) {
			LogUtils.i(TAG, "insert table = " + table);

			return getDb().insert(table, nullColumnHack, values);
		}
	}
	
	/**
	 * Unlike insert, which reports failure by returning -1, this lets the SQLException reach the
	 * caller.
	 */
	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException{
		synchronized (dbMutex) {
			LogUtils.i(TAG, "insertOrThrow table = " + table);
			
			return getDb().insertOrThrow(table, nullColumnHack, values);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (dbMutex) {
			LogUtils.i(TAG, "delete table = " + table + ", where = "
					+ whereClause);
			return getDb().delete(table, whereClause, whereArgs);
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		synchronized (dbMutex) {
			LogUtils.i(TAG, "rawQuery sql = " + sql);

			return getDb().rawQuery(sql, selectionArgs);
		}
	}

	/**
	 * bindArgs fill the ? placeholders in order, as CacheHelper does for its insert and update.
	 */
	public void execSQL(String sql, Object[] bindArgs) throws SQLException{
		synchronized (dbMutex) {
			LogUtils.i(TAG, "execSQL sql = " + sql);

			getDb().execSQL(sql, bindArgs);
		}
	}

	public void execSQL(String sql) throws SQLException{
		synchronized (dbMutex) {
			LogUtils.i(TAG, "execSQL sql = " + sql);

			getDb().execSQL(sql);
		}
	}

	@Override
	public synchronized void close() {
		super.close();

		synchronized (dbMutex) {
			if (db != null) {
				db.close();
			}
		}
	}

}
