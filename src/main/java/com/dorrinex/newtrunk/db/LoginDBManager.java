/*
 * Stores and loads the logged-in user's profile in the user_login table that DetailDB defines,
 * mapping each MyUserInfo getter and setter to the column of the same name. saveLogin inserts a
 * new row, UpdateLogin rewrites every row, isExists reports whether any row is present, and
 * getUserInfo copies the rows into one MyUserInfo. saveLogin does not look for an existing row, so
 * isExists is what lets a caller choose between inserting and updating and keep the table at one
 * row. closeDB closes the helper's connection, and the next call to any method here reopens it.
 */
package com.dorrinex.newtrunk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrinex.newtrunk.bean.MyUserInfo;

/**
 * Every query goes through the mDetailDB helper inherited from DBManager.
 */
public class LoginDBManager extends DBManager {

    public LoginDBManager(Context context) {
        super(context);
    }

    /**
     * Copies every user_login column from the MyUserInfo getters into ContentValues and inserts a
     * new row. It never checks for an existing row, so two calls leave two rows. Keys must match
     * the column names in DetailDB: insert reports an unknown column by returning -1 instead of
     * throwing, and the returned row id is discarded here.
     */
    public void saveLogin(MyUserInfo info) {
        // On first use this opens the file and runs onCreate or onUpgrade as needed, so after a
        // version change it starts from an empty table.
        SQLiteDatabase  sqLiteDatabase = mDetailDB.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Each value is stored as the getter returns it, and a null result is stored as SQL NULL.
        cv.put("access_token", info.getAccess_token());
        cv.put("expires_in", info.getExpires_in());
        cv.put("id", info.getId());
        cv.put("identity", info.getIdentity());
        cv.put("realname", info.getRealname());
        cv.put("realnameAuth", info.getRealnameAuth());
        cv.put("refresh_token", info.getRefresh_token());
        cv.put("token_type", info.getToken_type());
        cv.put("type", info.getType());
        cv.put("username", info.getUsername());
        cv.put("agentAuth", info.getAgentAuth());
        cv.put("agentId", info.getAgentId());
        cv.put("createTime", info.getCreateTime());
        cv.put("deleteFlag", info.getDeleteFlag());
        cv.put("identityLevel", info.getIdentityLevel());
        cv.put("parentId", info.getParentId());
        cv.put("registerWay", info.getRegisterWay());
        cv.put("userSerialNumber", info.getUserSerialNumber());

        cv.put("headImg", info.getHeadImg());
        cv.put("driverId", info.getDriverId());
        cv.put("driverLicenseAuth", info.getDriverLicenseAuth());
        cv.put("idNumber", info.getIdNumber());
        cv.put("orgName", info.getOrgName());
        cv.put("nearUsedCarId", info.getNearUsedCarId());
        cv.put("serviceFeeRatio", info.getServiceFeeRatio());
        cv.put("currentPoint", info.getCurrentPoint());
        cv.put("driverGrade", info.getDriverGrade());
        cv.put("gradeTunnage", info.getGradeTunnage());
        cv.put("gradeSerialNumber", info.getGradeSerialNumber());
        cv.put("brokerGrade", info.getBrokerGrade());
        cv.put("serialNumber", info.getSerialNumber());
        cv.put("gradeImg", info.getGradeImg());
        cv.put("refreshTime", info.getRefreshTime());
        cv.put("domainName", info.getDomainName());
        cv.put("domainNameTwo", info.getDomainNameTwo());
        cv.put("basePhone", info.getBasePhone());

        // Passing null for nullColumnHack is harmless here because cv always holds entries.
        sqLiteDatabase.insert(DetailDB.TABLE_USER_LOGIN, null, cv);
    }

