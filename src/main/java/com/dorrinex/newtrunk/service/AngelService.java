/*
 * Keeps a foreground service alive to report the device position once per start command. onCreate
 * takes a partial wake lock. The first onStartCommand gets the AlarmManagerUtils instance, creates
 * its alarm and posts a non-clearable notification. Every onStartCommand then rebuilds a
 * single-shot location client and calls cancleAlarm and getUpAlarmManagerWorkOnOthers. Each
 * successful fix arrives in onLocationChanged and is posted as six request parameters to the
 * driverTrail create endpoint, and onDestroy stops the client, releases the wake lock and leaves
 * the foreground state.
 */
package com.dorrinex.newtrunk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mibetor.common.api.RequestParam;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.util.AlarmManagerUtils;
import com.dorrinex.newtrunk.util.PayHttpUtils;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 守护进程
 */
public class AngelService extends Service implements AMapLocationListener {


    private AMapLocationClient mlocationClient;//声明AMapLocationClient类对象
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Starts true on each new instance, so a service restarted by the system repeats the alarm and
     * notification setup once.
     */
    private boolean isFirst = true;

    /**
     * Assigned only inside the isFirst branch; the unconditional calls after that branch rely on
     * it having run on the first start command.
     */
    private AlarmManagerUtils alarmManagerUtils;

    private PowerManager.WakeLock wakeLock;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xx", "angel create");
        acquireWakeLock();//唤醒

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("xx", "onStartCommand");
        /**守护*/
        if (isFirst) {

            alarmManagerUtils = AlarmManagerUtils.getInstance(getApplicationContext());
            alarmManagerUtils.createGetUpAlarmManager();//开启闹钟

            // NotificationChannel exists only from API 26; below it NotificationCompat ignores the
            // channel id given to the builder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id_1");
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("您有运单...").setAutoCancel(true);
            Notification notification = builder.build();
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;//用户不可取消，也可用在后台定位，录音
            // Notification id 1 and channel id channel_id_1 are the same values OldLocService
            // uses.
            startForeground(1, notification);
            isFirst = false;
        }
        //初始化定位
        initLocation();

        //取消闹钟
        alarmManagerUtils.cancleAlarm();
        alarmManagerUtils.getUpAlarmManagerWorkOnOthers();




        // The intent parameter is never read here, so a null intent on a sticky restart needs no
        // handling.
        return START_STICKY;//如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。
        // 随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。
        // 如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。
    }

    /**
     * A new client is built on every start command; the previous one is stopped and destroyed
     * first, and onDestroy does the same for the last one. With setOnceLocation(true) each client
     * asks for a single fix.
     */
    private void initLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位结果回调
        mlocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //定位间隔
        mLocationOption.setInterval(30000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.i("xx", "onLocationChanged");
        // Null results and non-zero error codes are dropped without retry; since each client asks
        // for one fix, the next attempt comes only with the next start command.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            uploadLocation(aMapLocation.getLongitude(), latitude, aMapLocation.getProvince(), aMapLocation.getCity(),
                    aMapLocation.getDistrict(), aMapLocation.getAdCode());

        }
    }

    /**
     * Wraps each value in a named RequestParam in the fixed order longitude, latitude, province,
     * city, district, area code, and hands the list to PayHttpUtils with a callback that only logs
     * the outcome; the method returns without waiting for the request.
     */
    private void uploadLocation(double longitude, double latitude, String province, String city, String district, String areaCode) {

        RequestParam longitudeParam = new RequestParam("longitude", longitude);
        RequestParam latitudeParam = new RequestParam("latitude", latitude);
        RequestParam provinceParam = new RequestParam("province", province);
        RequestParam cityParam = new RequestParam("city", city);
        RequestParam districtParam = new RequestParam("district", district);
        RequestParam areaCodeParam = new RequestParam("areaCode", areaCode);
        List<RequestParam> param = new ArrayList<>();
        param.add(longitudeParam);
        param.add(latitudeParam);
        param.add(provinceParam);
        param.add(cityParam);
        param.add(districtParam);
        param.add(areaCodeParam);
        // The base URL is read from SingletonUrl on every upload, so a change to it applies from
        // the next fix on.
        PayHttpUtils.getInstance().post(SingletonUrl.getInstance().getBaseUrl() + "/message/v2.0/driverTrail/create", param, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("xx", "error = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status lands here; the body is read once into the log and nothing else
                // uses the result.
                Log.i("xx", "response = " + response.body().string());
            }
        });

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start commands.
        return null;
    }

    /**
     * 唤醒锁。
     */
    public void acquireWakeLock() {
        // A null field means no lock is held, so a second call while holding one does nothing.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off; acquire() without a
            // timeout holds it until releaseWakeLock runs.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "myapp:PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * 释放锁
     */
    public void releaseWakeLock() {
        // Nulling the field lets onTaskRemoved and onDestroy both call this without releasing the
        // same lock twice.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The lock is acquired only in onCreate, so after the task is removed the running service
        // goes on without one until it is created again.
        releaseWakeLock();//移除后，释放唤醒锁
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xx", "angel locService destory");
        // Stops and frees the last client built by initLocation; the field is cleared so no later
        // check sees a freed client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        /**释放wakelock */
        releaseWakeLock();
        // Passing true also removes the notification posted in onStartCommand.
        stopForeground(true);
    }
}
