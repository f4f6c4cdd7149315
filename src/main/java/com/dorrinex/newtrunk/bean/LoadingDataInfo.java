/*
 * Serializable record of one loading order: coal type, origin, destination, order number and
 * state, plate and platform numbers, and gross and net send weights. Each is a string with plain
 * accessors. Its fields match a subset of FjcCodeBean by name, but it is a separate type and
 * neither class converts to the other.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class LoadingDataInfo implements Serializable {
    private String coalType;        //煤种
    private String coalmineName;    //发运地
    private String endPlaceName;    //目的地
    private String orderNumber;     //订单号
    private String orderState;      //订单状态
    private String plateNumber;     //车牌号
    private String platformNumber;  //平台号
    /**
     * Weights stay strings, so summing or comparing them needs parsing, and unset values are null.
     */
    private String sendGrossWeight; //发货毛重
    private String sendNetWeight;   //发货净重

    public String getCoalType() {
        return coalType;
    }

    public String getCoalmineName() {
        return coalmineName;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * The order state is free text, so callers must compare it as an exact string.
     */
    public String getOrderState() {
        return orderState;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlatformNumber() {
        return platformNumber;
    }

    public String getSendGrossWeight() {
        return sendGrossWeight;
    }

    public String getSendNetWeight() {
        return sendNetWeight;
    }

    /**
     * Setters assign without checks, accepting null or empty values.
     */
    public void setCoalType(String coalType) {
        this.coalType = coalType;
    }

    public void setCoalmineName(String coalmineName) {
        this.coalmineName = coalmineName;
    }

    public void setEndPlaceName(String endPlaceName) {
        this.endPlaceName = endPlaceName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlatformNumber(String platformNumber) {
        this.platformNumber = platformNumber;
    }

    public void setSendGrossWeight(String sendGrossWeight) {
        this.sendGrossWeight = sendGrossWeight;
    }

    public void setSendNetWeight(String sendNetWeight) {
        this.sendNetWeight = sendNetWeight;
    }
}
