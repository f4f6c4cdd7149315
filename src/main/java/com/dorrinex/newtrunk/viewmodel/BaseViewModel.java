/*
 * Base for the screen view models; its one helper writes an error code and message onto any
 * NetLiveData holder, leaves its data untouched, and posts that same holder to observers.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorrinex.newtrunk.livedata.NetLiveData;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 返回错误信息
     */
    public void postErrorData(NetLiveData dataNetLiveData, int code, String msg) {
        dataNetLiveData.code = code;
        dataNetLiveData.message = msg;
        dataNetLiveData.postValue(dataNetLiveData);
    }
}
