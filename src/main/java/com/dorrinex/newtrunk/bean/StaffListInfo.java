/*
 * Holds one page of staff rows plus the page count. Each row has a head image, id, note, realname
 * and username, plus a selectType that is the only value with a setter.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class StaffListInfo {

    private int pages;
    private List<RecordsBean> records;

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String headImg;
        private String id;
        private String note;
        private String realname;
        /**
         * selectType is an int, 0 when unset; the setter writes only this row, so changing
         * selection on one staff entry leaves the others in the list untouched.
         */
        private int selectType;
        private String username;

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public String getRealname() {
            return realname;
        }

        public int getSelectType() {
            return selectType;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
        }

        public String getUsername() {
            return username;
        }
    }
}
