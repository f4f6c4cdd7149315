/*
 * Wraps one public data object carrying a code, realname, id number and two keys; an unset code
 * reads 0.
 */
package com.dorrinex.newtrunk.bean;

public class OcrInfo {

    public DataBean data;

    public static class DataBean {

        public int code;
        public String realname;
        public String idNumber;
        public String renxiangKey;
        public String guohuiKey;
    }
}
