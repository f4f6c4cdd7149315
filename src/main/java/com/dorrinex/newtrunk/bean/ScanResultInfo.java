/*
 * Two public Strings, action and brokerId, that callers read and set directly.
 */
package com.dorrinex.newtrunk.bean;

public class ScanResultInfo {

    public String action;
    public String brokerId;
}
