/*
 * Holds one order with its change-shift id and state, places, fhdwName and shdwName, goods,
 * vehicle number and sent net weight. It implements Serializable without declaring a
 * serialVersionUID, so changing its fields changes the computed version and copies serialized
 * earlier no longer read back.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class DriverShowCodrInfo implements Serializable {

    /**
     * changeShiftState is an int here while ChangeShiftsBean keeps it as text, so code moving
     * values between them must convert.
     */
    private int changeShiftState;
    private String changeShiftsId;
    private String endPlaceFullName;
    private String endPlaceName;
    private String fhdwName;
    private String goodsName;
    private String orderId;
    private int orderState;
    /**
     * sendNetWeight reads 0.0 when absent, which looks the same as a real zero.
     */
    private double sendNetWeight;
    private String shdwName;
    private String startPlaceFullName;
    private String startPlaceName;
    private String vehicleNumber;

    public int getChangeShiftState() {
        return changeShiftState;
    }

    public String getChangeShiftsId() {
        return changeShiftsId;
    }

    public String getEndPlaceFullName() {
        return endPlaceFullName;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getFhdwName() {
        return fhdwName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public double getSendNetWeight() {
        return sendNetWeight;
    }

    public String getShdwName() {
        return shdwName;
    }

    public String getStartPlaceFullName() {
        return startPlaceFullName;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }
}
