/*
 * Wraps a list of IncomeData entries; the list may be null.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class IncomeInfo {

    public List<IncomeData> data;
}
