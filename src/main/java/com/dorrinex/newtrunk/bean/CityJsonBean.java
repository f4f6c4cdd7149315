/*
 * Describes a named top-level region with a list of cities, each city holding its own name and a
 * list of area names as plain strings; either list stays null until filled, so callers check
 * before iterating.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class CityJsonBean {

    private List<CityBean> city;
    private String name;

    public List<CityBean> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
