/*
 * Holds one page of per-trip money records together with overall figures: a count and oil and pay
 * totals as text, plus the page count.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class CarStatisticsInfo {

    private String nums;
    private String oilMoney;
    private int pages;
    private String payMoney;
    /**
     * records is null until it is filled, and it holds only this page, so summing its amounts need
     * not match the totals above.
     */
    private List<RecordsBean> records;

    public String getNums() {
        return nums;
    }

    public String getOilMoney() {
        return oilMoney;
    }

    public int getPages() {
        return pages;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String oilMoney;
        private String payMoney;
        private String unloadingTime;

        public String getOilMoney() {
            return oilMoney;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getUnloadingTime() {
            return unloadingTime;
        }
    }
}
