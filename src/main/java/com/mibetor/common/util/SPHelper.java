package com.mibetor.common.util;

import com.mibetor.common.base.BaseApplication;

/**
 * Saved settings (phone number, server address, ...) in the app's preferences file, the one
 * BaseApplication.getSp() returns.
 */
public class SPHelper {

    public static void save(String key, String value) {
        BaseApplication.getInstance().getSp().edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return BaseApplication.getInstance().getSp().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return BaseApplication.getInstance().getSp().getBoolean(key, defaultValue);
    }
}
