/*
 * Caches the logged-in user's record in a static field and backs it with a database reached
 * through LoginDBManager. Each operation opens its own LoginDBManager, does its work, refreshes
 * the cache where needed and closes the manager. All methods are synchronized on the class, so the
 * cache and the database stay in step.
 */
package com.dorrinex.newtrunk.db;

import android.content.Context;

import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyUserInfo;

public class LoginManager {

    private static MyUserInfo sMyUserInfo;

    private LoginManager() {
    }

    public static MyUserInfo getUserInfo() {
        return getUserInfo(BaseApplication.getInstance());
    }

    public static synchronized MyUserInfo getUserInfo(Context context) {
        // The record is loaded only while the cache is empty, so a null result or a failed read
        // makes the next call query the database again.
        if (null == sMyUserInfo) {
            LoginDBManager loginDBManager = new LoginDBManager(context);
            sMyUserInfo = getUserInfoDB(loginDBManager);
            loginDBManager.closeDB();
        }
        return sMyUserInfo;
    }

    public static synchronized void saveOrUpdate(MyUserInfo userInfo) {
        LoginDBManager loginDBManager = new LoginDBManager(BaseApplication.getInstance());
        loginDBManager.saveLogin(userInfo);
        // Re-reading after the write refreshes the cache; the return value is dropped because
        // getUserInfoDB assigns the field itself.
        getUserInfoDB(loginDBManager);
        loginDBManager.closeDB();
    }

    public static synchronized void modifyUserInfo(MyUserInfo userInfo) {
        LoginDBManager loginDBManager = new LoginDBManager(BaseApplication.getInstance());
        loginDBManager.UpdateLogin(userInfo);
        getUserInfoDB(loginDBManager);
        loginDBManager.closeDB();
    }

    public static synchronized boolean isExists() {
        // 表是否存在
        LoginDBManager loginDBManager = new LoginDBManager(BaseApplication.getInstance());
        boolean exists = loginDBManager.isExists();
        loginDBManager.closeDB();
        return exists;
    }

    public static synchronized MyUserInfo getUserInfoDB(LoginDBManager loginDBManager) {
        try {
            sMyUserInfo = loginDBManager.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
            sMyUserInfo = null;
        }
        return sMyUserInfo;
    }
}
