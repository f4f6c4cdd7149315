/*
 * Posts and cancels one notification under the fixed id 1, so each new send replaces the one
 * already shown. On Android 8.0 and above it first creates the high-importance channel the builder
 * names. Creating a channel that already exists does nothing.
 */
package com.dorrinex.newtrunk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorrinex.newtrunk.R;

public class NotifyUtil {
    public static final  int ID=1;
    //发送简单通知
    public static void sendSimpleNotification(Context context, NotificationManager notificationManager){
        //创建通知通道
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            //通道的ID,通道的名称,重要的级别：容易发生声音
            NotificationChannel channel=
                    new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }

        //创建通知
        //前提要添加通道channel
        NotificationCompat.Builder builder=
                new NotificationCompat.Builder(context,"channel_id_1");
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("您有运单...")
                .setAutoCancel(true);

        Notification notification=builder.build();

        //设置常驻方式
        notification.flags |= Notification.FLAG_NO_CLEAR;  //不显示点击清除按钮
        notificationManager.notify(ID,notification);
    }

    //取消通知
    public static void cancelNotify(NotificationManager notificationManager){
        // Uses the same ID as the send method, which removes that one notification.
        notificationManager.cancel(ID);
    }
}
