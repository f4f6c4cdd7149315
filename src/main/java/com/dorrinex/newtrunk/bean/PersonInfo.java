/*
 * Holds a person's id, realname and username with getters and setters, so callers can build or
 * edit it, and it implements Serializable so it can pass through Java serialization.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class PersonInfo implements Serializable {

    private String id;
    private String realname;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
