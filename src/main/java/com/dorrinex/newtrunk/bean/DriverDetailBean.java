/*
 * Serializable holder of licence details: private fields behind pass-through getters and setters,
 * plus two public fields with no accessors. Nothing links the three licence image strings, so
 * setting one leaves the others unchanged.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the fields changes the derived one and older
 * serialized copies fail to load.
 */
public class DriverDetailBean implements Serializable {

    private String certificate;

    private String drivingModel;
    private String invalidDate;
    private String issuingUnit;
    private String licenceImgUp;
    private String licenceImgUpStream;
    private String realname;
    private String startDate;
    /**
     * An int with no named codes here; unset, it reads 0.
     */
    private int state;
    private String userId;
    /**
     * msg and driverIdNumber are public and have no getters or setters, so code reaches them
     * directly and bean-style accessors do not expose them.
     */
    public String msg;
    public String driverIdNumber;

    /**
     * Accessors for licenceImgUpUrl come before its declaration; field order in a Java class does
     * not affect them.
     */
    public String getLicenceImgUpUrl() {
        return licenceImgUpUrl;
    }

    public void setLicenceImgUpUrl(String licenceImgUpUrl) {
        this.licenceImgUpUrl = licenceImgUpUrl;
    }

    private String licenceImgUpUrl;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getDrivingModel() {
        return drivingModel;
    }

    public void setDrivingModel(String drivingModel) {
        this.drivingModel = drivingModel;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getIssuingUnit() {
        return issuingUnit;
    }

    public void setIssuingUnit(String issuingUnit) {
        this.issuingUnit = issuingUnit;
    }

    public String getLicenceImgUp() {
        return licenceImgUp;
    }

    public void setLicenceImgUp(String licenceImgUp) {
        this.licenceImgUp = licenceImgUp;
    }

    public String getLicenceImgUpStream() {
        return licenceImgUpStream;
    }

    public void setLicenceImgUpStream(String licenceImgUpStream) {
        this.licenceImgUpStream = licenceImgUpStream;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
