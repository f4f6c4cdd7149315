package com.dorrinex.newtrunk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.dorrinex.newtrunk.service.AngelService;

/**
 * The alarm that starts AngelService again, so the location trail keeps being reported while the
 * app is in the background. Each start of the service cancels the pending alarm and sets the next
 * one.
 */
public class AlarmManagerUtils {

    /**
     * Time between two starts of the service, the same as its location interval.
     */
    private static final long INTERVAL = 30 * 1000;

    private static AlarmManagerUtils instance;

    private final Context context;
    private final AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    private AlarmManagerUtils(Context context) {
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized AlarmManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmManagerUtils(context);
        }
        return instance;
    }

    /**
     * Prepares the intent the alarm fires: a start of AngelService.
     */
    public void createGetUpAlarmManager() {
        Intent intent = new Intent(context, AngelService.class);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        pendingIntent = PendingIntent.getService(context, 0, intent, flags);
    }

    /**
     * Sets the next alarm, INTERVAL from now, also while the device is idle.
     */
    public void getUpAlarmManagerWorkOnOthers() {
        long triggerAt = SystemClock.elapsedRealtime() + INTERVAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /**
     * Cancels the pending alarm, if one was set.
     */
    public void cancleAlarm() {
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