    /**
     * Reads every row of user_login into one MyUserInfo. Each row overwrites the values from the
     * one before, so with several rows the last row the cursor returns wins. With no rows the loop
     * never runs and the object comes back with no setter called.
     */
    public MyUserInfo getUserInfo() {
        MyUserInfo info = new MyUserInfo();
        SQLiteDatabase  sqLiteDatabase = mDetailDB.getReadableDatabase();
        // No selection, grouping or order is given, so every row comes back in whatever order
        // SQLite yields.
        Cursor cursor = sqLiteDatabase.query(DetailDB.TABLE_USER_LOGIN,
                new String[]{
                        "access_token",
                        "expires_in",
                        "id",
                        "identity",
                        "realname",
                        "realnameAuth",
                        "refresh_token",
                        "token_type",
                        "type",
                        "username",
                        "agentAuth",
                        "agentId",
                        "createTime",
                        "deleteFlag",
                        "identityLevel",
                        "parentId",
                        "registerWay",
                        "userSerialNumber",

                        "headImg",
                        "driverId",
                        "driverLicenseAuth",
                        "idNumber",
                        "orgName",
                        "nearUsedCarId",
                        "serviceFeeRatio",
                        "currentPoint",
                        "driverGrade",
                        "gradeTunnage",
                        "gradeSerialNumber",
                        "brokerGrade",
                        "serialNumber",
                        "gradeImg",
                        "refreshTime",

                        "domainName",
                        "domainNameTwo",
                        "basePhone",
                }, null, null, null, null, null);
        // Columns are looked up by name through getColumnIndex, so the projection order above can
        // change freely. A name missing from the projection would give -1.
        while (cursor.moveToNext()) {
            // getString returns null for a NULL column, so a field saved as null comes back as
            // null.
            info.setAccess_token(cursor.getString(cursor.getColumnIndex("access_token")));
            info.setExpires_in(cursor.getString(cursor.getColumnIndex("expires_in")));
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setIdentity(cursor.getString(cursor.getColumnIndex("identity")));
            info.setRealname(cursor.getString(cursor.getColumnIndex("realname")));
            info.setRealnameAuth(cursor.getString(cursor.getColumnIndex("realnameAuth")));
            info.setRefresh_token(cursor.getString(cursor.getColumnIndex("refresh_token")));
            info.setToken_type(cursor.getString(cursor.getColumnIndex("token_type")));
            info.setType(cursor.getString(cursor.getColumnIndex("type")));
            info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            info.setAgentAuth(cursor.getString(cursor.getColumnIndex("agentAuth")));
            info.setAgentId(cursor.getString(cursor.getColumnIndex("agentId")));
            info.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            info.setDeleteFlag(cursor.getString(cursor.getColumnIndex("deleteFlag")));
            info.setIdentityLevel(cursor.getString(cursor.getColumnIndex("identityLevel")));
            info.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
            info.setRegisterWay(cursor.getString(cursor.getColumnIndex("registerWay")));
            info.setUserSerialNumber(cursor.getString(cursor.getColumnIndex("userSerialNumber")));

            info.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));
            info.setDriverId(cursor.getString(cursor.getColumnIndex("driverId")));
            info.setDriverLicenseAuth(cursor.getString(cursor.getColumnIndex("driverLicenseAuth")));
            info.setIdNumber(cursor.getString(cursor.getColumnIndex("idNumber")));
            info.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
            info.setNearUsedCarId(cursor.getString(cursor.getColumnIndex("nearUsedCarId")));
            info.setServiceFeeRatio(cursor.getString(cursor.getColumnIndex("serviceFeeRatio")));
            info.setCurrentPoint(cursor.getString(cursor.getColumnIndex("currentPoint")));
            info.setDriverGrade(cursor.getString(cursor.getColumnIndex("driverGrade")));
            info.setGradeTunnage(cursor.getString(cursor.getColumnIndex("gradeTunnage")));
            info.setGradeSerialNumber(cursor.getString(cursor.getColumnIndex("gradeSerialNumber")));
            info.setBrokerGrade(cursor.getString(cursor.getColumnIndex("brokerGrade")));
            info.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialNumber")));
            info.setGradeImg(cursor.getString(cursor.getColumnIndex("gradeImg")));
            info.setRefreshTime(cursor.getString(cursor.getColumnIndex("refreshTime")));

