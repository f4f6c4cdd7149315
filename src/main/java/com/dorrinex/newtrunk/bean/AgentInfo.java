/*
 * Three text fields read through getters only. They are set reflectively, as by Gson, and stay
 * null when absent.
 */
package com.dorrinex.newtrunk.bean;

public class AgentInfo {

    private String brokerGrade;
    private String headImg;
    private String realname;

    public String getBrokerGrade() {
        return brokerGrade;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRealname() {
        return realname;
    }
}
