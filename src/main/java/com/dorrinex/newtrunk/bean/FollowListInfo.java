/*
 * Holds one followed route, with the start and end each given as province, city, county and place
 * texts, plus a goods count and a list of goods entries. goodsNum is a separate int, so it need
 * not equal the size of goodsIdList. Only the nested entry type implements Serializable; the
 * holder does not, so single entries can be serialized but serializing a FollowListInfo throws
 * NotSerializableException.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;
import java.util.List;

public class FollowListInfo {

    private String endCity;
    private String endCounty;
    private String endPlace;
    private String endProvince;
    /**
     * goodsIdList is null until filled, so callers check it before iterating.
     */
    private List<GoodsIdListBean> goodsIdList;
    private int goodsNum;
    private String id;
    private String startCity;
    private String startCounty;
    private String startPlace;
    private String startProvince;

    public String getEndCity() {
        return endCity;
    }

    public String getEndCounty() {
        return endCounty;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public String getEndProvince() {
        return endProvince;
    }

    public List<GoodsIdListBean> getGoodsIdList() {
        return goodsIdList;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getId() {
        return id;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartCounty() {
        return startCounty;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getStartProvince() {
        return startProvince;
    }

    /**
     * Each entry carries goods and broker ids, a broker image URL, places, a loading end time,
     * orgName, and surplusWeight and unitPrice as text. No serialVersionUID is declared, so
     * changing its fields changes the computed version.
     */
    public static class GoodsIdListBean implements Serializable {

        private String brokerId;
        private String brokerImgUrl;
        /**
         * endPlaceAuto is an int that reads 0 when absent.
         */
        private int endPlaceAuto;
        private String endPlaceName;
        private String goodsId;
        private String loadingEndTime;
        private String orgName;
        private String startPlaceName;
        private String surplusWeight;
        private String unitPrice;

        public String getBrokerId() {
            return brokerId;
        }

        public String getBrokerImgUrl() {
            return brokerImgUrl;
        }

        public int getEndPlaceAuto() {
            return endPlaceAuto;
        }

        public String getEndPlaceName() {
            return endPlaceName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getLoadingEndTime() {
            return loadingEndTime;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getStartPlaceName() {
            return startPlaceName;
        }

        public String getSurplusWeight() {
            return surplusWeight;
        }

        public String getUnitPrice() {
            return unitPrice;
        }
    }
}
