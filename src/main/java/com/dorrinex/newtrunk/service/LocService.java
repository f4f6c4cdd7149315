package com.dorrinex.newtrunk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrinex.newtrunk.bean.LocEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 单次定位
 * Takes one location fix, posts it as a LocEvent carrying the "code" the starter passed (1 home
 * list, 2 direct load, 3 order detail; 0 when none is given, for screens that take any fix), and
 * stops itself. Unlike AngelService and OldLocService it uploads nothing and runs in the
 * background only.
 */
public class LocService extends Service implements AMapLocationListener {

    private AMapLocationClient mlocationClient;

    /**
     * The code of the latest start command. A second start while a fix is pending replaces it, so
     * the one fix answers the latest starter.
     */
    private int code = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("xx", "LocService onStartCommand");
        if (intent != null) {
            code = intent.getIntExtra("code", 0);
        }
        // A client from an earlier start that has not answered yet is stopped first, so only one
        // request is ever pending.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        initLocation();
        // Not sticky: a restarted service would have no starter waiting for its event.
        return START_NOT_STICKY;
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.i("xx", "LocService onLocationChanged");
        // A failed fix posts nothing; the waiting screens keep their coordinates and can still
        // load by pull-down.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            EventBus.getDefault().post(new LocEvent(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                    aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(),
                    aMapLocation.getAdCode(), code));
        } else if (aMapLocation != null) {
            Log.e("xx", "LocService error code = " + aMapLocation.getErrorCode());
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xx", "LocService destroy");
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }
}
