package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mibetor.common.dialog.CallPhonePop;

/**
 * Offers a phone number to call.
 */
public class CallphoneUtil {

    /**
     * Shows the call popup for the number at the bottom of the screen (anchor: any view of the
     * screen) and dims the screen behind it until it closes.
     */
    public static void callPhone(Activity activity, View anchor, String phone) {
        CallPhonePop callPhonePop = new CallPhonePop(activity, phone);
        callPhonePop.setOnDismissListener(() -> setAlpha(activity, 1.0f));
        callPhonePop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setAlpha(activity, 0.5f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
