/*
 * Wraps android.util.Log behind the static isDebug switch, which starts false, so nothing is
 * logged until it is set. Overloads without a tag use the fixed TAG, and both e overloads split
 * long messages into several lines.
 */
package com.dorrinex.newtrunk.util;

import android.util.Log;

public class LogUtil {
    // 调试模式
    public static boolean isDebug;
    private static final String TAG = "xx";

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private LogUtil() {

        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) { // 信息太长,分段打印
        if (isDebug) {
            // The chunk size shrinks as the tag grows. With "xx" it is 1999, so a 5000-character
            // message logs as 1999, 1999 and 1002.
            int max_str_length = 2001 - TAG.length();
            while (msg.length() > max_str_length) {
                Log.e(TAG, msg.substring(0, max_str_length));
                msg = msg.substring(max_str_length);
            }
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) { // 信息太长,分段打印
        if (isDebug) {
            // Same split using the caller's tag; for example, "Net" gives 1998-character chunks.
            int max_str_length = 2001 - tag.length();
            while (msg.length() > max_str_length) {
                Log.e(tag, msg.substring(0, max_str_length));
                msg = msg.substring(max_str_length);
            }
            Log.e(tag, msg);
        }
    }
}
