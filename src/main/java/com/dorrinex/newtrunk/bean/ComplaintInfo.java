/*
 * Public-field holder for one complaint record, with two named codes for its state.
 */
package com.dorrinex.newtrunk.bean;

public class ComplaintInfo {
    /**
     * Compared with state; an unset state reads 0, which matches neither code.
     */
    public static final int STATE_REPLYED = 1;
    public static final int STATE_EVALUATED = 2;
    public String id;
    public String createTime;
    public String createUserId;
    public String createUserName;
    public String createUserPhone;
    public String msg;
    public String replyMsg;
    public String replyTime;
    public String typeCode;
    public String typeStr;
    public int score;
    public int replyScore;
    public int state;
}
