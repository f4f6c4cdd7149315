/*
 * Three freight figures held as strings, just as the JSON gives them. Numeric use needs parsing
 * first, and a missing key leaves null.
 */
package com.dorrinex.newtrunk.bean;

public class AddFreightInfo {

    private String depositFreight;
    private String payableFreight;
    private String supplementFreight;

    public String getDepositFreight() {
        return depositFreight;
    }

    public String getPayableFreight() {
        return payableFreight;
    }

    public String getSupplementFreight() {
        return supplementFreight;
    }
}
