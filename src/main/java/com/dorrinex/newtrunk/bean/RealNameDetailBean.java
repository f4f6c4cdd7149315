/*
 * Returns an id number, realname and int state through getters; msg alone is public and can be
 * read or set directly.
 */
package com.dorrinex.newtrunk.bean;

public class RealNameDetailBean {

    private String idNumber;
    private String realname;
    private int state;
    public String msg;

    public String getIdNumber() {
        return idNumber;
    }

    public String getRealname() {
        return realname;
    }

    public int getState() {
        return state;
    }
}
