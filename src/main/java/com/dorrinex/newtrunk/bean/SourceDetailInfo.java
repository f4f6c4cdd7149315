/*
 * Holds the detail of one freight source listing: route endpoints, places and coordinates,
 * shipper, broker and follow-up staff contacts, pricing, subsidy, reward and unloading-code
 * settings. Most values are kept as strings, including weights, amounts and coordinates, and only
 * getWbpStr and getUnitValue derive display text from them. Some fields are public and read
 * directly, such as the route pieces, freightRule, totalPackages and totalBulk, while the rest sit
 * behind plain getters and setters. Int fields read 0 until set, which for the documented 0/1
 * flags means the off state. The nested VehicleTeamListBean and GoodsUsersListBean describe list
 * entries and implement Serializable like the outer class.
 */
package com.dorrinex.newtrunk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and List null
 * and every int 0 until a setter, a direct assignment or deserialization fills it.
 */
public class SourceDetailInfo implements Serializable {

    private String brokerImgUrl;
    private String brokerNumber;
    private String surplus;
    private String loadedWeight;
    private String orgName;
    private String fixedAmount;
    private String brokerId;
    private String supplier;
    /**
     * Int flag whose values are not defined in this class; it reads 0 until set.
     */
    private int rewardFlag;
    private String smallChange;
    private String smallChangeInfo;
    private String threshold;

    private String brokerGrade;
    private String brokerName;
    private int autoPay;

    /**
     * The route pieces are public and have no accessors, so callers read and assign them directly;
     * each is plain text and null until set.
     */
    public String endCity;
    public String endProvince;
    public String endCounty;
    public String startCity;
    public String startProvince;
    public String startCounty;
    public String startAddressDetail;
    public String endAddressDetail;
    /**
     * Any value outside 1 to 4, including the unset default 0, makes getUnitValue return the
     * negotiable-price text instead of a unit price.
     */
    public int freightRule;
    /**
     * Stored as text but parsed with Double.valueOf in getWbpStr, so when not empty it must hold a
     * decimal number.
     */
    public  String totalPackages ;    //总件数
    public  String totalBulk ;    //总方数
    /**
     * Private, unlike the two counts above, and reached from outside only through getTotalWeight
     * and setTotalWeight.
     */
    private  String totalWeight;    //总吨数

    public int getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public int getAutoPay() {
        return autoPay;
    }

    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    private String startPlaceRemark;
    private String endPlaceRemark;
    private String routeId;

    public String getSubsidyTotalMoney() {
        return subsidyTotalMoney;
    }

    public void setSubsidyTotalMoney(String subsidyTotalMoney) {
        this.subsidyTotalMoney = subsidyTotalMoney;
    }

    private String subsidyTotalMoney;
    /**
     * 补贴显示状态 0 不显示  1显示
     */
    private int subsidy;
    /**
     * Amount text kept apart from the subsidy flag; this class does not consult the flag, so
     * whoever shows the amount reads getSubsidy to decide.
     */
    private String subsidyMoney;

    /**
     * The list getters return the stored list object itself, the same reference the setter
     * received, and each list is null until set.
     */
    private List<VehicleTeamListBean> vehicleTeamList;

    private List<RewardBean> randRewardList;

    public String getRewardRule() {
        return rewardRule;
    }

    public void setRewardRule(String rewardRule) {
        this.rewardRule = rewardRule;
    }

    private String rewardRule;

    public List<RewardBean> getRandRewardList() {
        return randRewardList;
    }

    public void setRandRewardList(List<RewardBean> randRewardList) {
        this.randRewardList = randRewardList;
    }

    public List<VehicleTeamListBean> getVehicleTeamList() {
        return vehicleTeamList;
    }

