/*
 * Public mutable fields pair an order id string with an integer weight.
 */
package com.dorrinex.newtrunk.bean;

public class LoadSaveRequest {
    public String orderId;      //货单id
    public int weight;             //重量
}
