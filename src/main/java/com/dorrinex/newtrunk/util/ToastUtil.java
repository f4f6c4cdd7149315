/*
 * Static toast helpers in three styles. The overloads taking a resource id or a CharSequence build
 * a fresh system toast each call and obey the isShow switch. showSingleToast reuses one toast so
 * new text replaces the old. The String overloads and showCustomShort inflate a custom centred
 * layout and share the single mToast. Calls need a thread with a Looper, since Toast and the
 * static Handler use one.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    protected static Toast toast;

    /**
     * A global switch read only by the resource-id and CharSequence overloads; the custom-layout
     * String methods and showSingleToast ignore it.
     */
    public static boolean isShow = true;

    private ToastUtil() {
        /**cannot be instantiated**/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(int resId) {
        if (isShow)
            Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A String argument binds to the more specific showLong(String) below, so this overload runs
     * only for other CharSequence types such as a SpannableString.
     */
    public static void showLong(CharSequence message) {
        if (isShow)
            Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        if (isShow)
            Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }

    public static void show(CharSequence message, int duration) {
        if (isShow)
            Toast.makeText(BaseApplication.getAppContext(), message, duration).show();
    }

    public static void show(int resId, int duration) {
        if (isShow)
            Toast.makeText(BaseApplication.getAppContext(), resId, duration).show();
    }

    public static void showSingleToast(Context context, String message) {
        SingleToast.showSingleToast(context, message);
    }

    /**
     * Its own static toast is created once with the first caller's context and reused afterwards,
     * so a quick series of calls updates one toast instead of queueing several.
     */
    static class SingleToast extends Toast {
        private static Toast toast;

        private SingleToast(Context context) {
            super(context);
        }

        public static void showSingleToast(Context context, String message) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.show();
        }
    }


    private static Toast mToast = null;
    /**
     * Created during class initialisation with the no-argument constructor, so it uses the Looper
     * of the thread that first loads ToastUtil.
     */
    private static final Handler mHandler = new Handler();
    private static String oldMsg;
    private static final long oneTime = 0;
    private static final long twoTime = 0;
    /**
     * Cancels and clears the shared custom toast so that the next call builds a new one.
     */
    private static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    public static void showShort(String text) {
        LayoutInflater mInflater = (LayoutInflater) BaseApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and set on the reused mToast, so text from
        // earlier calls never carries over.
        View view = mInflater.inflate(R.layout.custom_toast_layout, null);
        TextView message = view.findViewById(R.id.toast_message);
        if (mToast == null) {
            mToast = new Toast(BaseApplication.getAppContext());
            // Empty or null text leaves toast_message with the text defined in the layout.
            if (!TextUtils.isEmpty(text)) {
                message.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                message.setText(text);
            }
        }
        // Removes any pending run of runnable so it cannot cancel the toast about to be shown.
        mHandler.removeCallbacks(runnable);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.show();
    }

    public static void showLong(String text) {
        LayoutInflater mInflater = (LayoutInflater) BaseApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.custom_toast_layout, null);
        TextView message = view.findViewById(R.id.toast_message);
        if (mToast == null) {
            mToast = new Toast(BaseApplication.getAppContext());
            if (!TextUtils.isEmpty(text)) {
                message.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                message.setText(text);
            }
        }
        // Unlike showShort(String), this method does not remove a pending runnable before showing.
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.show();
    }

    public static void showCustomShort(String text) {
        LayoutInflater mInflater = (LayoutInflater) BaseApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses layout_custom_toast rather than custom_toast_layout, sets the text even when it is
        // empty, and shows for LENGTH_LONG.
        View view = mInflater.inflate(R.layout.layout_custom_toast, null);
        TextView message = view.findViewById(R.id.toast_message);
        if (mToast == null) {
            mToast = new Toast(BaseApplication.getAppContext());
            message.setText(text);
        } else {
            message.setText(text);
        }
        mHandler.removeCallbacks(runnable);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.show();
    }

}
