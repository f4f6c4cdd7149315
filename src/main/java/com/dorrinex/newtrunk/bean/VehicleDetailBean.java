/*
 * Holds the full record of one vehicle: plates, vehicle and energy type, model and brand, weights,
 * use, registration and issue details, road transport permit, image references with their URLs,
 * audit state and a few extra values. Most fields are private behind plain getters and setters.
 * The plate colour Str/Code pair, vehicleTypeCode, the energy type Str/Code pair, msg and isQyc
 * are public fields with no accessors. No field is transient and every one is a String, int or
 * boolean, so Java serialization writes all of them.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class VehicleDetailBean implements Serializable {

    private String vclTn;
    private String vin; //车架号

    private String mainPlate;       //主车牌
    private String trailerPlate;    //挂车牌
    private String vehicleTypeStr;  //车辆类型
    private String energyType;      //能源类型
    private String vclTpNm;         //车辆型号
    private String cmpNm;           //厂牌型号

    /**
     * Weights are kept as Strings, and nothing here parses them or converts units, so whatever
     * text the source supplied comes back unchanged.
     */
    private String ldTn;            //核定载重
    private String curbWeight;      //整备质量
    private String useCharacter;    //使用性质
    private String vclDrwTn;
    private String registerDate;    //注册日期

    private String issueUnit;       //发证单位
    private String issueDate;       //发证日期

    private String roadPermitLicence;       //道路运输证号
    private String roadOperatingPermit;

    /**
     * The image fields are split: mainImg, mainViceImg and roadPermitImg each have a separate Url
     * field, and each of the two is set on its own. Nothing here keeps them in step. trailerImg
     * and trailerViceImg have no Url field at all.
     */
    private String mainImg;
    private String mainImgUrl;

    private String mainViceImg;
    private String mainViceImgUrl;

    private String trailerImg;

    private String trailerViceImg;
    private String roadPermitImg;

    private String roadPermitImgUrl;

    /**
     * The Str and Code fields are independent values. Assigning a new code does not change the
     * matching text, so callers must set both when they want them to agree.
     */
    public String vehiclePlateColorStr;
    public String vehiclePlateColorCode;

    public String vehicleTypeCode;
    public String vehicleEnergyTypeStr;
    public String vehicleEnergyTypeCode;

    /**
     * These are primitive ints, so an instance whose setters were never called reports 0 for both
     * rather than an absent value.
     */
    private int auditState; //审核状态
    private int type;

    /**
     * msg and isQyc are public with no accessors; isQyc is false until assigned.
     */
    public String msg;
    public boolean isQyc;

    /**
     * Every accessor below only reads or assigns its backing field. None validates, trims or
     * rejects its argument, so a null passes straight through and is returned as null later.
     */
    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public String getMainViceImgUrl() {
        return mainViceImgUrl;
    }

    public void setMainViceImgUrl(String mainViceImgUrl) {
        this.mainViceImgUrl = mainViceImgUrl;
    }

    public String getCurbWeight() {
        return curbWeight;
    }

    public void setCurbWeight(String curbWeight) {
        this.curbWeight = curbWeight;
    }

    public String getVclTn() {
        return vclTn;
    }

    public void setVclTn(String vclTn) {
        this.vclTn = vclTn;
    }

    public String getVehicleTypeStr() {
        return vehicleTypeStr;
    }

    public void setVehicleTypeStr(String vehicleTypeStr) {
        this.vehicleTypeStr = vehicleTypeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getMainPlate() {
        return mainPlate;
    }

    public void setMainPlate(String mainPlate) {
        this.mainPlate = mainPlate;
    }

    public String getTrailerPlate() {
        return trailerPlate;
    }

    public void setTrailerPlate(String trailerPlate) {
        this.trailerPlate = trailerPlate;
    }

    public String getCmpNm() {
        return cmpNm;
    }

    public void setCmpNm(String cmpNm) {
        this.cmpNm = cmpNm;
    }

    public String getVclTpNm() {
        return vclTpNm;
    }

    public void setVclTpNm(String vclTpNm) {
        this.vclTpNm = vclTpNm;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public String getLdTn() {
        return ldTn;
    }

    public void setLdTn(String ldTn) {
        this.ldTn = ldTn;
    }

    public String getVclDrwTn() {
        return vclDrwTn;
    }

    public void setVclDrwTn(String vclDrwTn) {
        this.vclDrwTn = vclDrwTn;
    }

    public String getIssueUnit() {
        return issueUnit;
    }

    public void setIssueUnit(String issueUnit) {
        this.issueUnit = issueUnit;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getRoadPermitLicence() {
        return roadPermitLicence;
    }

    public void setRoadPermitLicence(String roadPermitLicence) {
        this.roadPermitLicence = roadPermitLicence;
    }

    /**
     * roadOperatingPermit is separate from roadPermitLicence, and setting one leaves the other as
     * it was.
     */
    public String getRoadOperatingPermit() {
        return roadOperatingPermit;
    }

    public void setRoadOperatingPermit(String roadOperatingPermit) {
        this.roadOperatingPermit = roadOperatingPermit;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getMainViceImg() {
        return mainViceImg;
    }

    public void setMainViceImg(String mainViceImg) {
        this.mainViceImg = mainViceImg;
    }

    public String getTrailerImg() {
        return trailerImg;
    }

    public void setTrailerImg(String trailerImg) {
        this.trailerImg = trailerImg;
    }

    public String getTrailerViceImg() {
        return trailerViceImg;
    }

    public void setTrailerViceImg(String trailerViceImg) {
        this.trailerViceImg = trailerViceImg;
    }

    public String getRoadPermitImg() {
        return roadPermitImg;
    }

    public void setRoadPermitImg(String roadPermitImg) {
        this.roadPermitImg = roadPermitImg;
    }

    /**
     * Serialization picks up fields whether or not they have accessors, so a new private field
     * still needs its own getter and setter written here to be reachable.
     */
    public String getRoadPermitImgUrl() {
        return roadPermitImgUrl;
    }

    public void setRoadPermitImgUrl(String roadPermitImgUrl) {
        this.roadPermitImgUrl = roadPermitImgUrl;
    }
}
