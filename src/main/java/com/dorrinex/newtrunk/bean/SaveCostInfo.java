/*
 * Holds a double freight, a goods id and a boolean bool; unset values read 0.0 and false.
 */
package com.dorrinex.newtrunk.bean;

public class SaveCostInfo {

    private double freight;
    private String goodsId;
    private boolean bool;

    public double getFreight() {
        return freight;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public boolean isBool() {
        return bool;
    }
}
