/*
 * Holds one page of order records: the page count and a list of rows. Each row is a read-only
 * summary of an order, with its vehicle, weights, times, state and three error texts.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class OrderRecordListInfo {

    /**
     * pages is the total page count; a caller compares the requested page number against it to
     * know when no more pages exist, and an absent value reads 0.
     */
    private int pages;
    /**
     * An absent list reads as null rather than empty, so callers must check before iterating.
     */
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Static nested, so rows can be created without an outer instance; each getter only returns
     * the stored field.
     */
    public static class RecordsBean {

        private String brokerName;
        private String cancelReason;
        private String driverPhone;
        /**
         * errorOne, errorTwo and errorThree are independent Strings; any of them may be null, and
         * the class does not combine them into one message.
         */
        private String errorOne;
        private String errorThree;
        private String errorTwo;
        private String id;
        private String loadingTime;
        private String orderNumber;
        /**
         * orderState is an int, 0 when unset, and no constants here give its values.
         */
        private int orderState;
        private String receiveNetWeight;
        private String receiveTime;
        private String sendNetWeight;
        private String unitPrice;
        private String unloadingTime;
        private String updateTime;
        private String vehicleNumber;
        private String vehicleType;

        public String getBrokerName() {
            return brokerName;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getErrorOne() {
            return errorOne;
        }

        public String getErrorThree() {
            return errorThree;
        }

        public String getErrorTwo() {
            return errorTwo;
        }

        public String getId() {
            return id;
        }

        public String getLoadingTime() {
            return loadingTime;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getReceiveNetWeight() {
            return receiveNetWeight;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getSendNetWeight() {
            return sendNetWeight;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getUnloadingTime() {
            return unloadingTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getVehicleType() {
            return vehicleType;
        }
    }
}
