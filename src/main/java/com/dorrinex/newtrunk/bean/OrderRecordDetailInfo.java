/*
 * Holds the full record of one order: its parties and phones, start and end places, send and
 * receive weights, loading and unloading times, and its money lines, plus four int status codes.
 * Every value is read through a getter, and none can be changed from outside.
 */
package com.dorrinex.newtrunk.bean;

public class OrderRecordDetailInfo {

    /**
     * The money fields (brokerMoney, infoMoney, kouMoney, oilMoney, smallMoney, subsidyMoney,
     * totalMoney, unloadingMoney, unitPrice) are separate Strings, and no rule here ties them
     * together, so any total shown must come from totalMoney or from the caller's own parsing.
     */
    private String brokerMoney;
    private String cancelReason;
    private String driverName;
    private String driverPhone;
    private String endPlaceFullName;
    private String endPlaceName;
    /**
     * An int, so an absent value reads 0 and cannot be told apart from a sent 0;
     * endPlaceUploadBdUrl is kept separately and is not checked against it.
     */
    private int endPlaceUploadBdState;
    private String endPlaceUploadBdUrl;
    private int evaluationState;
    private String fhdwName;
    private String goodsName;
    private String id;
    private String infoMoney;
    private String kouMoney;
    /**
     * Times (loadingTime, pdyTime, receiveTime, unloadingTime) are stored as text as given, with
     * no parsing or time zone handling here.
     */
    private String loadingTime;
    private String oilMoney;
    private String orderNumber;
    /**
     * orderState is a bare int code with no constants or checks in this class, so the meaning of
     * each number lives with the callers that compare it.
     */
    private int orderState;
    private String orgName;
    private String pdyPhone;
    private String pdyTime;
    /**
     * Three driver names are kept (driverName, receiveDriverName, transportDriverName); they are
     * separate fields and may differ or be null independently.
     */
    private String receiveDriverName;
    /**
     * Send and receive weights, gross and net, are four independent Strings; any difference
     * between sent and received weight must be computed by the caller after parsing.
     */
    private String receiveGrossWeight;
    private String receiveNetWeight;
    private String receiveTime;
    private String sendGrossWeight;
    private String sendNetWeight;
    private String shdwName;
    private String smallMoney;
    private String startPlaceFullName;
    private String startPlaceName;
    /**
     * subsidy is an int held apart from the subsidyMoney String, and nothing here keeps the two
     * consistent.
     */
    private int subsidy;
    private String subsidyMoney;
    private String totalMoney;
    private String transportDriverName;
    private String unitPrice;
    private String unloadingMoney;
    private String unloadingTime;
    private String vehicleNumber;
    private String xcType;

    public String getBrokerMoney() {
        return brokerMoney;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getEndPlaceFullName() {
        return endPlaceFullName;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public int getEndPlaceUploadBdState() {
        return endPlaceUploadBdState;
    }

    public String getEndPlaceUploadBdUrl() {
        return endPlaceUploadBdUrl;
    }

    public int getEvaluationState() {
        return evaluationState;
    }

    public String getFhdwName() {
        return fhdwName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public String getInfoMoney() {
        return infoMoney;
    }

    public String getKouMoney() {
        return kouMoney;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public String getOilMoney() {
        return oilMoney;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPdyPhone() {
        return pdyPhone;
    }

    public String getPdyTime() {
        return pdyTime;
    }

    public String getReceiveDriverName() {
        return receiveDriverName;
    }

    public String getReceiveGrossWeight() {
        return receiveGrossWeight;
    }

    public String getReceiveNetWeight() {
        return receiveNetWeight;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getSendGrossWeight() {
        return sendGrossWeight;
    }

    public String getSendNetWeight() {
        return sendNetWeight;
    }

    public String getShdwName() {
        return shdwName;
    }

    public String getSmallMoney() {
        return smallMoney;
    }

    public String getStartPlaceFullName() {
        return startPlaceFullName;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public int getSubsidy() {
        return subsidy;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTransportDriverName() {
        return transportDriverName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUnloadingMoney() {
        return unloadingMoney;
    }

    public String getUnloadingTime() {
        return unloadingTime;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getXcType() {
        return xcType;
    }
}
