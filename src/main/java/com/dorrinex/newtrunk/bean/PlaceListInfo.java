/*
 * Holds a named group and its list of places. Each place carries its id, name, province, city and
 * county, plus three setting strings, and all values are read-only.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class PlaceListInfo {

    /**
     * Null when absent rather than an empty list, so callers must check before iterating.
     */
    private List<PlacesVOListBean> placesVOList;
    private String name;

    public List<PlacesVOListBean> getPlacesVOList() {
        return placesVOList;
    }

    public String getName() {
        return name;
    }

    public static class PlacesVOListBean {

        private String id;
        private String placeName;
        private String provinceName;
        private String cityName;
        private String countyName;
        /**
         * automaticService, entry and endPlaceUploadBd are Strings, not booleans, so a caller must
         * compare the text it gets; nothing here converts them.
         */
        private String automaticService;
        private String entry;
        private String endPlaceUploadBd;

        public String getId() {
            return id;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getAutomaticService() {
            return automaticService;
        }

        public String getEntry() {
            return entry;
        }

        public String getEndPlaceUploadBd() {
            return endPlaceUploadBd;
        }
    }
}
