/*
 * Fetches the vehicle dictionary with a GET carrying a bearer token from shared preferences, and
 * publishes it through one NetLiveData holder that carries both the parsed VehicleDictInfo and a
 * status code. Success posts code 200, failures pass the callback's code and message through
 * unchanged, and a timeout posts code 300.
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
import com.dorrinex.newtrunk.bean.VehicleDictInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.lang.reflect.Type;

public class VehicleAuthViewModel extends BaseViewModel {
    /**
     * One reused holder; every call overwrites its data and code before posting it.
     */
    private final NetLiveData<VehicleDictInfo> vehicleDictLiveData=new NetLiveData<>();
    public VehicleAuthViewModel(@NonNull Application application) {
        super(application);
    }
    public NetLiveData<VehicleDictInfo> getVehicleDictLiveData() {
        return vehicleDictLiveData;
    }
    public void getVehicleDictList() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/dict/vehicle/getDictList";
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                if (responseCode == 200) {
                    // A TypeToken of a non-generic type works the same as VehicleDictInfo.class.
                    // The body is not null-checked; Gson returns null for a null or empty body, so
                    // observers may get code 200 with null data.
                    Type type = new TypeToken<VehicleDictInfo>() {}.getType();
                    VehicleDictInfo vehicleDictInfo = new Gson().fromJson(response, type);
                    vehicleDictLiveData.data=vehicleDictInfo;
                    vehicleDictLiveData.code=responseCode;
                    vehicleDictLiveData.postValue(vehicleDictLiveData);
                }
            }
            @Override
            public void onLogicFailure(int errorCode, String msg) {
                super.onLogicFailure(errorCode, msg);
                // The msg is forwarded as is, without the BaseResult parsing the other view models
                // do.
                postErrorData(vehicleDictLiveData, errorCode, msg);
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // Timeouts use code 300, which sets them apart from server codes such as 400.
                postErrorData(vehicleDictLiveData, 300, "网络超时");
            }
        });
    }
}
