package com.dorrinex.newtrunk.util;

import android.app.Activity;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /**
     * Hides the soft keyboard of the activity's focused view, if it is showing.
     */
    public static void hideSoftInput(Activity activity) {
        CommonUtil.hideSoftKeyboard(activity);
    }
}
