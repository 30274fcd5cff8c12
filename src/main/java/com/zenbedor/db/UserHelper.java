/*
 * Keeps the accounts that have logged in, and which one logs in automatically, in the Users table
 * of the application's shared DBHelper. Each method is static and synchronized on the class, so
 * calls never overlap. Failures are logged and swallowed, and the caller then gets the default:
 * false, null or an empty SpUser. New rows start with auto-login off. setAutoLoginUser flags rows
 * by outerCode and clearAutoLoginUser unflags every row, so calling clear before set leaves one
 * flagged account.
 */
package com.zenbedor.db;

import android.database.Cursor;

import com.zenbedor.api.mine.pojo.SpUser;
import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHelper {

    public synchronized static void add(SpUser baseUser) {
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            // The auto-login flag is fixed at 0 here; only setAutoLoginUser turns it on.
            dbHelper.execSQL("insert into Users(userName,outerCode,isAutoLogin) values(? , ? ,0)", new String[]{baseUser.getUserName(), baseUser.getOuterCode()});
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
    }

    public synchronized static boolean isExist(SpUser baseUser) {
        boolean isExist = false;
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            Cursor c = dbHelper.rawQuery("select outerCode from Users where outerCode=?", new String[]{baseUser.getOuterCode()});
            // Any matching row means the account exists; the match uses outerCode alone, not
            // userName.
            while (c.moveToNext()) {
                isExist = true;
            }
            c.close();
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
        return isExist;
    }

    public synchronized static String[] search() {
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        List<String> list = new ArrayList<String>();
        try {
            // Newest rows come first because of _id desc; only the userName column is read into
            // the result.
            Cursor c = dbHelper.rawQuery("select userName,outerCode from Users order by _id desc", null);
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            c.close();
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
        // With no rows, or a failed query, this returns null instead of an empty array, so callers
        // must check for null.
        if (list.size() > 0) {
            String[] usernames = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                usernames[i] = list.get(i);
            }
            return usernames;
        }
        return null;
    }

    public synchronized static boolean isAutoLogin() {
        boolean isAutoLogin = false;
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            Cursor c = dbHelper.rawQuery("select isAutoLogin from Users where isAutoLogin=1", null);
            // True if at least one row is flagged.
            while (c.moveToNext()) {
                isAutoLogin = true;
            }
            c.close();
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
        return isAutoLogin;
    }

    public synchronized static void setAutoLoginUser(SpUser baseUser) {
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            // If no row has this outerCode, no row changes, and auto-login stays as it was.
            dbHelper.execSQL("update Users set isAutoLogin=1 where outerCode=?", new String[]{baseUser.getOuterCode()});
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
    }

    public synchronized static SpUser getAutoLoginUser() {
        // With no flagged row, this empty SpUser is returned with its fields unset.
        SpUser user = new SpUser();
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            Cursor c = dbHelper.rawQuery("select userName,outerCode from Users where isAutoLogin=1", null);
            // If several rows are flagged, each one overwrites the fields and the last row the
            // cursor returns wins.
            while (c.moveToNext()) {
                user.setUserName(c.getString(0));
                user.setOuterCode(c.getString(1));
            }
            c.close();
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
        return user;
    }

    public synchronized static void clearAutoLoginUser() {
        DBHelper dbHelper = MyApplication.getInstance().getDbHelper();
        try {
            // There is no where clause, so every row is reset to 0.
            dbHelper.execSQL("update Users set isAutoLogin=?", new String[]{"0"});
        } catch (Exception e) {
            LogUtils.println(e.toString());
        }
    }

}
