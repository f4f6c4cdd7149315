/*
 * Stand-in for the outside location SDK "com.amap.api.location" (AMap location), which no
 * reachable registry serves. Plain stand-in holding only what this app calls: it hands on to the
 * platform's android.location.LocationManager (GPS and/or network provider, after the option's
 * mode) and delivers each platform fix to the listener as an AMapLocation with error code 0, on
 * the main thread. Without a location permission it delivers an AMapLocation with error code 12,
 * and without an enabled provider one with error code 13.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = this::deliver;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_NO_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
                addIfEnabled(manager, LocationManager.GPS_PROVIDER, providers);
            }
            addIfEnabled(manager, LocationManager.NETWORK_PROVIDER, providers);
        }
        if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_NO_PROVIDER);
            return;
        }
        started = true;
        try {
            // A last known fix answers at once, as the SDK's cached fix would.
            Location last = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                final Location first = last;
                mainHandler.post(() -> deliver(first));
                if (option.isOnceLocation()) {
                    return;
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            started = false;
            fail(AMapLocation.ERROR_NO_PERMISSION);
        }
    }

    private static void addIfEnabled(LocationManager manager, String provider, List<String> providers) {
        try {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        } catch (IllegalArgumentException ignored) {
            // provider not present on this device
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }

    private void fail(int errorCode) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(errorCode));
            }
        });
    }

    public void stopLocation() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    /** Releases the client; it delivers nothing more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
