/*
 * Holds one freight order as read for charging: broker, consignee and shipper contacts, place ids,
 * loading times, weights, fees and state fields, plus an int autoPay value and a version string.
 * Every value other than autoPay is a String, money and weight included. Callers must parse them
 * before doing arithmetic and must expect null for anything never set. The accessors only store
 * and return values; nothing here derives totals, links related ids or checks the version.
 */
package com.dorrinex.newtrunk.bean;

public class WaitChargeDataInfo {
    private int autoPay;
    private String brokerId;        //调度员id
    /**
     * Only the URL string is held; this class neither loads nor validates any image.
     */
    private String brokerImgUrl;        //调度员头像
    private String brokerName;        //调度员姓名
    private String brokerNumber;        //调度员工号
    private String brokerPhone;        //调度员电话
    /**
     * consigneeId and shdwId are separate fields; setting one leaves the other unchanged.
     */
    private String consigneeId;        //收货单位
    private String consigneeName;        //收货单位名称
    private String consigneePhone;        //收货单位联系电话
    /**
     * createTime, loadingStartTime and loadingEndTime are unparsed strings; nothing checks that
     * loading ends after it starts.
     */
    private String createTime;        //货单创建时间
    private String deductionsInfo;        //扣杂信息
    private String deductionsType;        //扣杂类型
    private String endPlaceId;        //目的地ID
    /**
     * fhdwId and shipperId are likewise independent; neither setter copies into the other.
     */
    private String fhdwId;        //发货单位
    private String fixedAmount;        //固定金额
    /**
     * The unit price and the estimated total are both stored as given. freightMoney is not
     * computed from freight and totalWeight here, so the two can disagree.
     */
    private String freight;        //运费单价
    private String freightMoney;        //预估运费总金额
    private String goodsName;        //货物名称
    private String goodsNumber;        //货单号
    private String goodsState;        //货单状态
    /**
     * Record id, held separately from goodsNumber as a string with no format check.
     */
    private String id;
    private String infoFee;        //货单信息费
    private String loadingEndTime;        //装车结束时间
    private String loadingStartTime;        //装车时间
    /**
     * No field holds the difference between this value and totalWeight; deriving it needs both
     * strings parsed.
     */
    private String noDeductionsWeight;        //扣杂前吨数
    /**
     * Stored as text like the other fee fields. Parsing "12.50" with BigDecimal keeps both decimal
     * places exactly, where double may not.
     */
    private String oilFee;
    private String orgName;
    private String pdyId;        //车辆id
    private String pdyName;
    private String pdyPhone;        //车辆电话
    /**
     * rangeType and deductionsType are free text; no set of allowed values is enforced.
     */
    private String rangeType;
    private String remarks;        //货单备注
    private String shdwId;        //收货单位
    private String shipperId;
    private String shipperName;        //发货单位名称
    private String shipperPhone;        //发货单位联系电话
    private String startPlaceId;        //发货地ID
    private String subsidyTotalMoney;
    /**
     * surplusWeight and totalWeight are separate strings; nothing here keeps surplus at or below
     * total.
     */
    private String surplusWeight;
    private String totalWeight;        //装车吨数
    /**
     * A count kept as text. Integer.parseInt throws NumberFormatException on an empty or
     * non-numeric string, so callers must guard before parsing.
     */
    private String transportCount;        //装包数
    /**
     * transportState and goodsState are independent free-text states; the class never updates one
     * from the other.
     */
    private String transportState;
    private String unitPrice;
    /**
     * Stored and returned only; this class neither compares nor increments it.
     */
    private String version;        //乐观锁

