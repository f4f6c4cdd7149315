/*
 * Two small UI helpers: one puts plain text on the system clipboard, the other asks the user to
 * turn on location and, on confirm, opens the location settings screen.
 */
package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;

/**
 * 描述:    系统工具类
 */
public class SystemUtil {


    /**
     * 复制内容到剪切板中
     */
    public static void copyContentToClipboard(String content, Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    public static void showOpenGpsDialog(Activity context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("提示");
        dialog.setContent(context.getString(R.string.gpsNotifyMsg));
        dialog.setOnSubmitListener(() -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 10 is what the calling activity's onActivityResult receives when the
            // user comes back from the settings screen.
            context.startActivityForResult(intent, 10);// 设置完成后返回到原来的界面
            dialog.dismiss();
        });
        dialog.show();
    }

}
