/*
 * Holds one month's reward total, the month and its amount, both as read-only Strings.
 */
package com.dorrinex.newtrunk.bean;

public class RewardInfoList {

    private String getMonth;
    private String monthAmount;

    public String getGetMonth() {
        return getMonth;
    }

    public String getMonthAmount() {
        return monthAmount;
    }
}
