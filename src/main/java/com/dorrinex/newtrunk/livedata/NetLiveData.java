/*
 * A MutableLiveData whose value is its own type, bundling a result code, payload, message and
 * flag.
 */
package com.dorrinex.newtrunk.livedata;

import androidx.lifecycle.MutableLiveData;

public class NetLiveData<T> extends MutableLiveData<NetLiveData<T>> {
    /**
     * 200，成功标志
     */
    public int code = 200;

    public T data;
    public String message;

    public String flag;



}
