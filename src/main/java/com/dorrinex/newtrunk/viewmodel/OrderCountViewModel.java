/*
 * Fetches the count of orders waiting to be unloaded and publishes it through one NetLiveData.
 * getOrderCount sends the bearer token. On a 200 with a non-empty body, it stores the raw body
 * string as the data, so the observer receives it unparsed. Failures forward the server's code,
 * with the raw body as the message.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class OrderCountViewModel extends BaseViewModel {
    private final NetLiveData<String> orderCountLiveData = new NetLiveData<>();
    public OrderCountViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<String> orderCountLiveData() {
        return orderCountLiveData;
    }

    public void getOrderCount() {
        RequestParams requestParams = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/getWaitUnloadingOrderCount";
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback(){
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                if(code == 200) {
                    // A 200 with an empty body posts nothing, so observers get no callback.
                    if(!TextUtils.isEmpty(data)) {
                        Log.i("xx", "response = " + data);
                        orderCountLiveData.data = data;
                        orderCountLiveData.code = code;
                        orderCountLiveData.postValue(orderCountLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                Log.e("xx", "response = " + response);
                // The body is passed on unparsed as the message text, so it can be JSON or empty.
                postErrorData(orderCountLiveData, code, response);
            }
        });
    }
}
