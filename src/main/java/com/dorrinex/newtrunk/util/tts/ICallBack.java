package com.dorrinex.newtrunk.util.tts;

/**
 * 回调接口
 * */
public interface ICallBack {

    /**
     * 回调函数
     * */
    void onCompleted(int code);

}
