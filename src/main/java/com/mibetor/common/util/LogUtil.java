/*
 * Static logging wrappers around android.util.Log are all gated by the isDebug flag; clearing it
 * silences every method. The overloads without a tag use the fixed TAG. The error methods split
 * long messages into several log lines.
 */
package com.mibetor.common.util;

import android.util.Log;

public class LogUtil
{
    /**
     * This tag is used by every overload that takes no tag argument.
     */
    private static final String TAG = "xhg";

    /**
     * 是否需要打印bug，可以再发布的时候设置为false
     */
    public static boolean isDebug = true;

    /**
     * 私有构造方法
     */
    private LogUtil()
    {
        // Throwing here, not just hiding the constructor, also blocks instantiation through
        // reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 打印i （用于信息提示）
     * @param msg
     */
    public static void i(String msg)
    {
        if (isDebug)
        {
            Log.i(TAG, msg);
        }
    }

    /**
     * 打印d （用于调试）
     * @param msg
     */
    public static void d(String msg)
    {
        if (isDebug)
        {
            Log.d(TAG, msg);
        }
    }

    /**
     * 打印e （用于异常打印）
     * @param msg
     */
    public static void e(String msg)
    {
        if (isDebug)
        {
            int start = 0;
            // The message is cut into chunks of 2001 minus the tag length. With TAG "xhg" that is
            // 1998 characters, so a 5000-character message logs as 1998, 1998 and 1004 characters.
            // Because msg is shortened after each chunk, start stays 0 and every chunk is taken
            // from the new front.
            int maxLength = 2001 - TAG.length();
            while (msg.length() > maxLength)
            {
                Log.e(TAG, msg.substring(start, maxLength));
                msg = msg.substring(maxLength);
            }
            Log.e(TAG, msg);
        }
    }

    /**
     * 打印v
     * @param msg
     */
    public static void v(String msg)
    {
        if (isDebug)
        {
            Log.v(TAG, msg);
        }
    }

    /**
     * 打印i
     * @param msg
     */
    public static void i(String tag, String msg)
    {
        if (isDebug)
        {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印d
     * @param msg
     */
    public static void d(String tag, String msg)
    {
        if (isDebug)
        {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印v
     * @param msg
     */
    public static void v(String tag, String msg)
    {
        if (isDebug)
        {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印e
     * @param msg
     */
    public static void e(String tag, String msg)
    {
        if (isDebug)
        {
            int start  = 0;
            // A null tag counts as length 0, giving 2001-character chunks; the chunking otherwise
            // matches the single-argument version.
            int maxLength = 2001 - (tag == null ? 0 : tag.length());
            while (msg.length() > maxLength)
            {
                Log.e(tag, msg.substring(start, maxLength));
                msg = msg.substring(maxLength);
            }
            Log.e(tag, msg);
        }
    }
}
