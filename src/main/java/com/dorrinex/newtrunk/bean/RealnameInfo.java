/*
 * Two public fields, idNumber and realname, that callers read and write directly.
 */
package com.dorrinex.newtrunk.bean;

public class RealnameInfo {

    public String idNumber;
    public String realname;
}
