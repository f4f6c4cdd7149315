/*
 * Holds the two base host strings for the session. They are read once from the logged-in user's
 * info when first requested and can be replaced afterwards through the setters.
 */
package com.dorrinex.newtrunk.util;

import com.dorrinex.newtrunk.db.LoginManager;

public class SingletonUrl {
    private static SingletonUrl instance;
    public String URL_BASE_HOST;
    public String URL_BASE_HOST02;

    private SingletonUrl() {
        // Runs only on the first getInstance call, so later changes to the stored user info are
        // not seen unless the setters are called. getUserInfo must return an object here or
        // construction throws.
        URL_BASE_HOST = LoginManager.getUserInfo().getDomainName();
        URL_BASE_HOST02 = LoginManager.getUserInfo().getDomainNameTwo();
    }

    public static synchronized SingletonUrl getInstance() {
        if (instance == null) {
            instance = new SingletonUrl();
        }
        return instance;
    }

    public String getBaseUrl() {
        return URL_BASE_HOST;
    }

    public void setBaseUrl(String url) {
        this.URL_BASE_HOST = url;
    }

    public String getBaseUrlTwo() {
        return URL_BASE_HOST02;
    }

    public void setBaseUrlTwo(String url) {
        this.URL_BASE_HOST02 = url;
    }
}
