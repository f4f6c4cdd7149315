/*
 * Opens the app's SQLite database through SQLiteOpenHelper under the name
 * CommonUtil.getAppPackageName() returns, at schema version 3. The database holds one table,
 * user_login, whose TEXT columns are the keys LoginDBManager writes and reads. onCreate builds the
 * table on first open. Any version upgrade drops and rebuilds it, discarding the stored login, and
 * a downgrade goes to the base class. addColumn extends a table with new columns while copying its
 * rows across.
 */
package com.dorrinex.newtrunk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dorrinex.newtrunk.util.CommonUtil;

public class DetailDB extends SQLiteOpenHelper {

    public static final String TABLE_USER_LOGIN = "user_login";
    private static final String DB_NAME = CommonUtil.getAppPackageName();
    private static final int VERSION = 3;

    /**
     * All columns are TEXT with no key or constraint, so the table accepts any number of rows,
     * identical ones included.
     */
    String createUserLoginSql = "create table "+ TABLE_USER_LOGIN
            +"("
            +"access_token TEXT,"
            +"expires_in TEXT,"
            +"id TEXT,"
            +"identity TEXT,"
            +"realname TEXT,"
            +"realnameAuth TEXT,"
            +"refresh_token TEXT,"
            +"token_type TEXT,"
            +"type TEXT,"
            +"username TEXT,"
            +"agentAuth TEXT,"
            +"agentId TEXT,"
            +"createTime TEXT,"
            +"deleteFlag TEXT,"
            +"identityLevel TEXT,"
            +"parentId TEXT,"
            +"registerWay TEXT,"
            +"userSerialNumber TEXT,"

            +"headImg TEXT,"
            +"driverId TEXT,"
            +"driverLicenseAuth TEXT,"
            +"idNumber TEXT,"
            +"orgName TEXT,"
            +"nearUsedCarId TEXT,"
            +"serviceFeeRatio TEXT,"
            +"currentPoint TEXT,"
            +"driverGrade TEXT,"
            +"gradeTunnage TEXT,"
            +"gradeSerialNumber TEXT,"
            +"brokerGrade TEXT,"
            +"serialNumber TEXT,"
            +"gradeImg TEXT,"
            +"refreshTime TEXT,"

            +"domainName TEXT,"
            +"domainNameTwo TEXT,"
            +"basePhone TEXT"
            +")";

    /**
     * The name and version arguments are not used; DB_NAME and VERSION are always passed to the
     * superclass instead.
     */
    public DetailDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, VERSION);
    }

    public DetailDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createUserLoginSql);
    }

    /**
     * The SQLiteOpenHelper default throws SQLiteException, so opening a database stored at a
     * higher version than VERSION fails.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * oldVersion is not consulted. Going from 2 to 3, for example, drops user_login and recreates
     * it empty, so no login remains afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOGIN);
        onCreate(db);
    }

    // Rebuilds the table with the extra columns appended, copying old rows and filling new columns with ' '
    private void addColumn(SQLiteDatabase db, String[] newColmns, String tabString) {
        if (db == null || newColmns == null || newColmns.length < 1 || TextUtils.isEmpty(tabString))
            return;

        // Only the column names are taken from this query; its rows are never read.
        Cursor cursor = db.rawQuery("select * from " + tabString, null);
        if (cursor == null)
            return;

        String[] oldColmns = cursor.getColumnNames();
        String changeTab = "temp_" + tabString;
        String sql = "alter table " + tabString + " rename to " + changeTab;
        // Renaming first frees the original name for the new table, while the old rows wait in
        // temp_ until the copy.
        db.execSQL(sql);

        if (oldColmns.length < 1)
            return;

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("create table if not exists " + tabString + "(");
        // Example: old columns a,b and new c,d build "create table if not exists T(a integer
        // primary key autoincrement,b,c,d)". Only the first old column gets a type.
        for (int i = 0; i < oldColmns.length; i++) {
            if (i == 0)
                sBuffer.append(oldColmns[i] + " integer primary key autoincrement,");
            else
                sBuffer.append(oldColmns[i] + ",");
        }

        for (int i = 0; i < newColmns.length; i++) {
            if (i == newColmns.length -1)
                sBuffer.append(newColmns[i] + ")");
            else
                sBuffer.append(newColmns[i] + ",");
        }
        db.execSQL(sBuffer.toString());

        sBuffer = new StringBuffer();
        // select * on the temp table yields the old columns in their order, and one ' ' literal
        // fills each new column. With two new columns this gives "insert into T select *,' ',' '
        // from temp_T".
        sBuffer.append("insert into " + tabString + " select *,");
        for (int i = 0; i < newColmns.length; i++) {
            if (i == newColmns.length -1)
                sBuffer.append("' ' from " + changeTab);
            else
                sBuffer.append("' ',");
        }
        db.execSQL(sBuffer.toString());

        // The temp table is dropped only after the copy has run, so its rows are gone only once
        // they exist in the new table.
        db.execSQL("drop table if exists " + changeTab);
        cursor.close();
    }
}
