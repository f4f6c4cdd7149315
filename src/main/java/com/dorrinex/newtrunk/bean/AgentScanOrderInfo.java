/*
 * Order record with getters only. It is Serializable, so an instance can be put in an Intent extra
 * or Bundle and read back whole. Fields are set reflectively, as by Gson, with null or 0 for
 * absent keys.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class AgentScanOrderInfo implements Serializable {

    /**
     * bdUpload and oilFee are ints, so a missing key reads as 0, the same as an explicit 0.
     */
    private int bdUpload;
    private String goodsId;
    private int oilFee;
    private String orderFhdwName;
    private String orderGoodsName;
    private String orderId;
    private String orderNumber;
    private String orderShdwName;
    /**
     * orderTotalWeight and the two loading times are strings, so a JSON number such as 32.5
     * arrives as "32.5". Any arithmetic or date handling needs parsing first.
     */
    private String orderTotalWeight;
    /**
     * orderUnitPrice and scanUnitPrice are doubles, so prices are binary floating point. Sums may
     * show tiny rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double orderUnitPrice;
    private String orderloadingEndTime;
    private String orderloadingStartTime;
    /**
     * The start and end places each come as both a Name and a FullName field.
     */
    private String scanEndPlaceFullName;
    private String scanEndPlaceName;
    private String scanStartPlaceFullName;
    private String scanStartPlaceName;
    private double scanUnitPrice;
    private String scanVehicleNumber;
    private String wpdNum;
    private String wxcNum;
    private String wzcNum;
    private String xcType;

    public int getBdUpload() {
        return bdUpload;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getOilFee() {
        return oilFee;
    }

    public String getOrderFhdwName() {
        return orderFhdwName;
    }

    public String getOrderGoodsName() {
        return orderGoodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderShdwName() {
        return orderShdwName;
    }

    public String getOrderTotalWeight() {
        return orderTotalWeight;
    }

    public double getOrderUnitPrice() {
        return orderUnitPrice;
    }

    public String getOrderloadingEndTime() {
        return orderloadingEndTime;
    }

    public String getOrderloadingStartTime() {
        return orderloadingStartTime;
    }

    public String getScanEndPlaceFullName() {
        return scanEndPlaceFullName;
    }

    public String getScanEndPlaceName() {
        return scanEndPlaceName;
    }

    public String getScanStartPlaceFullName() {
        return scanStartPlaceFullName;
    }

    public String getScanStartPlaceName() {
        return scanStartPlaceName;
    }

    public double getScanUnitPrice() {
        return scanUnitPrice;
    }

    public String getScanVehicleNumber() {
        return scanVehicleNumber;
    }

    public String getWpdNum() {
        return wpdNum;
    }

    public String getWxcNum() {
        return wxcNum;
    }

    public String getWzcNum() {
        return wzcNum;
    }

    public String getXcType() {
        return xcType;
    }
}
