/*
 * Pairs a change-shift id with its state, both as text, while DriverShowCodrInfo keeps that state
 * as an int.
 */
package com.dorrinex.newtrunk.bean;

public class ChangeShiftsBean {

    private String changeShiftState;
    private String changeShiftsId;

    public String getChangeShiftState() {
        return changeShiftState;
    }

    public String getChangeShiftsId() {
        return changeShiftsId;
    }
}
