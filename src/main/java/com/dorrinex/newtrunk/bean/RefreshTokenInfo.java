/*
 * Holds an access_token and a refresh_token, read-only, with getter names that keep the
 * underscores.
 */
package com.dorrinex.newtrunk.bean;

public class RefreshTokenInfo {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
