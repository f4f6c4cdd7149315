/*
 * Carries one order id, read-only and null when unset.
 */
package com.dorrinex.newtrunk.bean;

public class RobbingOrderInfo {

    private String id;

    public String getId() {
        return id;
    }
}
