package com.zenbedor.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void keepsTheDownloadLogOfEachThread() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		ContentValues values = new ContentValues();
		values.put("downpath", "http://127.0.0.1/app.apk");
		values.put("threadid", 1);
		values.put("downlength", 2048);
		db.insert("filedownlog", null, values);
		Cursor c = db.rawQuery("select downlength from filedownlog where downpath=? and threadid=?",
				new String[] { "http://127.0.0.1/app.apk", "1" });
		c.moveToFirst();
		assertEquals(2048, c.getInt(0));
		c.close();
		db.close();
	}
}
