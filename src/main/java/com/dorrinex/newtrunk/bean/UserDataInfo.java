/*
 * A read-only user record with an id, an int identity and a realnameAuth string; there are no
 * setters.
 */
package com.dorrinex.newtrunk.bean;

public class UserDataInfo {

    private String id;
    private int identity;
    private String realnameAuth;

    public String getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    public String getRealnameAuth() {
        return realnameAuth;
    }
}
