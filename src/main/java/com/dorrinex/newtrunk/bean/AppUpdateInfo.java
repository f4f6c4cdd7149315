/*
 * Update details read through getters. Every field is a string, set reflectively as by Gson, and
 * null when absent.
 */
package com.dorrinex.newtrunk.bean;

public class AppUpdateInfo {

    private String apkDownloadUrl;
    private String apkSize;
    private String content;
    /**
     * needUpd is text, not a boolean, so callers compare its value as a string.
     */
    private String needUpd;
    private String versionName;
    private String versionNumber;

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getContent() {
        return content;
    }

    public String getNeedUpd() {
        return needUpd;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }
}
