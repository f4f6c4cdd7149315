/*
 * Carries one base URL string in a public field; nothing checks its form.
 */
package com.dorrinex.newtrunk.bean;

public class ConfigEvent {
    public String baseurl;

}
