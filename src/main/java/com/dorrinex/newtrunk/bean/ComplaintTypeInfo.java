/*
 * Wraps a list of ComplaintType entries; the list stays null until assigned.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class ComplaintTypeInfo {

    public List<ComplaintType> data;
}
