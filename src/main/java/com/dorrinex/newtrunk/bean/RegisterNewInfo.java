/*
 * Holds a register reply: access and refresh tokens, their type and lifetime, and a nested user
 * record. The user record has an id, identity, realname, realname-auth status, type and serial
 * number, all read-only.
 */
package com.dorrinex.newtrunk.bean;

public class RegisterNewInfo {

    private String access_token;
    /**
     * expires_in is an int, so a missing value reads 0 and cannot be told apart from a sent 0.
     */
    private int expires_in;
    private String refresh_token;
    private String token_type;
    /**
     * user is null when absent, so callers must check it before reading its fields.
     */
    private UserBean user;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String id;
        private int identity;
        private String realname;
        private int realnameAuth;
        private int type;
        private String userSerialNumber;

        public String getId() {
            return id;
        }

        public int getIdentity() {
            return identity;
        }

        public String getRealname() {
            return realname;
        }

        public int getRealnameAuth() {
            return realnameAuth;
        }

        public int getType() {
            return type;
        }

        public String getUserSerialNumber() {
            return userSerialNumber;
        }
    }
}
