/*
 * Holds one page of order evaluations with the page count. Each record has order and broker ids,
 * places, goods, times, remarks, several score texts and an int zhdf. The only field of a record
 * that can change through this class is orderState, which has a setter.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class EvaluateListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String brokerId;
        private String createTime;
        /**
         * dhzq, fwtd, fyhl, hyzs and jssx are kept as text, unlike zhdf, so any arithmetic on them
         * must parse them first.
         */
        private String dhzq;
        private String endPlaceName;
        private String fwtd;
        private String fyhl;
        private String goodsName;
        private String hyzs;
        private String jssx;
        private String orderId;
        private int orderState;
        private String pdyTime;
        private String remarks;
        private String startPlaceName;
        /**
         * zhdf is an int here but a double in CheckEvaluateInfo, so a fractional value cannot be
         * held in this field.
         */
        private int zhdf;

        public String getBrokerId() {
            return brokerId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDhzq() {
            return dhzq;
        }

        public String getEndPlaceName() {
            return endPlaceName;
        }

        public String getFwtd() {
            return fwtd;
        }

        public String getFyhl() {
            return fyhl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getHyzs() {
            return hyzs;
        }

        public String getJssx() {
            return jssx;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderState() {
            return orderState;
        }

        /**
         * As the only setter, this lets orderState change in place on a loaded record, while every
         * other field keeps the value it was filled with.
         */
        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getPdyTime() {
            return pdyTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStartPlaceName() {
            return startPlaceName;
        }

        public int getZhdf() {
            return zhdf;
        }
    }
}