    public void setVehicleTeamList(List<VehicleTeamListBean> vehicleTeamList) {
        this.vehicleTeamList = vehicleTeamList;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSmallChange() {
        return smallChange;
    }

    public void setSmallChange(String smallChange) {
        this.smallChange = smallChange;
    }

    public String getSmallChangeInfo() {
        return smallChangeInfo;
    }

    public void setSmallChangeInfo(String smallChangeInfo) {
        this.smallChangeInfo = smallChangeInfo;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    private List<GoodsUsersListBean> goodsUsersList;

    public String getStartPlaceRemark() {
        return startPlaceRemark;
    }

    public void setStartPlaceRemark(String startPlaceRemark) {
        this.startPlaceRemark = startPlaceRemark;
    }

    public String getEndPlaceRemark() {
        return endPlaceRemark;
    }

    public void setEndPlaceRemark(String endPlaceRemark) {
        this.endPlaceRemark = endPlaceRemark;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(int subsidy) {
        this.subsidy = subsidy;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public void setSubsidyMoney(String subsidyMoney) {
        this.subsidyMoney = subsidyMoney;
    }

    private int exclusive;

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * 是否需要上传卸货码 0 不需要  1需要
     */
    private int bdUpload;
    /**
     * 卸货码是否已上传 0 未上传  1上传
     */
    private int endPlaceUploadBd;

    /**
     * Read together with getEndPlaceUploadBd: 1 here and 0 there means an unloading code is
     * required but has not been uploaded yet.
     */
    public int getBdUpload() {
        return bdUpload;
    }

    public void setBdUpload(int bdUpload) {
        this.bdUpload = bdUpload;
    }

    public int getEndPlaceUploadBd() {
        return endPlaceUploadBd;
    }

    public void setEndPlaceUploadBd(int endPlaceUploadBd) {
        this.endPlaceUploadBd = endPlaceUploadBd;
    }

    /**
     * 在场时间  0 不显示 1 显示
     */
    private int entry;

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public int getEndPlaceAuto() {
        return endPlaceAuto;
    }

    public void setEndPlaceAuto(int endPlaceAuto) {
        this.endPlaceAuto = endPlaceAuto;
    }

    private int endPlaceAuto;

    //未运单号运单
    private String noTransNum;

    public String getNoTransNum() {
        return noTransNum;
    }

    public void setNoTransNum(String noTransNum) {
        this.noTransNum = noTransNum;
    }

    /**
     * Builds a compact quantity label by appending, in the fixed order pieces, cubic meters, tons,
     * each value that is non-empty and parses above zero, followed by its unit character. For
     * example totalPackages "10", totalBulk "0" and totalWeight "25.5" give "10件25.5吨", since the
     * zero bulk is skipped. The original text is appended, not the parsed number, so "10.0" stays
     * "10.0". If all three are null, empty or not positive the result is the empty string;
     * non-empty text that is not a number makes Double.valueOf throw NumberFormatException.
     */
    public String getWbpStr() {
        // Starts empty so that a listing with no positive quantity yields an empty label rather
        // than null.
        String str_wbp = "";
        // TextUtils.isEmpty runs first so that null or empty text never reaches Double.valueOf,
        // which throws on both.
        if (!TextUtils.isEmpty(totalPackages) && Double.valueOf(totalPackages) > 0) {
            str_wbp = str_wbp + totalPackages + "件";
        }
        if (!TextUtils.isEmpty(totalBulk) && Double.valueOf(totalBulk) > 0) {
            str_wbp = str_wbp + totalBulk + "方";
        }
        if (!TextUtils.isEmpty(totalWeight) && Double.valueOf(totalWeight) > 0) {
            // Appends the getter's value, which is the same totalWeight field tested in the
            // condition.
            str_wbp = str_wbp + getTotalWeight() + "吨";
        }
        return str_wbp;
    }


    /**
     * One vehicle team entry of vehicleTeamList, given by id, name and vehicle count; Serializable
     * so it is written along with the outer object.
     */
    public static class VehicleTeamListBean implements Serializable {

        private String id;
        private String teamName;
        /**
         * Vehicle count as an int, 0 when unset.
         */
        private int vehicleNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public int getVehicleNum() {
            return vehicleNum;
        }

        public void setVehicleNum(int vehicleNum) {
            this.vehicleNum = vehicleNum;
        }
    }

    public String getStartPlaceLatitude() {
        return startPlaceLatitude;
    }

    public void setStartPlaceLatitude(String startPlaceLatitude) {
        this.startPlaceLatitude = startPlaceLatitude;
    }

    public String getStartPlaceLongitude() {
        return startPlaceLongitude;
    }

    public void setStartPlaceLongitude(String startPlaceLongitude) {
        this.startPlaceLongitude = startPlaceLongitude;
    }

    public String getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(String freightMoney) {
        this.freightMoney = freightMoney;
    }

    public String getLoadedWeight() {
        return loadedWeight;
    }

    public void setLoadedWeight(String loadedWeight) {
        this.loadedWeight = loadedWeight;
    }

    private String freightMoney;


    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    private String freight;

    public String getDeductionsType() {
        return deductionsType;
    }

    public void setDeductionsType(String deductionsType) {
        this.deductionsType = deductionsType;
    }

    private String deductionsType;

    public String getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(String fixedAmount) {
        this.fixedAmount = fixedAmount;
    }


    /**
     * Weight text kept as delivered and not parsed anywhere in this class.
     */
    private String noDeductionsWeight;

    public String getNoDeductionsWeight() {
        return noDeductionsWeight;
    }

    public void setNoDeductionsWeight(String noDeductionsWeight) {
        this.noDeductionsWeight = noDeductionsWeight;
    }


    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEndPlaceLatitude() {
        return endPlaceLatitude;
    }

    public void setEndPlaceLatitude(String endPlaceLatitude) {
        this.endPlaceLatitude = endPlaceLatitude;
    }

    public String getEndPlaceLongitude() {
        return endPlaceLongitude;
    }

    public void setEndPlaceLongitude(String endPlaceLongitude) {
        this.endPlaceLongitude = endPlaceLongitude;
    }

    /**
     * Coordinates are stored as text, so any map or distance use has to parse them first; each is
     * null until set.
     */
    private String endPlaceLatitude;
    private String endPlaceLongitude;
    private String startPlaceLatitude;
    private String startPlaceLongitude;

    /**
     * Kept apart from surplus, which has its own getter; the class does not relate or compute
     * either value.
     */
    public String getSurplusWeight() {
        return surplusWeight;
    }

    public void setSurplusWeight(String surplusWeight) {
        this.surplusWeight = surplusWeight;
    }

    private String surplusWeight;


    public String getBrokerImgUrl() {
        return brokerImgUrl;
    }


    public void setBrokerImgUrl(String brokerImgUrl) {
        this.brokerImgUrl = brokerImgUrl;
    }


    public String getBrokerGrade() {
        return brokerGrade;
    }

    public void setBrokerGrade(String brokerGrade) {
        this.brokerGrade = brokerGrade;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerNumber() {
        return brokerNumber;
    }

    public void setBrokerNumber(String brokerNumber) {
        this.brokerNumber = brokerNumber;
    }

    // *货单创建时间(BD号)
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    // * 扣款信息
    private String deductionsInfo;

    public String getDeductionsInfo() {
        return deductionsInfo;
    }

    public void setDeductionsInfo(String deductionsInfo) {
        this.deductionsInfo = deductionsInfo;
    }

    // * 卸货地全称
    private String endPlaceFullName;

    public String getEndPlaceFullName() {
        return endPlaceFullName;
    }

    public void setEndPlaceFullName(String endPlaceFullName) {
        this.endPlaceFullName = endPlaceFullName;
    }
    // * 卸货地id
    private String endPlaceId;

    public String getEndPlaceId() {
        return endPlaceId;
    }

    public void setEndPlaceId(String endPlaceId) {
        this.endPlaceId = endPlaceId;
    }

    // * 卸货地名
    private String endPlaceName;

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public void setEndPlaceName(String endPlaceName) {
        this.endPlaceName = endPlaceName;
    }

    // 回单地ID
    private String fhdwId;

    public String getFhdwId() {
        return fhdwId;
    }

    public void setFhdwId(String fhdwId) {
        this.fhdwId = fhdwId;
    }

    // * 回单地址
    private String fhdwName;

    public String getFhdwName() {
        return fhdwName;
    }

    public void setFhdwName(String fhdwName) {
        this.fhdwName = fhdwName;
    }

    // * 货物名称
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    // * 货品ID
    private String goodsNumber;

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    // * 货品当前状态（1：调度，2：售卖，3：下架，4：抢单，5：后台调度中，6：移出抢单， 7已调度完成）
    private int goodsState;

    /**
     * Stored as an int, so the state codes listed above compare as numbers; 0, the unset default,
     * is not one of them.
     */
    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }


    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    //信息费比例
    private String infoFee;

    /**
     * The ratio is kept as text and never parsed in this class.
     */
    public String getInfoFee() {
        return infoFee;
    }

    public void setInfoFee(String infoFee) {
        this.infoFee = infoFee;
    }

    // * 装货截止时间
    private String loadingEndTime;

    public String getLoadingEndTime() {
        return loadingEndTime;
    }

    public void setLoadingEndTime(String loadingEndTime) {
        this.loadingEndTime = loadingEndTime;
    }

    // * 装货开始时间
    private String loadingStartTime;

    public String getLoadingStartTime() {
        return loadingStartTime;
    }

    public void setLoadingStartTime(String loadingStartTime) {
        this.loadingStartTime = loadingStartTime;
    }


    /**
     * 是否含油费(1：是 0：否)
     */
    private int oilFee;


    public int getOilFee() {
        return oilFee;
    }

    public void setOilFee(int oilFee) {
        this.oilFee = oilFee;
    }

    // 跟单业务员ID
    private String pdyId;

    public String getPdyId() {
        return pdyId;
    }

    public void setPdyId(String pdyId) {
        this.pdyId = pdyId;
    }

    // 跟单业务员名称
    private String pdyName;

    public String getPdyName() {
        return pdyName;
    }

    public void setPdyName(String pdyName) {
        this.pdyName = pdyName;
    }

    // 跟单业务员电话
    private String pdyPhone;

    public String getPdyPhone() {
        return pdyPhone;
    }

    public void setPdyPhone(String pdyPhone) {
        this.pdyPhone = pdyPhone;
    }

    //是否为区域运输（0 否 1是）
    private int rangeType;

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    // * 货单备注
    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    // * 收货地ID
    private String shdwId;


    public String getShdwId() {
        return shdwId;
    }

    public void setShdwId(String shdwId) {
        this.shdwId = shdwId;
    }

    // * 收货地名称
    private String shdwName;

    public String getShdwName() {
        return shdwName;
    }

    public void setShdwName(String shdwName) {
        this.shdwName = shdwName;
    }

    // * 货主ID
    private String shipperId;

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    // * 货主公司名称
    private String shipperName;

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    // * 货主紧急联系电话
    private String shipperPhone;


    public String getShipperPhone() {
        return shipperPhone;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    // * 装货地全称
    private String startPlaceFullName;

    public String getStartPlaceFullName() {
        return startPlaceFullName;
    }

    public void setStartPlaceFullName(String startPlaceFullName) {
        this.startPlaceFullName = startPlaceFullName;
    }

    // * 装货地ID
    private String startPlaceId;

    public String getStartPlaceId() {
        return startPlaceId;
    }

    public void setStartPlaceId(String startPlaceId) {
        this.startPlaceId = startPlaceId;
    }

    // * 装货地名称
    private String startPlaceName;

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public void setStartPlaceName(String startPlaceName) {
        this.startPlaceName = startPlaceName;
    }

    //平日剩余吨数
    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }


    // 总重量
    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    //     * 货品运输状态
    private int transportState;

    /**
     * Int state with no codes listed in this class; it reads 0 until set.
     */
    public int getTransportState() {
        return transportState;
    }

    public void setTransportState(int transportState) {
        this.transportState = transportState;
    }


    /**
     * Price text that getUnitValue inserts as is, without formatting or rounding.
     */
    private String unitPrice;

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    //    1按吨运输 2按方运输 3按件运输 4按趟运输 其他面议
    public String getUnitValue() {
        // For freightRule 2 and unitPrice "35" the result is "¥ 35/方". The price is concatenated
        // without any check, so a null unitPrice appears as the text null in the four unit cases,
        // while freightRule 0, the unset default, gives the negotiable text even when a price is
        // present.
        String str_wbp;
        if (freightRule == 1) {
            str_wbp = "¥ " + unitPrice + "/吨";
        } else if (freightRule == 2) {
            str_wbp = "¥ " + unitPrice + "/方";
        } else if (freightRule == 3) {
            str_wbp = "¥ " + unitPrice + "/件";
        } else if (freightRule == 4) {
            str_wbp = "¥ " + unitPrice + "/趟";
        } else {
            str_wbp = "价格面议";
        }
        return str_wbp;
    }

    /**
     * One entry of goodsUsersList linking a user, by id, name and phone, to a goods id and an int
     * type.
     */
    public static class GoodsUsersListBean implements Serializable {
        private String goodsId;
        /**
         * Gson fills recordId from the JSON key id and writes it back under that key; from outside
         * it is reached only through getIdX and setIdX.
         */
        @SerializedName("id")
        private String recordId;
        /**
         * Int kind with no codes given in this class; 0 when unset.
         */
        private int type;
        private String userId;
        private String userPhone;
        private String userName;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getIdX() {
            return recordId;
        }

        public void setIdX(String idX) {
            this.recordId = idX;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    public List<GoodsUsersListBean> getGoodsUsersList() {
        return goodsUsersList;
    }

    public void setGoodsUsersList(List<GoodsUsersListBean> goodsUsersList) {
        this.goodsUsersList = goodsUsersList;
    }

}
