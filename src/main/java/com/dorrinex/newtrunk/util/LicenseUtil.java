/*
 * Builds the two license page URLs by appending fixed Constants paths to the base URL, with no
 * separator added.
 */
package com.dorrinex.newtrunk.util;

import com.dorrinex.newtrunk.api.Constants;

public class LicenseUtil {

    public static String getLicenseUrl(String baseUrl){
        return baseUrl+ Constants.LICENSE_URL;
    }

    public static String getPrivacyLicenseUrl(String baseUrl){
        return baseUrl+Constants.PRIVACY_LICENSE_URL;
    }
}
