/*
 * Holds one agent: an id, a real name, head and grade images, a grade text and two integer publish
 * counts. The counts read 0 when absent, which looks the same as a real zero.
 */
package com.dorrinex.newtrunk.bean;

public class FousedAgentListInfo {

    private String brokerGrade;
    private String gradeImg;
    private String headImg;
    private String id;
    private int publishedCount;
    private String realname;
    private int underwayPublishCount;

    public String getBrokerGrade() {
        return brokerGrade;
    }

    public String getGradeImg() {
        return gradeImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getPublishedCount() {
        return publishedCount;
    }

    public String getRealname() {
        return realname;
    }

    public int getUnderwayPublishCount() {
        return underwayPublishCount;
    }
}
