/*
 * Public list of entries, each holding only a bankNumber string.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class BankcardBindInfo {

    public List<ListBean> list;

    public static class ListBean {

        public String bankNumber;
    }
}
