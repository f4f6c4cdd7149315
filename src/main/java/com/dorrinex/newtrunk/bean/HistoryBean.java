/*
 * Holds one rule text, which stays null until it is filled from outside the class.
 */
package com.dorrinex.newtrunk.bean;

public class HistoryBean {

    private String rule;

    public String getRule() {
        return rule;
    }
}
