/*
 * Public-field record of code and display text pairs, plus an int flag read through isQyc().
 */
package com.dorrinex.newtrunk.bean;

public class DictInfo {
    public String vehicleTypeCode;
    public String vehicleTypeStr;
    public String vehiclePlateColorCode;
    public String vehiclePlateColorStr;
    public String vehicleEnergyTypeCode;
    public String vehicleEnergyTypeStr;
    public String goodsTypeCode;
    public String goodsTypeStr;
    public String label;
    public int isQyc;


    /**
     * The only constructor sets three fields; every other field stays null until assigned
     * directly.
     */
    public DictInfo(String vehicleTypeCode, String vehicleTypeStr, int isQyc) {
        this.vehicleTypeCode = vehicleTypeCode;
        this.vehicleTypeStr = vehicleTypeStr;
        this.isQyc = isQyc;
    }

    /**
     * Returns true only for 1, so 0 or 2 both give false.
     */
    public boolean isQyc() {
        return 1 == isQyc;
    }

}
