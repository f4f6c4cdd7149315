/*
 * Holds one state value as text, unlike the integer state in ChangeShiftInfo.
 */
package com.dorrinex.newtrunk.bean;

public class ChangeShiftsPoll {

    private String state;

    public String getState() {
        return state;
    }
}
