/*
 * A page of ComplaintInfo records with a page count, both public and writable by any code.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class ComplaintData {

    public int pages;
    public List<ComplaintInfo> records;
}
