/*
 * Stand-in for the outside location SDK "com.amap.api.location" (AMap location), which no
 * reachable registry serves. Plain stand-in holding only what this app calls; receives the fixes
 * of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
