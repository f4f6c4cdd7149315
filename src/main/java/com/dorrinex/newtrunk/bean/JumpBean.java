/*
 * Holds a single text value, read through its getter and null until filled.
 */
package com.dorrinex.newtrunk.bean;

public class JumpBean {

    private String value;

    public String getValue() {
        return value;
    }
}
