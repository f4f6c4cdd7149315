/*
 * Converts dp to pixels by handing the value to CommonUtil.dip2px, and reads the screen's pixel
 * width and height from the context's resource display metrics.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class DensityHelper {

    /**
     * Adds no logic of its own; the result is whatever CommonUtil.dip2px returns.
     */
    public static int dip2px(Context context, float dpValue) {
        return CommonUtil.dip2px(context, dpValue);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
