/*
 * Toast helpers show a message in a custom layout centred on screen, using the application context
 * from BaseApplication. They can therefore be called without an Activity.
 */
package com.mibetor.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetor.common.R;
import com.mibetor.common.base.BaseApplication;

public class IToast
{
    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int length) {
        Context context = BaseApplication.getAppContext();
        // The layout is inflated afresh for each toast, because a Toast owns its view while it is
        // shown.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        ((TextView) view.findViewById(R.id.toast_message)).setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setView(view);
        toast.show();

    }

}
