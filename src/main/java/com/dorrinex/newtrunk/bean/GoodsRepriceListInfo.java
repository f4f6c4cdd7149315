/*
 * One price change: executeTime as text and reprice as a double, which reads 0.0 when absent.
 */
package com.dorrinex.newtrunk.bean;

public class GoodsRepriceListInfo {

    private String executeTime;
    private double reprice;

    public String getExecuteTime() {
        return executeTime;
    }

    public double getReprice() {
        return reprice;
    }
}
