/*
 * Holds one page of order summaries with the page count; each record carries places, goods, state,
 * times, money and quantities as text or ints. The record's getWbpStr applies the same quantity
 * rules as the one in DriverOrderDetailInfo, so the two must be changed together for list and
 * detail text to match.
 */
package com.dorrinex.newtrunk.bean;

import android.text.TextUtils;
import java.util.List;

public class DriverOrderListInfo {

    /**
     * pages reads 0 and records reads null until filled, so callers check records before
     * iterating.
     */
    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String endPlaceFullName;
        private int evaluationState;
        private String goodsName;
        private String id;
        private String orderNumber;
        private int orderState;
        private String pdyTime;
        private String startPlaceFullName;
        private String totalMoney;
        private String unloadingTime;
        private String vehicleNumber;
        public String totalPackages;
        public String totalBulk;
        private String totalWeight;

        /**
         * Quantity text: pieces, then volume, then weight, each only when its text parses above zero.
         */
        public String getWbpStr() {
            // Starting from empty text means a record with no positive quantity yields "" rather
            // than null.
            String str_wbp = "";
            // TextUtils.isEmpty skips null or empty text; non-numeric text makes Double.valueOf
            // throw NumberFormatException, which escapes this getter.
            if (!TextUtils.isEmpty(totalPackages) && Double.valueOf(totalPackages) > 0) {
                str_wbp = str_wbp + totalPackages + "件";
            }
            if (!TextUtils.isEmpty(totalBulk) && Double.valueOf(totalBulk) > 0) {
                str_wbp = str_wbp + totalBulk + "方";
            }
            // Example: packages null, bulk "2" and weight "-1" give "2方", since the weight is not
            // above zero.
            if (!TextUtils.isEmpty(totalWeight) && Double.valueOf(totalWeight) > 0) {
                str_wbp = str_wbp + totalWeight + "吨";
            }
            return str_wbp;
        }

        public String getEndPlaceFullName() {
            return endPlaceFullName;
        }

        public int getEvaluationState() {
            return evaluationState;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getPdyTime() {
            return pdyTime;
        }

        public String getStartPlaceFullName() {
            return startPlaceFullName;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getUnloadingTime() {
            return unloadingTime;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getTotalWeight() {
            return totalWeight;
        }
    }
}
