/*
 * Carries one location result, coordinates, place names, an area code and an int code, in public
 * mutable fields.
 */
package com.dorrinex.newtrunk.bean;

public class LocEvent {
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String adCode;
    public int code;

    /**
     * Arguments go in field order with latitude before longitude, so swapping the two doubles
     * still compiles.
     */
    public LocEvent(double latitude, double longitude, String province, String city, String district, String adCode,int code) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.code = code;
    }
}