    /**
     * Returns 0 both for an explicit zero and for a record where autoPay was never set, since the
     * field is a primitive int.
     */
    public int getAutoPay() {
        return autoPay;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public String getBrokerImgUrl() {
        return brokerImgUrl;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerNumber() {
        return brokerNumber;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeductionsInfo() {
        return deductionsInfo;
    }

    public String getDeductionsType() {
        return deductionsType;
    }

    public String getEndPlaceId() {
        return endPlaceId;
    }

    public String getFhdwId() {
        return fhdwId;
    }

    /**
     * Returns null when unset. A caller parsing it should check first, since new BigDecimal(null)
     * throws.
     */
    public String getFixedAmount() {
        return fixedAmount;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreightMoney() {
        return freightMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsState() {
        return goodsState;
    }

    public String getId() {
        return id;
    }

    public String getInfoFee() {
        return infoFee;
    }

    public String getLoadingEndTime() {
        return loadingEndTime;
    }

    public String getLoadingStartTime() {
        return loadingStartTime;
    }

    public String getNoDeductionsWeight() {
        return noDeductionsWeight;
    }

    public String getOilFee() {
        return oilFee;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPdyId() {
        return pdyId;
    }

    public String getPdyName() {
        return pdyName;
    }

    public String getPdyPhone() {
        return pdyPhone;
    }

    public String getRangeType() {
        return rangeType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShdwId() {
        return shdwId;
    }

    public String getShipperId() {
        return shipperId;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getShipperPhone() {
        return shipperPhone;
    }

    public String getStartPlaceId() {
        return startPlaceId;
    }

    public String getSubsidyTotalMoney() {
        return subsidyTotalMoney;
    }

    public String getSurplusWeight() {
        return surplusWeight;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getTransportCount() {
        return transportCount;
    }

    public String getTransportState() {
        return transportState;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     * Returns the string exactly as last set, with no normalisation.
     */
    public String getVersion() {
        return version;
    }

    /**
     * All setters from here on assign the argument directly, with no null, empty, range or format
     * checks.
     */
    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setBrokerImgUrl(String brokerImgUrl) {
        this.brokerImgUrl = brokerImgUrl;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setBrokerNumber(String brokerNumber) {
        this.brokerNumber = brokerNumber;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeductionsInfo(String deductionsInfo) {
        this.deductionsInfo = deductionsInfo;
    }

    public void setDeductionsType(String deductionsType) {
        this.deductionsType = deductionsType;
    }

    public void setEndPlaceId(String endPlaceId) {
        this.endPlaceId = endPlaceId;
    }

    public void setFhdwId(String fhdwId) {
        this.fhdwId = fhdwId;
    }

    public void setFixedAmount(String fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setFreightMoney(String freightMoney) {
        this.freightMoney = freightMoney;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsState(String goodsState) {
        this.goodsState = goodsState;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * infoFee is separate from freightMoney; neither setter adjusts the other field.
     */
    public void setInfoFee(String infoFee) {
        this.infoFee = infoFee;
    }

    public void setLoadingEndTime(String loadingEndTime) {
        this.loadingEndTime = loadingEndTime;
    }

    public void setLoadingStartTime(String loadingStartTime) {
        this.loadingStartTime = loadingStartTime;
    }

    public void setNoDeductionsWeight(String noDeductionsWeight) {
        this.noDeductionsWeight = noDeductionsWeight;
    }

    public void setOilFee(String oilFee) {
        this.oilFee = oilFee;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPdyId(String pdyId) {
        this.pdyId = pdyId;
    }

    public void setPdyName(String pdyName) {
        this.pdyName = pdyName;
    }

    public void setPdyPhone(String pdyPhone) {
        this.pdyPhone = pdyPhone;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShdwId(String shdwId) {
        this.shdwId = shdwId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    public void setStartPlaceId(String startPlaceId) {
        this.startPlaceId = startPlaceId;
    }

    public void setSubsidyTotalMoney(String subsidyTotalMoney) {
        this.subsidyTotalMoney = subsidyTotalMoney;
    }

    public void setSurplusWeight(String surplusWeight) {
        this.surplusWeight = surplusWeight;
    }

    /**
     * Setting totalWeight does not update surplusWeight or noDeductionsWeight.
     */
    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setTransportCount(String transportCount) {
        this.transportCount = transportCount;
    }

    public void setTransportState(String transportState) {
        this.transportState = transportState;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Overwrites the version as given, without comparing it to the previous value.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
