/*
 * Models one page of goods listings as plain data. The outer type keeps four int paging counters
 * and a list of RecordsBean entries. Each record holds its values mostly as strings, including
 * amounts, codes, times and coordinates. Only getWbpStr parses any of them, turning the package,
 * bulk and weight strings into one display label, while equals and hashCode identify a record by
 * its id and goodsName pair. Two nested types carry the price changes and users attached to a
 * record, and every type here is mutable through setters with no validation and implements
 * Serializable.
 */
package com.dorrinex.newtrunk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The page wrapper stores its counters and list exactly as set, and nothing relates records.size()
 * to size or total, so code that needs the item count should read the list itself. Serializing a
 * page also needs the List implementation stored in records to be serializable, not just the
 * element types.
 */
public class HomeListInfo implements Serializable {

    /**
     * Like the other int counters this defaults to 0 when never set, so a 0 cannot be told apart
     * from a value that was never supplied.
     */
    private int current;
    private int pages;
    /**
     * size, total and pages are independent ints and nothing here derives one from another, so
     * total 25 with size 10 does not force pages to 3.
     */
    private int size;
    private int total;
    /**
     * Stays null until setRecords is called; getRecords hands back this same reference, so edits
     * made through it change the page.
     */
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One listing; equality and hashing depend only on id and goodsName, so two records with the
     * same pair count as equal even when every other field differs.
     */
    public static class RecordsBean implements Serializable {
        /**
         * Public and without accessors, unlike most fields here, so it is read and written
         * directly; 0 is both the int default and one of the documented states.
         */
        public int freightRule;//按回单状态：0，投保单未上传：1 ，等待扣款  2，已扣款

        /**
         * Reads rewardFlag, which is declared further down; Java lets methods use fields declared
         * later in the class body, so the scattered declaration order has no effect.
         */
        public int getRewardFlag() {
            return rewardFlag;
        }

        public void setRewardFlag(int rewardFlag) {
            this.rewardFlag = rewardFlag;

        }

        /**
         * Public text fields that getWbpStr parses with Double.valueOf, so each must be null,
         * empty or numeric text.
         */
        public String totalPackages;//总件数
        public String totalBulk;//总方数

        /**
         * 拼接件数、方数、吨数的展示文本，只拼接大于0的项
         */
        public String getWbpStr() {
            // Appends pieces to an empty string in the fixed order packages, bulk, weight, leaving
            // out any that is null, empty or not above zero; with totalPackages "10", totalBulk
            // "0" and totalWeight "25.5" the result is "10件25.5吨", and with none qualifying it is
            // the empty string.
            String weightStr = "";
            // isEmpty is tested first so a null or empty value never reaches Double.valueOf; any
            // other non-numeric text, such as a value with a unit attached, makes Double.valueOf
            // throw NumberFormatException out of this method.
            if (!TextUtils.isEmpty(totalPackages) && Double.valueOf(totalPackages) > 0)
                weightStr += totalPackages + "件";
            // The raw string is appended, not the parsed number, so "3.50" is shown as written;
            // parsing only decides whether the piece appears.
            if (!TextUtils.isEmpty(totalBulk) && Double.valueOf(totalBulk) > 0)
                weightStr += totalBulk + "方";
            // The test reads the totalWeight field while the text comes from getTotalWeight, which
            // returns that same field.
            if (!TextUtils.isEmpty(totalWeight) && Double.valueOf(totalWeight) > 0)
                weightStr += getTotalWeight() + "吨";
            // Pieces are joined with no separator, so only the unit characters mark where one
            // number ends and the next begins.
            return weightStr;
        }

        /**
         * Private with accessors, while freightRule and the two totals are public fields; a
         * missing value reads as the int default 0.
         */
        private int rewardFlag;//0没有参与活动 1参与活动
        private String startPlaceRemark;
        private String endPlaceRemark;
        private String routeId;//线路编号
        /**
         * Kept as text like freight, unitPrice and the weight fields, so callers must parse it
         * before any arithmetic.
         */
        private String subsidyMoney;//补贴金额
        /**
         * These six place fields are declared only here; the block comment further down lists them
         * again, but the field block under it does not redeclare them.
         */
        private String startCity; //出发地市
        private String startProvince; //出发地省份
        private String endCity;// 目的地市
        private String endProvince;// 目的地省份
        private String startCounty;//出发地区/县
        private String endCounty;//目的地区/县
        /**
         * exclusive and subsidy are int flags and compare numerically, whereas the state and type
         * codes further down are strings and need equals.
         */
        private int exclusive;//0不是专线 1是专线

