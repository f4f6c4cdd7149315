package com.dorrinex.newtrunk.bean;

public class VehicleAuthInfo {
    /**
     * code is a String, so compare with text like "3", not ints.
     */
    public String code ;//1 未提交 2 待审核 3 审核通过 4 审核未通过

    public String driverPhone;

}
