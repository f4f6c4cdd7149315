/*
 * One vehicle-team list entry with an id, team name, vehicle count and selectType, all settable;
 * being Serializable, an entry can be passed whole in an Intent or Bundle.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class VehicleListBean implements Serializable {

    private String id;
    /**
     * Both int fields start at 0 until they are set or deserialized.
     */
    private int selectType;
    private String teamName;
    private int vehicleNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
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
