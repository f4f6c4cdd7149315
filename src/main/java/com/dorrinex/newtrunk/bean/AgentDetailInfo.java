/*
 * Profile data read through getters. Fields are filled reflectively, as by Gson, so a missing key
 * leaves null or 0.
 */
package com.dorrinex.newtrunk.bean;

public class AgentDetailInfo {

    private String brokerGrade;
    private String createTime;
    private String currentUserFocused;
    /**
     * focusedCount is the one field with a setter, so a screen can change the count on the held
     * object after it is read without a new request, for example from 4 to 5.
     */
    private int focusedCount;
    private String gradeImg;
    private String headImg;
    private String orgName;
    private String publishedCount;
    private String realname;

    public String getBrokerGrade() {
        return brokerGrade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentUserFocused() {
        return currentUserFocused;
    }

    public int getFocusedCount() {
        return focusedCount;
    }

    public void setFocusedCount(int focusedCount) {
        this.focusedCount = focusedCount;
    }

    public String getGradeImg() {
        return gradeImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPublishedCount() {
        return publishedCount;
    }

    public String getRealname() {
        return realname;
    }
}
