/*
 * Holds a latitude and longitude as read-only doubles; unset coordinates read 0.0.
 */
package com.dorrinex.newtrunk.bean;

public class PersonLocationInfo {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
