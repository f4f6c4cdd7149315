/*
 * Relaunches an app after a delay. onStartCommand reads the delay and package name from the
 * intent, then posts a task that starts that package's launch activity and stops the service. A
 * null intent stops the service at once.
 */
package com.dorrinex.newtrunk.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService extends Service {

    // 重新开启应用 延迟毫秒数
    private static long stopDelayed = 2000L;
    // 当前包名
    private String PackageName;

    /**
     * Created during service construction on the main thread, so the delayed task runs on the main
     * looper.
     */
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Falls back to 2000 ms when the Delayed extra is absent. The field is static, so each
        // start overwrites it for the whole class.
        stopDelayed = intent.getLongExtra("Delayed", 2000L);
        PackageName = intent.getStringExtra("PackageName");

        // 延迟后开启应用
        handler.postDelayed(() -> {
            // acitvity延迟任务
            Intent intent1 = KillSelfService.this.getPackageManager().getLaunchIntentForPackage(PackageName);
            KillSelfService.this.startActivity(intent1);
            KillSelfService.this.stopSelf();
        }, stopDelayed);


        // Returns Service's default start mode for this start.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
