/*
 * Checks whether the app may post notifications. Only when it may not does it show a ConfirmDialog
 * whose confirm button opens this app's system settings page.
 */
package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.dorrinex.newtrunk.dialog.ConfirmDialog;

/**
 * Notification permission of the app.
 */
public class NotificationUtil {

    /**
     * When the app's notifications are switched off, asks the user to switch them on and opens
     * the app's notification settings.
     */
    public static void checkNotificationEnable(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setContent("通知权限未开启，开启后才能及时收到运单消息，是否去设置？");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            Intent intent = new Intent();
            // From API 26 the per-app notification settings screen is opened through the package
            // extra. Older versions get the app details screen, addressed by a package URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            activity.startActivity(intent);
        });
        // Cancelling only closes the dialog and nothing is recorded, so the prompt appears again
        // on the next call while notifications stay off.
        dialog.setOnCancelListener(dialog::dismiss);
        dialog.show();
    }
}
