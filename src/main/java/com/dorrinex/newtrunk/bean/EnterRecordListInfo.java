/*
 * Holds one page of entry records with the page count. Each record gives coaltype, fhdw, a
 * sampling area, an unloading warehouse, an operate time, an order number, a plate number and two
 * weights. The weights stay text, so callers parse them before any arithmetic.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class EnterRecordListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String coaltype;
        private String fhdw;
        private String fjcSamplingArea;
        private String fjcUnloadingWarehouse;
        /**
         * operatetime is a long, unlike the text times in other beans, and this class fixes no
         * unit or zone for it.
         */
        private long operatetime;
        private String ordernumber;
        private String platenumber;
        /**
         * Gross and net weights are separate texts, and nothing here checks the net weight against
         * the gross.
         */
        private String sendgrossweight;
        private String sendnetweight;

        public String getCoaltype() {
            return coaltype;
        }

        public String getFhdw() {
            return fhdw;
        }

        public String getFjcSamplingArea() {
            return fjcSamplingArea;
        }

        public String getFjcUnloadingWarehouse() {
            return fjcUnloadingWarehouse;
        }

        public long getOperatetime() {
            return operatetime;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public String getSendgrossweight() {
            return sendgrossweight;
        }

        public String getSendnetweight() {
            return sendnetweight;
        }
    }
}
