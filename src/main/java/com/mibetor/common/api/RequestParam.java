package com.mibetor.common.api;

/**
 * One named value of a request; a list of them is sent as one flat JSON object.
 */
public class RequestParam {

    public String key;
    public Object value;

    public RequestParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
