/*
 * Read-only holder of an amount and a list of entries. No code here assigns a field, so values
 * arrive only by reflection, as when Gson parses a JSON reply, and a missing key leaves null.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class AccountDataInfo {

    private String amount;
    private List<ListBean> list;

    public String getAmount() {
        return amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry of list. All five fields are strings, so Gson turns a JSON number such as 12 into
     * "12".
     */
    public static class ListBean {

        private String abbreviation;
        private String name;
        private String bankNumber;
        private String once;
        private String bindMobile;

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getName() {
            return name;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public String getOnce() {
            return once;
        }

        public String getBindMobile() {
            return bindMobile;
        }
    }
}
