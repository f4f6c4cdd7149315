package com.dorrinex.newtrunk.bean;

/**
 * Reply to the SMS code request: status 0 means sent, 1 means show the message.
 */
public class LoginBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
