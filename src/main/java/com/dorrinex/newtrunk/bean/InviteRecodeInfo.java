/*
 * Holds one page of invite records with the page count; each record has friendRealName,
 * friendIdentity and authRealnameOptTime, all as text.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class InviteRecodeInfo {

    /**
     * pages reads 0 and records reads null until filled.
     */
    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String authRealnameOptTime;
        private String friendIdentity;
        private String friendRealName;

        public String getAuthRealnameOptTime() {
            return authRealnameOptTime;
        }

        public String getFriendIdentity() {
            return friendIdentity;
        }

        public String getFriendRealName() {
            return friendRealName;
        }
    }
}
