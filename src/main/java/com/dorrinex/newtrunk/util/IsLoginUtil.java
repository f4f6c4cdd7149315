/*
 * Decides login state from the access_token stored in the application's shared preferences. When
 * the token is missing, it opens the login route through ARouter and returns false; otherwise it
 * returns true. Both overloads run the same steps.
 */
package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.base.BaseApplication;

public class IsLoginUtil {
    public static boolean isLogin(Activity activity){
        // A missing key reads back as the "" default, so an absent token and a blank one both
        // count as logged out.
        String token = BaseApplication.getInstance().getSp().getString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
            return false;
        }
        return true;
    }

    public static boolean isLogin(){
        String token = BaseApplication.getInstance().getSp().getString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
            return false;
        }
        return true;
    }
}
