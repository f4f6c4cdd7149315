/*
 * Public id and name with no getters, set directly or by reflection.
 */
package com.dorrinex.newtrunk.bean;

public class Address {

    public String id;
    public String name;
}
