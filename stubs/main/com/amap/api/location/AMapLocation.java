/*
 * Stand-in for the outside location SDK "com.amap.api.location" (AMap location), which no
 * reachable registry serves. Plain stand-in holding only what this app calls: a fix from the
 * platform's LocationManager (latitude, longitude, accuracy are the platform Location's), with an
 * error code (0 = success) and address fields. No geocoding service is at hand, so the address
 * fields are empty strings.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    /** Location permission is missing. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No location provider is available or enabled. */
    static final int ERROR_NO_PROVIDER = 13;

    private final int errorCode;

    /** A successful fix. */
    AMapLocation(Location location) {
        super(location);
        this.errorCode = 0;
    }

    /** A failed attempt with the given non-zero error code. */
    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    /** 0 when the fix succeeded. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Source of the fix: 1 satellite (GPS), 6 network (cell / Wi-Fi), 0 none. */
    public int getLocationType() {
        if (errorCode != 0) {
            return 0;
        }
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 6;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    /** Administrative area code of the fix. */
    public String getAdCode() {
        return "";
    }
}
