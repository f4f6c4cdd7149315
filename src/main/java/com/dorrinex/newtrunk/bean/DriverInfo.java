/*
 * Serializable holder of a user account record: private fields behind getters and setters that
 * pass values through unchecked, plus drivingModel and driverBiopsyAuth as public fields with no
 * accessors. Status flags mix types, some int and some String, so each must be tested its own way.
 * No method reads another field, so accessors can be called in any order.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived value changes with any field change and older
 * serialized copies stop loading.
 */
public class DriverInfo implements Serializable {
    private String createTime;
    /**
     * Unset, deleteFlag reads 0; no named codes for it appear here.
     */
    private int deleteFlag;
    private String driverId;
    /**
     * Kept as a String, so a check must be "1".equals(driverLicenseAuth); == on strings tests
     * identity, and an unset field is null.
     */
    private String driverLicenseAuth;//     是否认证驾照（0未认证，1已认证）
    private String headImg;//               String  用户头像
    private String id;//                    String  编号
    private String idNumber;//              String  司机身份证号码
    /**
     * An int, unlike the String auth flags, so identity == 1 works directly; unset, it reads 0.
     */
    private int identity;//                 Integer 是否认证（0未认证，1已认证， 2成功，3失败）
    private String identityLevel;//         身份级别
    private String realname;//              String  姓名
    private String realnameAuth;//          是否实名认证（0未认证，1已认证）
    private int registerWay;//              Integer 注册方式（1后台自由注册，2平台导入）
    /**
     * An unset type reads 0, which matches none of the codes in the field's note.
     */
    private int type;//                     用户类型（1会员，2代理商，3司机，4调度  5物流公司）
    private String userSerialNumber;//      String  用户编号
    private String username;//              String  用户名
    private String gradeSerialNumber;


    /**
     * Grade and point values are Strings, so arithmetic needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String currentPoint;
    private String driverGrade;
    private String gradeTunnage;
    /**
     * A ratio kept as text: Double.parseDouble("0.5") gives 0.5, and 100 times that is 50.0, but a
     * null value throws NullPointerException.
     */
    private String serviceFeeRatio;// 监管费扣点
    /**
     * drivingModel and driverBiopsyAuth are public with no accessors, so code sets and reads them
     * directly; driverBiopsyAuth reads 0 when unset.
     */
    public String drivingModel;

    public int driverBiopsyAuth;

    public String getGradeSerialNumber() {
        return gradeSerialNumber;
    }

    public void setGradeSerialNumber(String gradeSerialNumber) {
        this.gradeSerialNumber = gradeSerialNumber;
    }

    public String getServiceFeeRatio() {
        return serviceFeeRatio;
    }

    public void setServiceFeeRatio(String serviceFeeRatio) {
        this.serviceFeeRatio = serviceFeeRatio;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getDriverGrade() {
        return driverGrade;
    }

    public void setDriverGrade(String driverGrade) {
        this.driverGrade = driverGrade;
    }

    public String getGradeTunnage() {
        return gradeTunnage;
    }

    public void setGradeTunnage(String gradeTunnage) {
        this.gradeTunnage = gradeTunnage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverLicenseAuth() {
        return driverLicenseAuth;
    }

    public void setDriverLicenseAuth(String driverLicenseAuth) {
        this.driverLicenseAuth = driverLicenseAuth;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIdentityLevel() {
        return identityLevel;
    }

    public void setIdentityLevel(String identityLevel) {
        this.identityLevel = identityLevel;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealnameAuth() {
        return realnameAuth;
    }

    public void setRealnameAuth(String realnameAuth) {
        this.realnameAuth = realnameAuth;
    }

    public int getRegisterWay() {
        return registerWay;
    }

    public void setRegisterWay(int registerWay) {
        this.registerWay = registerWay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserSerialNumber() {
        return userSerialNumber;
    }

    public void setUserSerialNumber(String userSerialNumber) {
        this.userSerialNumber = userSerialNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
