/*
 * Holds a number, a vehicle type and start and end dates, all as text in whatever format they
 * arrive. Nothing here parses the dates or checks that the start comes before the end.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class DriverOcrInfo implements Serializable {

    private String end_date;
    private String num;
    private String start_date;
    private String vehicle_type;

    public String getEnd_date() {
        return end_date;
    }

    public String getNum() {
        return num;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }
}
