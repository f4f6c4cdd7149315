/*
 * Exposes two counts, consigneeMaxNum and shipperMaxNum, as Strings that a caller must parse.
 */
package com.dorrinex.newtrunk.bean;

public class PersonNumInfo {

    private String consigneeMaxNum;
    private String shipperMaxNum;

    public String getConsigneeMaxNum() {
        return consigneeMaxNum;
    }

    public String getShipperMaxNum() {
        return shipperMaxNum;
    }
}
