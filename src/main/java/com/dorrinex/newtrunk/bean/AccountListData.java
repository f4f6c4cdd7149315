/*
 * The outer class declares no fields, so a JSON object parsed into it keeps nothing. The data
 * lives in the nested RecordsBean, one per record.
 */
package com.dorrinex.newtrunk.bean;

public class AccountListData {

    public static class RecordsBean {

        private String amount;
        /**
         * createTime and editTime are longs, so they hold numbers past the int range; a missing
         * key leaves 0.
         */
        private long createTime;
        private long editTime;
        private String expend;
        private String fundDirection;
        private String historyNumber;
        private String income;
        /**
         * itemType and type are plain ints, so a missing key reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int itemType;
        private String months;
        private String remark;
        private int type;

        public String getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getEditTime() {
            return editTime;
        }

        public String getExpend() {
            return expend;
        }

        public String getFundDirection() {
            return fundDirection;
        }

        public String getHistoryNumber() {
            return historyNumber;
        }

        public String getIncome() {
            return income;
        }

        public int getItemType() {
            return itemType;
        }

        public String getMonths() {
            return months;
        }

        public String getRemark() {
            return remark;
        }

        public int getType() {
            return type;
        }
    }
}
