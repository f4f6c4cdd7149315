/*
 * Holds one page of reward records plus the total page count; each record has a goods id and name,
 * a ranking and a reward detail.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class RewardListBean {

    private int pages;
    /**
     * Null rather than empty when absent; ranking is a String in each row, so ordering by it needs
     * parsing.
     */
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String goodsId;
        private String goodsName;
        private String ranking;
        private String rewardDetail;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getRanking() {
            return ranking;
        }

        public String getRewardDetail() {
            return rewardDetail;
        }
    }
}
