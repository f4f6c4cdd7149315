/*
 * Holds one page of goods listings plus the page count. Each row carries the goods and broker,
 * places, price and fees, weights, loading end time and several int state codes. goodsState is the
 * only value with a setter, so it is the one field callers can change on a row after it is built.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class SourceListInfo {

    private int pages;
    /**
     * Null rather than empty when absent, so callers must check before iterating.
     */
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String brokerId;
        private String brokerImgUrl;
        private String createTime;
        /**
         * endPlaceAuto, exclusive, goodsState, orderExceptionNum and transportState are ints that
         * read 0 when unset, and no constants here name their values.
         */
        private int endPlaceAuto;
        private String endPlaceName;
        private int exclusive;
        /**
         * freight, infoFee, oilFee and unitPrice are separate Strings with no rule linking them;
         * parse them before any arithmetic.
         */
        private String freight;
        private String goodsName;
        private int goodsState;
        private String id;
        private String infoFee;
        private String loadedWeight;
        private String loadingEndTime;
        private String oilFee;
        private int orderExceptionNum;
        private String orgName;
        private String remarks;
        private String startPlaceName;
        /**
         * surplusWeight, loadedWeight and totalWeight are separate Strings, and the class computes
         * none of them from the others.
         */
        private String surplusWeight;
        private String totalWeight;
        private int transportState;
        private String unitPrice;

        public String getBrokerId() {
            return brokerId;
        }

        public String getBrokerImgUrl() {
            return brokerImgUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getEndPlaceAuto() {
            return endPlaceAuto;
        }

        public String getEndPlaceName() {
            return endPlaceName;
        }

        public int getExclusive() {
            return exclusive;
        }

        public String getFreight() {
            return freight;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsState() {
            return goodsState;
        }

        /**
         * The only setter in the row, so a caller can update a listing's goods state in place
         * without rebuilding the row.
         */
        public void setGoodsState(int goodsState) {
            this.goodsState = goodsState;
        }

        public String getId() {
            return id;
        }

        public String getInfoFee() {
            return infoFee;
        }

        public String getLoadedWeight() {
            return loadedWeight;
        }

        public String getLoadingEndTime() {
            return loadingEndTime;
        }

        public String getOilFee() {
            return oilFee;
        }

        public int getOrderExceptionNum() {
            return orderExceptionNum;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStartPlaceName() {
            return startPlaceName;
        }

        public String getSurplusWeight() {
            return surplusWeight;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public int getTransportState() {
            return transportState;
        }

        public String getUnitPrice() {
            return unitPrice;
        }
    }
}
