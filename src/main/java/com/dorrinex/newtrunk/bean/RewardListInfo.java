/*
 * Holds one page of reward rows plus the page count. A row is either a reward entry or a month
 * header built with the three-argument constructor, and itemType tells the two apart.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class RewardListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String getTime;
        private String amount;
        private String getMonth;
        /**
         * itemType decides the row kind; rows made with the no-arg constructor keep 0 unless the
         * field is written directly, while the header constructor stores the value passed in.
         */
        private int itemType;
        private String monthAmount;
        private String rewardName;

        /**
         * Needed because declaring the three-argument constructor removes Java's implicit no-arg
         * one; without it, new RecordsBean() would not compile.
         */
        public RecordsBean() {
        }

        /**
         * A month header row: itemType 1, with the month's total and the month.
         */
        public RecordsBean(int itemType, String monthAmount, String getMonth) {
            this.itemType = itemType;
            this.monthAmount = monthAmount;
            this.getMonth = getMonth;
        }

        public String getGetTime() {
            return getTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getGetMonth() {
            return getMonth;
        }

        public int getItemType() {
            return itemType;
        }

        public String getMonthAmount() {
            return monthAmount;
        }

        public String getRewardName() {
            return rewardName;
        }
    }
}
