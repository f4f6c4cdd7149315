/*
 * Holds two strings behind a getter and setter each, which copy values straight through without
 * checks or parsing.
 */
package com.dorrinex.newtrunk.bean;

public class DriverCheckInfo {
    private String contractUrl;
    private String flag;

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
