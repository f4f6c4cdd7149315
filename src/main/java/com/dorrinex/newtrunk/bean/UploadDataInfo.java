/*
 * Holds one waybill's goods, route, order and vehicle details as strings; being Serializable, an
 * instance can be put whole into an Intent or Bundle.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

/**
 * There are no setters, so the fields can only be filled by field-level means such as
 * deserialization.
 */
public class UploadDataInfo implements Serializable {

    private String endPlaceName;
    private String goodsId;
    private String goodsName;
    private String orderId;
    private String startPlaceName;
    /**
     * Weight and price stay as text exactly as received, so a caller must parse them before any
     * arithmetic.
     */
    private String surplusWeight;
    private String unitPrice;
    private String vehicleId;
    private String vehicleNumber;
    private String vehicleType;

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public String getSurplusWeight() {
        return surplusWeight;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }
}