        private int subsidy;//0不是补贴号 1是补贴号

        /**
         * Holds boxed Doubles, so an element may be null and unboxing it throws
         * NullPointerException; nothing here fixes the list length or the order of its values.
         */
        private List<Double> position;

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

        public String getSubsidyMoney() {
            return subsidyMoney;
        }

        public void setSubsidyMoney(String subsidyMoney) {
            this.subsidyMoney = subsidyMoney;
        }

        public int getSubsidy() {
            return subsidy;
        }

        public void setSubsidy(int subsidy) {
            this.subsidy = subsidy;
        }

        public int getExclusive() {
            return exclusive;
        }

        public void setExclusive(int exclusive) {
            this.exclusive = exclusive;
        }

        @Override
        public int hashCode() {
            // String concatenation turns a null id or goodsName into the text "null", so this
            // never throws; id "12" with goodsName "coal" hashes as "12coal", and id "1" with
            // "2coal" yields the same hash, which the hash contract allows because equals still
            // separates them. Both parts have setters, so changing id or goodsName while a record
            // is in a HashSet or is a HashMap key leaves it under its old hash and lookups miss
            // it.
            return (id + goodsName).hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Expects o to be a non-null RecordsBean and this record to hold non-null id and
            // goodsName.
            RecordsBean otherBean = (RecordsBean) o;
            // Requiring both strings equal keeps this consistent with hashCode, since the same
            // pair always concatenates to the same text; List.contains, indexOf and remove use
            // this method, so two listings sharing id and goodsName are treated as one entry
            // there.
            return this.id.equals(otherBean.id) && this.goodsName.equals(otherBean.goodsName);
        }

        /**
         * 是否自动出发地 1自动 0非自动
         */
        private int endPlaceAuto;

        /**
         * Returns the stored int as is; nothing keeps it to the 1 and 0 described above.
         */
        public int getEndPlaceAuto() {
            return endPlaceAuto;
        }

        public void setEndPlaceAuto(int endPlaceAuto) {
            this.endPlaceAuto = endPlaceAuto;
        }

        /**
         * brokerId : 经纪人ID
         * brokerImgUrl : 头像地址
         * brokerName : 姓名
         * brokerNumber : 工号
         * brokerPhone : 经纪人电话
         * createTime : 创建时间
         * deductionsInfo : 扣点设置
         * deductionsType : 扣点方式:0混合扣点(百分比),1差价扣点(费用),2整车扣费(费用)
         * endCity : 目的省的城市
         * endCounty : 目的省的城市区域
         * endPlaceFullName : 目的地全地名
         * endPlaceId : 目的地Id
         * endPlaceLatitude : 目的地纬度
         * endPlaceLongitude : 目的地经度
         * endPlaceName : 目的地名称
         * endProvince : 目的省份
         * fhdwId : 发货单位ID
         * fhdwName : 发货单位名称
         * fixedAmount : 固定金额
         * freight : 运费
         * goodsName : 获取货源名称
         * goodsNumber : 货物编号
         * goodsState : 货物状态:0发布中,1配载中,2在途,3卸货,4完成
         * id : 族群货源ID
         * infoFee : 信息费
         * loadedWeight : 实运吨数
         * loadingEndTime : 装货结束时间
         * loadingStartTime : 装货开始时间
         * noDeductionsWeight : 预估司机享受整车扣费的吨数
         * oilFee : 油气费用
         * operationTime : 操作时间
         * orgName : 机构名称
         * pdyId : 所属机构ID
         * pdyName : 所属机构名称
         * pdyPhone : 所属机构电话
         * rangeType : 范围类型:1城市,2专线,3机构,4瞄杆
         * rechargeTime : 信息费充值到账时间
         * remarks : 备注:客户留言:发货点可装货货主留言:货源备注
         * shdwId : 收货单位Id
         * shdwName : 收货单位名称
         * shipperId : 货主ID
         * shipperName : 货主名称
         * shipperPhone : 货主电话
         * startCity : 出发地的省2城市
         * startCounty : 出发地省3区域
         * startPlaceFullName : 出发地全地名
         * startPlaceId : 出发地Id
         * startPlaceLatitude : 出发地纬度
         * startPlaceLongitude : 出发地经度
         * startPlaceName : 出发地名称
         * startProvince : 出发地省份
         * supplementFreight : 补充运费
         * supplementState : 运费补款状态1未付款0已付款
         * surplusWeight : 剩余运量
         * totalWeight : 货源吨数
         * transportCount : 在途运输单数量
         * transportState : 在途运输单当前状态(1挂靠司机,2货源匹配,3司机报到,4装货中,5发车,6在途,7卸货,8已卸货,9交接回单,10交接中)
         * unitPrice : 运费单价:元/吨
         * goodsRepriceVOList : [{"changeTime":"执行时间","goodsId":"货源ID","id":"货源调价表ID","reprice":"调价金额"}]
         * goodsUsersList : [{"goodsId":"货源信息ID","type":"用户类型  1:货主,2:经纪人","userId":" 用户ID","userName":"用户姓名","userPhone":"用户电话"}]
         */

