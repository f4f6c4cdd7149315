/*
 * Holds the logged-in user's account, identity, grade, auth and token values in String fields,
 * each with a getter and a setter that do no checks, so the object is fully mutable. Setters store
 * exactly what they are given, including null or empty text, and nothing here converts numbers or
 * dates. expires_in, currentPoint and serviceFeeRatio must be parsed by callers before any
 * arithmetic. No equals or hashCode is defined, so two objects holding identical values are still
 * unequal under equals.
 */
package com.dorrinex.newtrunk.bean;

/**
 * The logged-in user as kept in the user_login table (see LoginDBManager). Every column is text.
 */
public class MyUserInfo {

    /**
     * The token values sit among the profile fields, and this class never clears them on its own;
     * they stay until a setter replaces them or the object is dropped.
     */
    private String access_token;
    /**
     * agentAuth, driverLicenseAuth and realnameAuth are text, so callers comparing them must match
     * the exact string; "1" and "1.0" are different values.
     */
    private String agentAuth;
    /**
     * agentId, driverId, id and parentId are separate texts, and none is derived from another
     * here.
     */
    private String agentId;
    private String basePhone;
    private String brokerGrade;
    private String createTime;
    /**
     * currentPoint is text, so parse it before any arithmetic and handle null or empty values.
     */
    private String currentPoint;
    private String deleteFlag;
    /**
     * domainName and domainNameTwo are independent texts, and nothing here falls back from one to
     * the other.
     */
    private String domainName;
    private String domainNameTwo;
    private String driverGrade;
    private String driverId;
    private String driverLicenseAuth;
    /**
     * expires_in is text, so Integer.parseInt on a null or empty value throws
     * NumberFormatException; check it first.
     */
    private String expires_in;
    private String gradeImg;
    private String gradeSerialNumber;
    private String gradeTunnage;
    private String headImg;
    private String id;
    private String idNumber;
    private String identity;
    private String identityLevel;
    private String nearUsedCarId;
    private String orgName;
    private String parentId;
    private String realname;
    private String realnameAuth;
    /**
     * refreshTime is free text; this class fixes no format for it and does not relate it to
     * expires_in.
     */
    private String refreshTime;
    private String refresh_token;
    private String registerWay;
    private String serialNumber;
    /**
     * serviceFeeRatio stays text, so a caller must parse it (for example "0.1" to 0.1) before
     * multiplying.
     */
    private String serviceFeeRatio;
    private String token_type;
    private String type;
    private String userSerialNumber;
    private String username;
    private String drivingModel;

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Stores the argument as given, with no trimming or checks; null is accepted and is what
     * getAccess_token later returns.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAgentAuth() {
        return agentAuth;
    }

    public void setAgentAuth(String agentAuth) {
        this.agentAuth = agentAuth;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getBasePhone() {
        return basePhone;
    }

    public void setBasePhone(String basePhone) {
        this.basePhone = basePhone;
    }

    public String getBrokerGrade() {
        return brokerGrade;
    }

    public void setBrokerGrade(String brokerGrade) {
        this.brokerGrade = brokerGrade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainNameTwo() {
        return domainNameTwo;
    }

    public void setDomainNameTwo(String domainNameTwo) {
        this.domainNameTwo = domainNameTwo;
    }

    public String getDriverGrade() {
        return driverGrade;
    }

    public void setDriverGrade(String driverGrade) {
        this.driverGrade = driverGrade;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * Like every setter here, this overwrites the old value at once, and nothing keeps the
     * previous id.
     */
    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverLicenseAuth() {
        return driverLicenseAuth;
    }

    public void setDriverLicenseAuth(String driverLicenseAuth) {
        this.driverLicenseAuth = driverLicenseAuth;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getGradeImg() {
        return gradeImg;
    }

    public void setGradeImg(String gradeImg) {
        this.gradeImg = gradeImg;
    }

    public String getGradeSerialNumber() {
        return gradeSerialNumber;
    }

    public void setGradeSerialNumber(String gradeSerialNumber) {
        this.gradeSerialNumber = gradeSerialNumber;
    }

    public String getGradeTunnage() {
        return gradeTunnage;
    }

    public void setGradeTunnage(String gradeTunnage) {
        this.gradeTunnage = gradeTunnage;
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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentityLevel() {
        return identityLevel;
    }

    /**
     * identityLevel is set apart from identity, and nothing here keeps the two consistent.
     */
    public void setIdentityLevel(String identityLevel) {
        this.identityLevel = identityLevel;
    }

    public String getNearUsedCarId() {
        return nearUsedCarId;
    }

    /**
     * Accepts any text, including empty text, and no lookup or check happens here.
     */
    public void setNearUsedCarId(String nearUsedCarId) {
        this.nearUsedCarId = nearUsedCarId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    /**
     * Writes only this one auth field; agentAuth and driverLicenseAuth are left untouched.
     */
    public void setRealnameAuth(String realnameAuth) {
        this.realnameAuth = realnameAuth;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Replacing the refresh token does not update refreshTime or expires_in, so callers that
     * change one must set the others themselves.
     */
    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRegisterWay() {
        return registerWay;
    }

    public void setRegisterWay(String registerWay) {
        this.registerWay = registerWay;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getServiceFeeRatio() {
        return serviceFeeRatio;
    }

    public void setServiceFeeRatio(String serviceFeeRatio) {
        this.serviceFeeRatio = serviceFeeRatio;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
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

    /**
     * Overwrites username only; realname and basePhone are separate fields and stay as they were.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setDrivingModel(String drivingModel) {
        this.drivingModel = drivingModel;
    }
}
