/*
 * Collects an id, an int type, and a user's id, name and phone through setters only. Nothing in
 * the class reads them back, so only code that reads private fields directly sees the values.
 */
package com.dorrinex.newtrunk.bean;

public class UpPersonInfo {

    private String id;
    private int type;
    private String userId;
    private String userName;
    private String userPhone;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
