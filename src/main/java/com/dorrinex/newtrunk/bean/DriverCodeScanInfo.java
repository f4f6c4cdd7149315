/*
 * Serializable holder for one scan record: private fields for parties, places, weights, amounts,
 * reference numbers and upload status, each exposed through a paired getter and setter that stores
 * or returns the value with no check. No method reads another field, so there is no required call
 * order and no state shared beyond the fields themselves. Amounts and weights mix types: some are
 * double, some int, some String. Three weights use Double accessors while their fields stay
 * primitive.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and makes older serialized copies fail to load.
 */
public class DriverCodeScanInfo implements Serializable {
    private String driveId;//	string	司机id
    private String driveName;//	string	司机姓名
    private String hintMessage;//	string	接单提示语
    /**
     * id and scanId are separate fields with no link in this class; setting one leaves the other
     * unchanged.
     */
    private String id;//	运单id
    /**
     * An int, while most other amounts here are double or String.
     */
    private int oilFee;//	每吨油费金额（元）

    /**
     * Party, goods and place names are plain Strings with no length or format checks in this
     * class.
     */
    private String orderFhdwName;//	string	发货人名称
    private String orderGoodsName;//	string	货物名称
    private String orderId;//	string	订单id
    private String orderLoadingTime;//	string	简略装车时间
    private String orderNumber;//	string	订单编号
    private String orderPdyTime;//	string	配单员接单时间
    private String orderShdwName;//	string	收货人名称
    /**
     * orderState and scanState are independent ints; both read 0 when never set.
     */
    private int orderState;//	订单状态码
    private String orderStateMessage;//	string	订单状态描述
    /**
     * Stored as int, so a fractional total must be converted first; (int) 30.7 gives 30.
     */
    private int orderTotalWeight;//	订单总重量（吨）
    private double orderUnitPrice;//	double	单价（元/吨）
    /**
     * Loading start and end times are Strings, so ordering them needs parsing; plain string
     * comparison only works if both use the same fixed-width format.
     */
    private String orderloadingEndTime ;//	string	装车结束时间
    private String orderloadingStartTime;//	string	装车开始时间
    private String scanEndPlaceFullName ;//	string	地址
    private String scanEndPlaceName;//	string	地址
    private String scanId;//	string	运单id
    /**
     * The double amounts carry binary floating-point error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004, so sums of these fields need rounding before display or comparison.
     */
    private double scanInfoMoney;//	double	信息费金额（元）
    private double scanKouMoney;//	double	扣点金额（元）
    /**
     * Unlike the neighbouring amounts this one is a String, so callers must parse it;
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on
     * non-numeric text.
     */
    private String scanOilMoney;//	油费金额（元）
    private double scanPayMoney;//	double	运费金额（元）
    /**
     * Nothing here relates gross and net weights; each is stored as given, so a net value larger
     * than the gross one is accepted.
     */
    private double scanReceiveGrossWeight;//	double	收货毛重（吨）
    private double scanReceiveNetWeight;//	double	收货净重（吨）
    private double scanSendGrossWeight;//	double	发货毛重（吨）
    private double scanSendNetWeight;//	double	发货净重（吨）
    private double scanServiceMoney;//	double	服务费金额（元）
    private String scanStartPlaceFullName;//	string	地址
    private String scanStartPlaceName;//	string	地址
    private int scanState;//	integer	订单状态码
    private double scanTotalMoney;//	double	合计金额（元）
    /**
     * scanUnitPrice is text while orderUnitPrice is double, so the two prices cannot be compared
     * without parsing.
     */
    private String scanUnitPrice;//	单价（元/吨）
    private String scanUpdateUserId;//	最后一次更新用户id
    private String scanVehicleNumber;//	string	车牌号
    private String updateTime;//	最后一次更新时间
    /**
     * These reference numbers are Strings kept as given; none is generated or checked here.
     */
    private String wpdNum;//	string	完配单编号
    private String wxcNum;//	string	危险品d车辆入库编号
    private String wzcNum;//	string	违章车辆入库确认书编号
    private String yysSum;//	string	危险品运输记录单号