        private String brokerId;
        /**
         * From brokerId on, every value is kept as the string received, including ids, times,
         * coordinates and amounts; apart from totalWeight inside getWbpStr, nothing in this class
         * parses them.
         */
        private String brokerImgUrl;
        private String brokerName;
        private String brokerNumber;
        private String brokerPhone;
        private String createTime;
        private String deductionsInfo;
        /**
         * The code values listed in the block comment above are stored as strings, so compare with
         * equals against "0", "1" or "2" rather than as ints; goodsState, rangeType,
         * supplementState and transportState work the same way.
         */
        private String deductionsType;
        private String endPlaceFullName;
        private String endPlaceId;
        /**
         * Coordinates are strings too and must be parsed before numeric use; the start pair
         * further down is stored the same way.
         */
        private String endPlaceLatitude;
        private String endPlaceLongitude;
        private String endPlaceName;
        private String fhdwId;
        private String fhdwName;
        private String fixedAmount;
        private String freight;
        /**
         * One half of the identity pair that equals and hashCode use.
         */
        private String goodsName;
        private String goodsNumber;
        private String goodsState;
        /**
         * The other half of the identity pair, together with goodsName.
         */
        private String id;
        private String infoFee;
        private String loadedWeight;
        private String loadingEndTime;
        private String loadingStartTime;
        private String noDeductionsWeight;
        private String oilFee;
        private String operationTime;
        private String orgName;
        private String pdyId;
        private String pdyName;
        private String pdyPhone;
        private String rangeType;
        private String rechargeTime;
        private String remarks;
        private String shdwId;
        private String shdwName;
        private String shipperId;
        private String shipperName;
        private String shipperPhone;
        private String startPlaceFullName;
        private String startPlaceId;
        private String startPlaceLatitude;
        private String startPlaceLongitude;
        private String startPlaceName;
        private String supplementFreight;
        private String supplementState;
        private String surplusWeight;
        /**
         * Also read by getWbpStr, which needs it to be null, empty or numeric text.
         */
        private String totalWeight;
        private String transportCount;
        private String transportState;
        private String unitPrice;
        /**
         * Both nested lists stay null until set; their element types are the two static classes at
         * the end of this record.
         */
        private List<GoodsRepriceVOListBean> goodsRepriceVOList;
        private List<GoodsUsersListBean> goodsUsersList;

        public String getBrokerId() {
            return brokerId;
        }

        public void setBrokerId(String brokerId) {
            this.brokerId = brokerId;
        }

        public String getBrokerImgUrl() {
            return brokerImgUrl;
        }

