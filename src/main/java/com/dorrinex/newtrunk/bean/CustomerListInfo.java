/*
 * One customer as a name and an id, both text and null until filled.
 */
package com.dorrinex.newtrunk.bean;

public class CustomerListInfo {

    private String customerName;
    private String id;

    public String getCustomerName() {
        return customerName;
    }

    public String getId() {
        return id;
    }
}
