/*
 * Exposes a single total amount as a String, which must be parsed before any arithmetic.
 */
package com.dorrinex.newtrunk.bean;

public class TotalAmountBean {

    private String totalAmount;

    public String getTotalAmount() {
        return totalAmount;
    }
}
