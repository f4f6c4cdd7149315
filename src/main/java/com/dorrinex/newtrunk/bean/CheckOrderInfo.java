/*
 * Holds one integer supplementNum, which reads 0 until it is filled from outside the class.
 */
package com.dorrinex.newtrunk.bean;

public class CheckOrderInfo {

    private int supplementNum;

    public int getSupplementNum() {
        return supplementNum;
    }
}
