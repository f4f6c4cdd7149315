/*
 * Holds one order number as text, read through its getter and null until filled.
 */
package com.dorrinex.newtrunk.bean;

public class CardStepInfo {

    private String merOrderNo;

    public String getMerOrderNo() {
        return merOrderNo;
    }
}
