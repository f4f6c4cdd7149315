/*
 * Loads all vehicles registered to the logged-in user and publishes the list through one
 * NetLiveData. getVehicleList fetches by the stored user id, parses the JSON array into
 * VehicleListInfo items, and posts the holder with its code and data set. Logic failures and
 * timeouts post an error instead.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyVehicleViewModel extends BaseViewModel {
    private final NetLiveData<ArrayList<VehicleListInfo>> liveData = new NetLiveData<>();
    public MyVehicleViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<ArrayList<VehicleListInfo>> getLiveData() {
        return liveData;
    }

    public void getVehicleList() {
        RequestParams requestParams = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/all/userId/" + LoginManager.getUserInfo().getId();
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if(code == 200) {
                    // The TypeToken keeps the element type that erasure would drop. Gson builds an
                    // ArrayList for a List target by default, which is why the result can be
                    // assigned to an ArrayList variable.
                    Type type = new TypeToken<List<VehicleListInfo>>() {
                    }.getType();
                    ArrayList<VehicleListInfo> list  = new Gson().fromJson(response, type);
                    liveData.data = list;
                    liveData.code = code;
                    liveData.postValue(liveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // The server's code is posted with a fixed network-error message, and the response
                // body is discarded.
                postErrorData(liveData, code, "网络异常");
            }

            @Override
            protected void onTimeout() {
                // Here the error is posted before the base timeout handler runs, with code 400 and
                // a fixed timeout message.
                postErrorData(liveData, 400, "网络超时");
                super.onTimeout();
            }
        });
    }
}