    /**
     * Unset, this int reads 0, the value its note gives for not needed.
     */
    private int endPlaceUploadBd;//1需要0不需要
    private double scanKouNumber;//扣点
    /**
     * Any value but 1 counts as failure per its note, including the 0 an unset field holds.
     */
    private int endPlaceUploadBdState;// 1上传成功  其他失败
    /**
     * A long whose unit this class does not state; unset, it reads 0L.
     */
    private long endPlaceUploadBdTime;

    /**
     * Another amount kept as text, like scanUnloadingMoney and scanSubsidyMoney below.
     */
    private String scanSmallMoney;

    private String scanUnloadingMoney;//卸油费
    /**
     * Kept as a String, so a check must use "1".equals(xcType) rather than ==, which tests
     * reference identity.
     */
    private String xcType;//1 小车   2大车
    private String scanSubsidyMoney;//补贴费
    private String fjcSamplingArea;//选填  适用福建专场  字符串类型    采样区域
    /**
     * These optional fields read null when never set, and their getters return that null as is.
     */
    private String fjcUnloadingWarehouse;//选填  适用福建专场   字符串类型    卸货仓库


    public String getScanUnloadingMoney() {
        return scanUnloadingMoney;
    }

    public void setScanUnloadingMoney(String scanUnloadingMoney) {
        this.scanUnloadingMoney = scanUnloadingMoney;
    }

    public String getXcType() {
        return xcType;
    }

    public void setXcType(String xcType) {
        this.xcType = xcType;
    }

    public String getScanSubsidyMoney() {
        return scanSubsidyMoney;
    }

    public void setScanSubsidyMoney(String scanSubsidyMoney) {
        this.scanSubsidyMoney = scanSubsidyMoney;
    }

    public String getFjcSamplingArea() {
        return fjcSamplingArea;
    }

    public void setFjcSamplingArea(String fjcSamplingArea) {
        this.fjcSamplingArea = fjcSamplingArea;
    }

    public String getFjcUnloadingWarehouse() {
        return fjcUnloadingWarehouse;
    }

    public void setFjcUnloadingWarehouse(String fjcUnloadingWarehouse) {
        this.fjcUnloadingWarehouse = fjcUnloadingWarehouse;
    }

    public int getEndPlaceUploadBd() {
        return endPlaceUploadBd;
    }

    public void setEndPlaceUploadBd(int endPlaceUploadBd) {
        this.endPlaceUploadBd = endPlaceUploadBd;
    }

    public int getEndPlaceUploadBdState() {
        return endPlaceUploadBdState;
    }

    public void setEndPlaceUploadBdState(int endPlaceUploadBdState) {
        this.endPlaceUploadBdState = endPlaceUploadBdState;
    }

    /**
     * Reads endPlaceUploadBdUrl, whose declaration follows these accessors; Java resolves fields
     * anywhere in the class, so the order has no effect.
     */
    public String getEndPlaceUploadBdUrl() {
        return endPlaceUploadBdUrl;
    }

    public void setEndPlaceUploadBdUrl(String endPlaceUploadBdUrl) {
        this.endPlaceUploadBdUrl = endPlaceUploadBdUrl;
    }

    private String endPlaceUploadBdUrl;

    public long getEndPlaceUploadBdTime() {
        return endPlaceUploadBdTime;
    }

    public void setEndPlaceUploadBdTime(long endPlaceUploadBdTime) {
        this.endPlaceUploadBdTime = endPlaceUploadBdTime;
    }
    public String getScanSmallMoney() {
        return scanSmallMoney;
    }

    public void setScanSmallMoney(String scanSmallMoney) {
        this.scanSmallMoney = scanSmallMoney;
    }

