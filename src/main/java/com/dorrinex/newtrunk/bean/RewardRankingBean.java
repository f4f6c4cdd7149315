/*
 * Exposes a single int isRead, which reads 0 when unset.
 */
package com.dorrinex.newtrunk.bean;

public class RewardRankingBean {

    private int isRead;

    public int getIsRead() {
        return isRead;
    }
}
