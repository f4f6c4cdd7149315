/*
 * Holds remarks text and a zhdf score as a double, which reads 0.0 until filled.
 */
package com.dorrinex.newtrunk.bean;

public class CheckEvaluateInfo {

    private String remarks;
    private double zhdf;

    public String getRemarks() {
        return remarks;
    }

    public double getZhdf() {
        return zhdf;
    }
}