    /**
     * scanKouNumber is separate from scanKouMoney; neither accessor derives one from the other.
     */
    public double getScanKouNumber() {
        return scanKouNumber;
    }

    public void setScanKouNumber(double scanKouNumber) {
        this.scanKouNumber = scanKouNumber;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getDriveName() {
        return driveName;
    }

    public void setDriveName(String driveName) {
        this.driveName = driveName;
    }

    public String getHintMessage() {
        return hintMessage;
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOilFee() {
        return oilFee;
    }

    /**
     * Takes an int, so a caller holding a fractional fee must round or truncate first; (int) 12.9
     * gives 12.
     */
    public void setOilFee(int oilFee) {
        this.oilFee = oilFee;
    }

    public String getOrderFhdwName() {
        return orderFhdwName;
    }

    public void setOrderFhdwName(String orderFhdwName) {
        this.orderFhdwName = orderFhdwName;
    }

    public String getOrderGoodsName() {
        return orderGoodsName;
    }

    public void setOrderGoodsName(String orderGoodsName) {
        this.orderGoodsName = orderGoodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderLoadingTime() {
        return orderLoadingTime;
    }

    public void setOrderLoadingTime(String orderLoadingTime) {
        this.orderLoadingTime = orderLoadingTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderPdyTime() {
        return orderPdyTime;
    }

    public void setOrderPdyTime(String orderPdyTime) {
        this.orderPdyTime = orderPdyTime;
    }

    public String getOrderShdwName() {
        return orderShdwName;
    }

    public void setOrderShdwName(String orderShdwName) {
        this.orderShdwName = orderShdwName;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateMessage() {
        return orderStateMessage;
    }

    public void setOrderStateMessage(String orderStateMessage) {
        this.orderStateMessage = orderStateMessage;
    }

    public int getOrderTotalWeight() {
        return orderTotalWeight;
    }

    public void setOrderTotalWeight(int orderTotalWeight) {
        this.orderTotalWeight = orderTotalWeight;
    }

    public double getOrderUnitPrice() {
        return orderUnitPrice;
    }

    public void setOrderUnitPrice(int orderUnitPrice) {
        this.orderUnitPrice = orderUnitPrice;
    }

    public String getOrderloadingEndTime() {
        return orderloadingEndTime;
    }

    public void setOrderloadingEndTime(String orderloadingEndTime) {
        this.orderloadingEndTime = orderloadingEndTime;
    }

    public String getOrderloadingStartTime() {
        return orderloadingStartTime;
    }

    public void setOrderloadingStartTime(String orderloadingStartTime) {
        this.orderloadingStartTime = orderloadingStartTime;
    }

    public String getScanEndPlaceFullName() {
        return scanEndPlaceFullName;
    }

    public void setScanEndPlaceFullName(String scanEndPlaceFullName) {
        this.scanEndPlaceFullName = scanEndPlaceFullName;
    }

    public String getScanEndPlaceName() {
        return scanEndPlaceName;
    }

    public void setScanEndPlaceName(String scanEndPlaceName) {
        this.scanEndPlaceName = scanEndPlaceName;
    }

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    public double getScanInfoMoney() {
        return scanInfoMoney;
    }

    public void setScanInfoMoney(double scanInfoMoney) {
        this.scanInfoMoney = scanInfoMoney;
    }

    public double getScanKouMoney() {
        return scanKouMoney;
    }

    public void setScanKouMoney(double scanKouMoney) {
        this.scanKouMoney = scanKouMoney;
    }

    public String getScanOilMoney() {
        return scanOilMoney;
    }

    public void setScanOilMoney(String scanOilMoney) {
        this.scanOilMoney = scanOilMoney;
    }

    public double getScanPayMoney() {
        return scanPayMoney;
    }

    public void setScanPayMoney(double scanPayMoney) {
        this.scanPayMoney = scanPayMoney;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; an unset weight comes back as
     * 0.0.
     */
    public Double getScanReceiveGrossWeight() {
        return scanReceiveGrossWeight;
    }

    /**
     * The Double argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setScanReceiveGrossWeight(Double scanReceiveGrossWeight) {
        this.scanReceiveGrossWeight = scanReceiveGrossWeight;
    }

    /**
     * Same boxing as getScanReceiveGrossWeight: never null, 0.0 when unset.
     */
    public Double getScanReceiveNetWeight() {
        return scanReceiveNetWeight;
    }

    /**
     * Null here also throws NullPointerException on unboxing.
     */
    public void setScanReceiveNetWeight(Double scanReceiveNetWeight) {
        this.scanReceiveNetWeight = scanReceiveNetWeight;
    }

    /**
     * Boxes the primitive, so it never returns null.
     */
    public Double getScanSendGrossWeight() {
        return scanSendGrossWeight;
    }

    /**
     * Unboxes its argument, so null throws NullPointerException.
     */
    public void setScanSendGrossWeight(Double scanSendGrossWeight) {
        this.scanSendGrossWeight = scanSendGrossWeight;
    }

    /**
     * Uses primitive double, unlike the three Double weight accessors above, so no boxing happens
     * here.
     */
    public double getScanSendNetWeight() {
        return scanSendNetWeight;
    }

    public void setScanSendNetWeight(double scanSendNetWeight) {
        this.scanSendNetWeight = scanSendNetWeight;
    }

    public double getScanServiceMoney() {
        return scanServiceMoney;
    }

    public void setScanServiceMoney(double scanServiceMoney) {
        this.scanServiceMoney = scanServiceMoney;
    }

    public String getScanStartPlaceFullName() {
        return scanStartPlaceFullName;
    }

    public void setScanStartPlaceFullName(String scanStartPlaceFullName) {
        this.scanStartPlaceFullName = scanStartPlaceFullName;
    }

    public String getScanStartPlaceName() {
        return scanStartPlaceName;
    }

    public void setScanStartPlaceName(String scanStartPlaceName) {
        this.scanStartPlaceName = scanStartPlaceName;
    }

    public int getScanState() {
        return scanState;
    }

    public void setScanState(int scanState) {
        this.scanState = scanState;
    }

    /**
     * Returns the stored total as given; it is not computed from the pay, info, service or
     * deduction amounts.
     */
    public double getScanTotalMoney() {
        return scanTotalMoney;
    }

    public void setScanTotalMoney(double scanTotalMoney) {
        this.scanTotalMoney = scanTotalMoney;
    }

    public String getScanUnitPrice() {
        return scanUnitPrice;
    }

    public void setScanUnitPrice(String scanUnitPrice) {
        this.scanUnitPrice = scanUnitPrice;
    }

    public String getScanUpdateUserId() {
        return scanUpdateUserId;
    }

    public void setScanUpdateUserId(String scanUpdateUserId) {
        this.scanUpdateUserId = scanUpdateUserId;
    }

    public String getScanVehicleNumber() {
        return scanVehicleNumber;
    }

    public void setScanVehicleNumber(String scanVehicleNumber) {
        this.scanVehicleNumber = scanVehicleNumber;
    }

    /**
     * updateTime is text while endPlaceUploadBdTime is a long, so the two times need different
     * handling.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWpdNum() {
        return wpdNum;
    }

    public void setWpdNum(String wpdNum) {
        this.wpdNum = wpdNum;
    }

    public String getWxcNum() {
        return wxcNum;
    }

    public void setWxcNum(String wxcNum) {
        this.wxcNum = wxcNum;
    }

    public String getWzcNum() {
        return wzcNum;
    }

    public void setWzcNum(String wzcNum) {
        this.wzcNum = wzcNum;
    }

    public String getYysSum() {
        return yysSum;
    }

    public void setYysSum(String yysSum) {
        this.yysSum = yysSum;
    }
}
