/*
 * Holds one order's shipment record as fifteen string fields, read and written through plain
 * getter and setter pairs with no validation or conversion. Weights, times and identifiers alike
 * are kept as text, so a caller doing arithmetic or time comparison must parse them first. Any
 * field never set stays null.
 */
package com.dorrinex.newtrunk.bean;

public class FjcCodeBean {
    private String coalType;        //煤种
    private String coalmineName;    //发运地
    private String driverName;      //司机名称
    private String driverPhone;     //司机电话
    private String endPlaceName;    //到达码头
    /**
     * No date format is enforced here; loadingTime, pdyTime and receiveTime hold whatever strings
     * were set.
     */
    private String loadingTime;     //装车时间
    private String orderNumber;     //订单号
    /**
     * Held as free text rather than a coded type, so comparisons against a state value must match
     * the exact string.
     */
    private String orderState;      //订单状态
    private String pdyTime;         //排队时间
    private String plateNumber;     //车牌号
    private String platformNumber;  //平台号
    private String receiveCompany;  //收货公司
    private String receiveTime;     //收货时间
    /**
     * Gross and net weights are independent strings; nothing here derives one from the other or
     * checks that net does not exceed gross.
     */
    private String sendGrossWeight; //发货毛重
    private String sendNetWeight;   //发货净重

    public String getCoalType() {
        return coalType;
    }

    public String getCoalmineName() {
        return coalmineName;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Returns null when no phone was set, so callers that display it should handle that case.
     */
    public String getDriverPhone() {
        return driverPhone;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    /**
     * The order number is a string, so leading zeros survive exactly as given.
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPdyTime() {
        return pdyTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlatformNumber() {
        return platformNumber;
    }

    public String getReceiveCompany() {
        return receiveCompany;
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

    /**
     * Like every setter in this class, stores the argument unchanged and accepts null and empty
     * strings.
     */
    public void setCoalType(String coalType) {
        this.coalType = coalType;
    }

    public void setCoalmineName(String coalmineName) {
        this.coalmineName = coalmineName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setEndPlaceName(String endPlaceName) {
        this.endPlaceName = endPlaceName;
    }

    public void setLoadingTime(String loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPdyTime(String pdyTime) {
        this.pdyTime = pdyTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlatformNumber(String platformNumber) {
        this.platformNumber = platformNumber;
    }

    public void setReceiveCompany(String receiveCompany) {
        this.receiveCompany = receiveCompany;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setSendGrossWeight(String sendGrossWeight) {
        this.sendGrossWeight = sendGrossWeight;
    }

    public void setSendNetWeight(String sendNetWeight) {
        this.sendNetWeight = sendNetWeight;
    }
}
