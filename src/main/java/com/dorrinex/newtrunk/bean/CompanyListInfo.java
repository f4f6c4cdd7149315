package com.dorrinex.newtrunk.bean;

/**
 * Element type of the company list on the goods search screen; no field is read.
 */
public class CompanyListInfo {
}
