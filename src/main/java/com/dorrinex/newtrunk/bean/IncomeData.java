/*
 * Plain holder of one income entry, kept entirely as strings.
 */
package com.dorrinex.newtrunk.bean;

public class IncomeData {

    public String orderNo;
    public String payMoney;
    public String createTime;
}
