package com.dorrinex.newtrunk.bean;

/**
 * Screen-switch and refresh event. code says what to do (for example 4009 logged out, 4010 mine tab,
 * 4011 vehicle list, 4012 home tab, 4013 bank card, 4014 orders tab, 4015 transport); msg is a note.
 */
public class MsgEvent {

    private int code;
    private String msg;

    public MsgEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
