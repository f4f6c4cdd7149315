/*
 * Holds one vehicle entry as shown in a list: id, plates, creation time, audit state, loads,
 * engine number, road permit, type and team name, each behind a plain getter and setter. It
 * implements Serializable, and every field is a String, int or double with none transient, so a
 * whole instance goes through Java serialization.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class VehicleListInfo implements Serializable {

    private String id;
    private String mainPlate;
    private String trailerPlate;
    private String createTime;
    /**
     * auditState and type are ints, so both read 0 when the setter was never called.
     */
    private int auditState;
    private String mainLoad;
    private String trailerLoad;
    /**
     * totalLoad is a double while mainLoad and trailerLoad are Strings. Each setter stores its
     * value as given, so nothing here derives totalLoad from the other two or checks that they add
     * up.
     */
    private double totalLoad;
    private String engineNo;
    private String roadPermitLicence;
    private int type;
    private String teamName; //车队名称

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRoadPermitLicence() {
        return roadPermitLicence;
    }

    public void setRoadPermitLicence(String roadPermitLicence) {
        this.roadPermitLicence = roadPermitLicence;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainLoad() {
        return mainLoad;
    }

    public void setMainLoad(String mainLoad) {
        this.mainLoad = mainLoad;
    }

    public String getMainPlate() {
        return mainPlate;
    }

    public void setMainPlate(String mainPlate) {
        this.mainPlate = mainPlate;
    }

    public double getTotalLoad() {
        return totalLoad;
    }

    public void setTotalLoad(double totalLoad) {
        this.totalLoad = totalLoad;
    }

    public String getTrailerLoad() {
        return trailerLoad;
    }

    public void setTrailerLoad(String trailerLoad) {
        this.trailerLoad = trailerLoad;
    }

    public String getTrailerPlate() {
        return trailerPlate;
    }

    public void setTrailerPlate(String trailerPlate) {
        this.trailerPlate = trailerPlate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
