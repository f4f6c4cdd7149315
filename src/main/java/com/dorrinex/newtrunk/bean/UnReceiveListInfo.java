/*
 * Holds one page of rows plus the page count; each row has an amount, id, invalid time and type,
 * all read-only Strings.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class UnReceiveListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String amount;
        private String id;
        /**
         * invalidTime is text, so comparing it with the current time needs parsing by the caller.
         */
        private String invalidTime;
        private String type;

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getInvalidTime() {
            return invalidTime;
        }

        public String getType() {
            return type;
        }
    }
}
