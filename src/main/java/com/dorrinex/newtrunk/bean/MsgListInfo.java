/*
 * Holds one page of messages with the page count; each message has a title, content and send time
 * as text and an int send type.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class MsgListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String content;
        private String sendTime;
        /**
         * sendType is a bare int that reads 0 when absent, and the class names no values for it.
         */
        private int sendType;
        private String title;

        public String getContent() {
            return content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public int getSendType() {
            return sendType;
        }

        public String getTitle() {
            return title;
        }
    }
}
