/*
 * Holds one transport order: order id and number, vehicle number, start and end place names, goods
 * name, loaded gross and net weights, order and work states, and unloading-code fields. It has no
 * logic of its own, so every code listed in the comment block above orderId is interpreted by the
 * callers that read these getters. Fields are null or 0 until a setter or deserialization fills
 * them, and unlike SourceDetailInfo the class does not implement Serializable.
 */
package com.dorrinex.newtrunk.bean;

public class TransportOrderInfo {
    //endPlaceName :  * 卸货地名称  typ   string
    //entered : 0
    //goodsName :      * 货品名称  type   string
    //orderId :      * 运输订单ID   string
    //orderNumber :      * 运单号${vehicleNumber}  type  string
    //orderState : 4 未开始
    //
    // 1 途中千千 2车辆停留 ，3 等待卸车，
    // 4 回单等待，5回单驳回 ，0 正常但是出车不为千千，11信息费结算 ，12回单审核中 ,13回单待支付 ，
    // 14干线待支付运费，15干线回单待审核，16干线停留，17干线回单驳回，6其他
    //sendGrossWeight : 装货毛重      * 装货毛重
    //sendNetWeight : 装货净重      * 装货净重
    //startPlaceName : 装货地名称
    //vehicleNumber :      * 出车车牌号  type   string
    //workState      * 1 开始运输 2 开始回单 3 提交回单 4 回单完成 5 回单驳回 6 费用结算完成 7 费用结算驳回
    private String orderId;
    private String vehicleNumber;

    /**
     * Stored apart from entry below; the two ints are set and read independently, so changing one
     * leaves the other as it was.
     */
    private int entered;
    private String startPlaceName;
    private String endPlaceName;
    private String orderNumber;
    /**
     * A String although its codes are numbers, so callers compare text such as "4" rather than the
     * int 4; it stays null until set.
     */
    private String orderState;
    /**
     * An int, unlike orderState, so its codes 1 to 7 compare as numbers, and 0, the unset default,
     * is not among them.
     */
    private int workState;
    /**
     * Both loaded weights are text and are not parsed in this class.
     */
    private String sendGrossWeight;
    private String sendNetWeight;
    private String goodsName;
    private String supplier;
    private int endPlaceAuto;

    //卸货地是否上传卸货码  0 未上传  1 上传
    private int endPlaceUploadBd;
    //卸货码是否正确  -1 不验证 0 错误 1 正确
    private int endPlaceUploadBdState;
    //卸货二维码图片
    private String endPlaceUploadBdUrl;

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    /**
     * Int read through getEntry, 0 until set.
     */
    private int entry;

    public String getEndPlaceUploadBdUrl() {
        return endPlaceUploadBdUrl;
    }

    public void setEndPlaceUploadBdUrl(String endPlaceUploadBdUrl) {
        this.endPlaceUploadBdUrl = endPlaceUploadBdUrl;
    }


    /**
     * Besides 0 and 1 this can hold -1 for no check, so code that tests only for 0 or 1 must
     * handle -1 on its own; the unset default is 0.
     */
    public int getEndPlaceUploadBdState() {
        return endPlaceUploadBdState;
    }

    public void setEndPlaceUploadBdState(int endPlaceUploadBdState) {
        this.endPlaceUploadBdState = endPlaceUploadBdState;
    }

    public int getEndPlaceUploadBd() {
        return endPlaceUploadBd;
    }

    public void setEndPlaceUploadBd(int endPlaceUploadBd) {
        this.endPlaceUploadBd = endPlaceUploadBd;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSendGrossWeight() {
        return sendGrossWeight;
    }

    public void setSendGrossWeight(String sendGrossWeight) {
        this.sendGrossWeight = sendGrossWeight;
    }

    public String getSendNetWeight() {
        return sendNetWeight;
    }

    public void setSendNetWeight(String sendNetWeight) {
        this.sendNetWeight = sendNetWeight;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public void setStartPlaceName(String startPlaceName) {
        this.startPlaceName = startPlaceName;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public void setEndPlaceName(String endPlaceName) {
        this.endPlaceName = endPlaceName;
    }

    public int getEndPlaceAuto() {
        return endPlaceAuto;
    }

    public void setEndPlaceAuto(int endPlaceAuto) {
        this.endPlaceAuto = endPlaceAuto;
    }

    public int getEntered() {
        return entered;
    }

    public void setEntered(int entered) {
        this.entered = entered;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

}
