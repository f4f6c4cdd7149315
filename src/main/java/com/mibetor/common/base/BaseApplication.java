package com.mibetor.common.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application base of the common package: the application context and the app's one
 * SharedPreferences file ("newtrunk"), which getSp() and SPHelper both use.
 */
public class BaseApplication extends Application {

    private static final String SP_NAME = "newtrunk";

    private static BaseApplication instance;

    private SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public SharedPreferences getSp() {
        if (sp == null) {
            sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }
}
