/*
 * Holds one staff user's head image, realname and username as read-only Strings, each null when
 * unset.
 */
package com.dorrinex.newtrunk.bean;

public class StaffUserInfo {

    private String headImg;
    private String realname;
    private String username;

    public String getHeadImg() {
        return headImg;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }
}
