/*
 * Holds one goods order's freight amounts, weights, goods id and number, and its start and end
 * place names, all as text. Values are read through getters only, and the class implements
 * Serializable so an instance can pass through Java serialization.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class NoAccountOrderInfo implements Serializable {

    /**
     * No setter or constructor writes these fields, so each reads null unless something writes the
     * private field directly; amounts and weights must be parsed before any arithmetic.
     */
    private String depositFreight;
    private String endPlaceName;
    private String goodsId;
    private String goodsNumber;
    private String payableFreight;
    private String startPlaceName;
    private String supplementFreight;
    private String surplusWeight;
    private String totalWeight;
    private String transportWeight;

    public String getDepositFreight() {
        return depositFreight;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getPayableFreight() {
        return payableFreight;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public String getSupplementFreight() {
        return supplementFreight;
    }

    public String getSurplusWeight() {
        return surplusWeight;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getTransportWeight() {
        return transportWeight;
    }
}
