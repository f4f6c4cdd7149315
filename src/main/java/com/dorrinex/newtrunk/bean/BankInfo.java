package com.dorrinex.newtrunk.bean;

import java.util.List;

/**
 * A list of bank entries plus a count. Fields are set reflectively, as by Gson, and a missing key
 * leaves null or 0.
 */
public class BankInfo {

    private List<ListBean> list;
    /**
     * userBankSize is read on its own, not taken from list.size(), so the two can disagree.
     */
    private int userBankSize;

    public List<ListBean> getList() {
        return list;
    }

    public int getUserBankSize() {
        return userBankSize;
    }

    public static class ListBean {

        private String name;
        private String bankNumber;
        private String abbreviation;

        public String getName() {
            return name;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public String getAbbreviation() {
            return abbreviation;
        }
    }
}
