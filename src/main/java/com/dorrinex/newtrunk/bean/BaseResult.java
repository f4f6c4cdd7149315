package com.dorrinex.newtrunk.bean;

/**
 * Common reply envelope {code, message, data}. Error bodies are read for message; a few older
 * endpoints answer with msg instead.
 */
public class BaseResult {

    private int code;
    private String message;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
