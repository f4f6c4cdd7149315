package com.dorrinex.newtrunk.bean;

/**
 * One month in the bill month list. Only the list size is used.
 */
public class MonthDataList {
}
