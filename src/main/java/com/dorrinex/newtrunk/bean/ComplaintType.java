/*
 * A label and value pair held in two public strings, with no logic.
 */
package com.dorrinex.newtrunk.bean;

public class ComplaintType {
    public String label;
    public String value;
}
