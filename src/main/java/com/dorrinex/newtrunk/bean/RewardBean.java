/*
 * Holds one reward tier: a detail text, a start and end rank as Strings, and an int sort number.
 * Every field has a getter and a setter, and the class implements Serializable for Java
 * serialization.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {

    private String rewardDetail;
    private String startRank;
    private String endRank;
    /**
     * rewardSortNum is the only int field, so it can be compared without parsing, unlike the text
     * ranks.
     */
    private int rewardSortNum;

    public String getRewardDetail() {
        return rewardDetail;
    }

    public void setRewardDetail(String rewardDetail) {
        this.rewardDetail = rewardDetail;
    }

    public String getStartRank() {
        return startRank;
    }

    public void setStartRank(String startRank) {
        this.startRank = startRank;
    }

    public String getEndRank() {
        return endRank;
    }

    public void setEndRank(String endRank) {
        this.endRank = endRank;
    }

    public int getRewardSortNum() {
        return rewardSortNum;
    }

    public void setRewardSortNum(int rewardSortNum) {
        this.rewardSortNum = rewardSortNum;
    }
}
