/*
 * Holds an id and an onOff String, so callers compare on/off as text.
 */
package com.dorrinex.newtrunk.bean;

public class RouteRemindData {

    private String id;
    private String onOff;

    public String getId() {
        return id;
    }

    public String getOnOff() {
        return onOff;
    }
}
