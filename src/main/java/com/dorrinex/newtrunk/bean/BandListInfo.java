/*
 * Five text fields with getters; four of them also have setters, so a screen can fill or change
 * them itself.
 */
package com.dorrinex.newtrunk.bean;

public class BandListInfo {

    private String coalType;
    /**
     * createTime alone has no setter, so only reflective parsing, as by Gson, can set it;
     * otherwise it stays null.
     */
    private String createTime;
    private String passType;
    private String sendPeople;
    private String unloadingWarehouse;

    public String getCoalType() {
        return coalType;
    }

    public void setCoalType(String coalType) {
        this.coalType = coalType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getSendPeople() {
        return sendPeople;
    }

    public void setSendPeople(String sendPeople) {
        this.sendPeople = sendPeople;
    }

    public String getUnloadingWarehouse() {
        return unloadingWarehouse;
    }

    public void setUnloadingWarehouse(String unloadingWarehouse) {
        this.unloadingWarehouse = unloadingWarehouse;
    }
}