            info.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
            info.setDomainNameTwo(cursor.getString(cursor.getColumnIndex("domainNameTwo")));
            info.setBasePhone(cursor.getString(cursor.getColumnIndex("basePhone")));
        }
        cursor.close();
        return info;

    }

    /**
     * Reports whether user_login holds at least one row. Only getCount is used from the query, so
     * the projection does not affect the answer, and any row counts whatever its content.
     */
    public boolean isExists() {
        SQLiteDatabase sqLiteDatabase = mDetailDB.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(DetailDB.TABLE_USER_LOGIN,
                new String[]{
                        "access_token",
                        "expires_in",
                        "id",
                        "identity",
                        "realname",
                        "realnameAuth",
                        "refresh_token",
                        "token_type",
                        "type",
                        "username",
                        "agentAuth",
                        "agentId",
                        "createTime",
                        "deleteFlag",
                        "identityLevel",
                        "parentId",
                        "registerWay",
                        "userSerialNumber",

                        "headImg",
                        "driverId",
                        "driverLicenseAuth",
                        "idNumber",
                        "orgName",
                        "nearUsedCarId",
                        "serviceFeeRatio",
                        "currentPoint",
                        "driverGrade",
                        "gradeTunnage",
                        "gradeSerialNumber",
                        "brokerGrade",
                        "serialNumber",
                        "gradeImg",
                        "refreshTime",

                        "domainName",
                        "domainNameTwo",
                        "basePhone",
                }, null, null, null, null, null);
        // Two rows left by repeated saveLogin calls, for example, give a count of 2 and still
        // return true.
        int count = cursor.getCount();
        cursor.close();
        return (count > 0) ? true : false;
    }

    /**
     * Overwrites every row in user_login with the values in info, because whereClause and
     * whereArgs are null. With no rows it changes nothing, so saveLogin must have run first. With
     * duplicate rows, all of them end up identical.
     */
    public void UpdateLogin(MyUserInfo info) {
        // getReadableDatabase normally returns the same writable database that getWritableDatabase
        // would, which is what lets the update below write.
        SQLiteDatabase sqLiteDatabase = mDetailDB.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("access_token", info.getAccess_token());
        cv.put("expires_in", info.getExpires_in());
        cv.put("id", info.getId());
        cv.put("identity", info.getIdentity());
        cv.put("realname", info.getRealname());
        cv.put("realnameAuth", info.getRealnameAuth());
        cv.put("refresh_token", info.getRefresh_token());
        cv.put("token_type", info.getToken_type());
        cv.put("type", info.getType());
        cv.put("username", info.getUsername());
        cv.put("agentAuth", info.getAgentAuth());
        cv.put("agentId", info.getAgentId());
        cv.put("createTime", info.getCreateTime());
        cv.put("deleteFlag", info.getDeleteFlag());
        cv.put("identityLevel", info.getIdentityLevel());
        cv.put("parentId", info.getParentId());
        cv.put("registerWay", info.getRegisterWay());
        cv.put("userSerialNumber", info.getUserSerialNumber());

        cv.put("headImg", info.getHeadImg());
        cv.put("driverId", info.getDriverId());
        cv.put("driverLicenseAuth", info.getDriverLicenseAuth());
        cv.put("idNumber", info.getIdNumber());
        cv.put("orgName", info.getOrgName());
        cv.put("nearUsedCarId", info.getNearUsedCarId());
        cv.put("serviceFeeRatio", info.getServiceFeeRatio());
        cv.put("currentPoint", info.getCurrentPoint());
        cv.put("driverGrade", info.getDriverGrade());
        cv.put("gradeTunnage", info.getGradeTunnage());
        cv.put("gradeSerialNumber", info.getGradeSerialNumber());
        cv.put("brokerGrade", info.getBrokerGrade());
        cv.put("serialNumber", info.getSerialNumber());
        cv.put("gradeImg", info.getGradeImg());
        cv.put("refreshTime", info.getRefreshTime());

        cv.put("domainName", info.getDomainName());
        cv.put("domainNameTwo", info.getDomainNameTwo());
        cv.put("basePhone", info.getBasePhone());

        // update returns the number of rows changed, which is discarded here; 0 means there was no
        // row to update.
        sqLiteDatabase.update(DetailDB.TABLE_USER_LOGIN, cv, null, null);
    }

    /**
     * getWritableDatabase opens the database if it is closed, so this may open it only to close
     * it. A later get*Database call on the same helper opens it again.
     */
    public void closeDB() {
        SQLiteDatabase sqLiteDatabase = mDetailDB.getWritableDatabase();
        sqLiteDatabase.close();
    }
}
