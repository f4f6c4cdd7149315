/*
 * Holds a page of named records, the page count, and a condition object whose history is a list of
 * Strings, all read-only.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class TypeBean {

    /**
     * condition and its history list are null when absent, so callers must check both before
     * reading history.
     */
    private ConditionBean condition;
    private int pages;
    private List<RecordsBean> records;

    public ConditionBean getCondition() {
        return condition;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ConditionBean {

        private List<String> history;

        public List<String> getHistory() {
            return history;
        }
    }
}
