/*
 * Holds a single integer state, which reads 0 until it is set from outside the class.
 */
package com.dorrinex.newtrunk.bean;

public class ChangeShiftInfo {

    private int state;

    public int getState() {
        return state;
    }
}
