/*
 * Wraps one nested JpushBean holding a message's creation time, type code, operation id and title.
 * Both levels implement Serializable, so the whole object can be written with Java serialization.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class JpushInfo implements Serializable{

    /**
     * Stays null until setJpush runs, so getJpush callers must check it before reading the nested
     * fields.
     */
    private JpushBean jpush;

    public JpushBean getJpush() {
        return jpush;
    }

    public void setJpush(JpushBean jpush) {
        this.jpush = jpush;
    }

    public static class JpushBean implements Serializable {

        private String createTime;
        /**
         * A primitive int, so an unset message type reads as 0 while the string fields read as
         * null.
         */
        private int msgType;
        private String operationId;
        private String title;

        public String getCreateTime() {
            return createTime;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getOperationId() {
            return operationId;
        }

        public String getTitle() {
            return title;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