        public void setBrokerImgUrl(String brokerImgUrl) {
            this.brokerImgUrl = brokerImgUrl;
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

        public String getBrokerPhone() {
            return brokerPhone;
        }

        public void setBrokerPhone(String brokerPhone) {
            this.brokerPhone = brokerPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDeductionsInfo() {
            return deductionsInfo;
        }

        public void setDeductionsInfo(String deductionsInfo) {
            this.deductionsInfo = deductionsInfo;
        }

        public String getDeductionsType() {
            return deductionsType;
        }

        public void setDeductionsType(String deductionsType) {
            this.deductionsType = deductionsType;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getEndCounty() {
            return endCounty;
        }

        public void setEndCounty(String endCounty) {
            this.endCounty = endCounty;
        }

        public String getEndPlaceFullName() {
            return endPlaceFullName;
        }

        public void setEndPlaceFullName(String endPlaceFullName) {
            this.endPlaceFullName = endPlaceFullName;
        }

        public String getEndPlaceId() {
            return endPlaceId;
        }

        public void setEndPlaceId(String endPlaceId) {
            this.endPlaceId = endPlaceId;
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

        public String getEndPlaceName() {
            return endPlaceName;
        }

        public void setEndPlaceName(String endPlaceName) {
            this.endPlaceName = endPlaceName;
        }

        public String getEndProvince() {
            return endProvince;
        }

        public void setEndProvince(String endProvince) {
            this.endProvince = endProvince;
        }

        public String getFhdwId() {
            return fhdwId;
        }

        public void setFhdwId(String fhdwId) {
            this.fhdwId = fhdwId;
        }

        public String getFhdwName() {
            return fhdwName;
        }

        public void setFhdwName(String fhdwName) {
            this.fhdwName = fhdwName;
        }

        public String getFixedAmount() {
            return fixedAmount;
        }

        public void setFixedAmount(String fixedAmount) {
            this.fixedAmount = fixedAmount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getGoodsState() {
            return goodsState;
        }

        public void setGoodsState(String goodsState) {
            this.goodsState = goodsState;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInfoFee() {
            return infoFee;
        }

        public void setInfoFee(String infoFee) {
            this.infoFee = infoFee;
        }

        public String getLoadedWeight() {
            return loadedWeight;
        }

        public void setLoadedWeight(String loadedWeight) {
            this.loadedWeight = loadedWeight;
        }

        public String getLoadingEndTime() {
            return loadingEndTime;
        }

        public void setLoadingEndTime(String loadingEndTime) {
            this.loadingEndTime = loadingEndTime;
        }

        public String getLoadingStartTime() {
            return loadingStartTime;
        }

        public void setLoadingStartTime(String loadingStartTime) {
            this.loadingStartTime = loadingStartTime;
        }

        public String getNoDeductionsWeight() {
            return noDeductionsWeight;
        }

        public void setNoDeductionsWeight(String noDeductionsWeight) {
            this.noDeductionsWeight = noDeductionsWeight;
        }

        public String getOilFee() {
            return oilFee;
        }

        public void setOilFee(String oilFee) {
            this.oilFee = oilFee;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getPdyId() {
            return pdyId;
        }

        public void setPdyId(String pdyId) {
            this.pdyId = pdyId;
        }

        public String getPdyName() {
            return pdyName;
        }

        public void setPdyName(String pdyName) {
            this.pdyName = pdyName;
        }

        public String getPdyPhone() {
            return pdyPhone;
        }

        public void setPdyPhone(String pdyPhone) {
            this.pdyPhone = pdyPhone;
        }

        public String getRangeType() {
            return rangeType;
        }

        public void setRangeType(String rangeType) {
            this.rangeType = rangeType;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public void setRechargeTime(String rechargeTime) {
            this.rechargeTime = rechargeTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getShdwId() {
            return shdwId;
        }

        public void setShdwId(String shdwId) {
            this.shdwId = shdwId;
        }

        public String getShdwName() {
            return shdwName;
        }

        public void setShdwName(String shdwName) {
            this.shdwName = shdwName;
        }

        public String getShipperId() {
            return shipperId;
        }

        public void setShipperId(String shipperId) {
            this.shipperId = shipperId;
        }

        public String getShipperName() {
            return shipperName;
        }

        public void setShipperName(String shipperName) {
            this.shipperName = shipperName;
        }

        public String getShipperPhone() {
            return shipperPhone;
        }

        public void setShipperPhone(String shipperPhone) {
            this.shipperPhone = shipperPhone;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getStartCounty() {
            return startCounty;
        }

        public void setStartCounty(String startCounty) {
            this.startCounty = startCounty;
        }

        public String getStartPlaceFullName() {
            return startPlaceFullName;
        }

        public void setStartPlaceFullName(String startPlaceFullName) {
            this.startPlaceFullName = startPlaceFullName;
        }

        public String getStartPlaceId() {
            return startPlaceId;
        }

        public void setStartPlaceId(String startPlaceId) {
            this.startPlaceId = startPlaceId;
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

        public String getStartPlaceName() {
            return startPlaceName;
        }

        public void setStartPlaceName(String startPlaceName) {
            this.startPlaceName = startPlaceName;
        }

        public String getStartProvince() {
            return startProvince;
        }

        public void setStartProvince(String startProvince) {
            this.startProvince = startProvince;
        }

        public String getSupplementFreight() {
            return supplementFreight;
        }

        public void setSupplementFreight(String supplementFreight) {
            this.supplementFreight = supplementFreight;
        }

        public String getSupplementState() {
            return supplementState;
        }

        public void setSupplementState(String supplementState) {
            this.supplementState = supplementState;
        }

        public String getSurplusWeight() {
            return surplusWeight;
        }

        public void setSurplusWeight(String surplusWeight) {
            this.surplusWeight = surplusWeight;
        }

        /**
         * getWbpStr calls this for the weight text, so what it returns is what the label shows.
         */
        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getTransportCount() {
            return transportCount;
        }

        public void setTransportCount(String transportCount) {
            this.transportCount = transportCount;
        }

        public String getTransportState() {
            return transportState;
        }

        public void setTransportState(String transportState) {
            this.transportState = transportState;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public List<GoodsRepriceVOListBean> getGoodsRepriceVOList() {
            return goodsRepriceVOList;
        }

        public void setGoodsRepriceVOList(List<GoodsRepriceVOListBean> goodsRepriceVOList) {
            this.goodsRepriceVOList = goodsRepriceVOList;
        }

        public List<GoodsUsersListBean> getGoodsUsersList() {
            return goodsUsersList;
        }

        public void setGoodsUsersList(List<GoodsUsersListBean> goodsUsersList) {
            this.goodsUsersList = goodsUsersList;
        }

        /**
         * Returns the stored list itself, so a caller's edits change this record.
         */
        public List<Double> getPosition() {
            return position;
        }

        public void setPosition(List<Double> position) {
            this.position = position;
        }

        /**
         * One price change tied to a listing through goodsId; the amount in reprice stays a
         * string, and changeTime and executeTime are stored separately with no rule linking them.
         */
        public static class GoodsRepriceVOListBean implements Serializable {
            /**
             * changeTime : 执行时间
             * executeTime : 执行时间
             * goodsId : 货源ID
             * id : 货源调价表ID
             * reprice : 调价金额
             */

            private String changeTime;
            private String executeTime;
            private String goodsId;
            private String id;
            private String reprice;

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getExecuteTime() {
                return executeTime;
            }

            public void setExecuteTime(String executeTime) {
                this.executeTime = executeTime;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReprice() {
                return reprice;
            }

            public void setReprice(String reprice) {
                this.reprice = reprice;
            }
        }

        /**
         * One user attached to a listing through goodsId; unlike the string codes in RecordsBean,
         * its type is an int.
         */
        public static class GoodsUsersListBean implements Serializable {
            /**
             * goodsId : 货源信息ID
             * id : 货源用户ID
             * type : 用户类型
             * userId :  用户ID
             * userName : 用户姓名
             * userPhone : 用户电话
             */

            private String goodsId;
            private String id;
            /**
             * Defaults to 0, which neither documented user type uses, so a 0 here is not one of
             * those types.
             */
            private int type;
            private String userId;
            private String userName;
            private String userPhone;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
    }
}
