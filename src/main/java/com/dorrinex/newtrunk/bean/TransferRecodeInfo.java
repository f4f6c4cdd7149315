/*
 * Holds one page of transfer rows plus the page count. Each row has a time, amount, fund direction
 * and remark, or is a month header built with the two-argument constructor.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class TransferRecodeInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String createTime;
        private String amount;
        /**
         * fundDirection is kept as text apart from amount; the class defines no values for it and
         * does not apply it to amount.
         */
        private String fundDirection;
        private int itemType;
        private String month;
        private String remark;

        /**
         * Needed because declaring the two-argument constructor removes Java's implicit no-arg
         * one; without it, new RecordsBean() would not compile.
         */
        public RecordsBean() {
        }

        /**
         * A month header row: itemType 1 and the month.
         */
        public RecordsBean(int itemType, String month) {
            this.itemType = itemType;
            this.month = month;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getFundDirection() {
            return fundDirection;
        }

        public int getItemType() {
            return itemType;
        }

        public String getMonth() {
            return month;
        }

        public String getRemark() {
            return remark;
        }
    }
}
