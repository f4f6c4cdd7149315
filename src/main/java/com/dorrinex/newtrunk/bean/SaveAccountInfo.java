/*
 * Holds a single state as a String, read-only and null when unset.
 */
package com.dorrinex.newtrunk.bean;

public class SaveAccountInfo {

    private String state;

    public String getState() {
        return state;
    }
}
