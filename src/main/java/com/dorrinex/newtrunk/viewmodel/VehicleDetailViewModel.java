/*
 * Loads one vehicle's detail for the driver and removes a vehicle from the current user, both
 * keyed by the vehicle id and the logged-in user's id from LoginManager. Each operation has its
 * own NetLiveData holder: detail results carry a VehicleDetailBean, while removal sets only a code
 * because its holder's type is Void. Both requests send a bearer token read from shared
 * preferences on every call, and report errors through the inherited postErrorData.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.VehicleDetailBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class VehicleDetailViewModel extends BaseViewModel {
    private final NetLiveData<VehicleDetailBean> getDetailLiveData=new NetLiveData<>();
    /**
     * Typed Void, so data is never set; observers of removal go by code alone.
     */
    private final NetLiveData<Void> deleteLiveData=new NetLiveData<>();
    public VehicleDetailViewModel(@NonNull Application application) {
        super(application);
    }
    public NetLiveData<VehicleDetailBean> getDetailLiveData() {
        return getDetailLiveData;
    }
    public NetLiveData<Void> deleteLiveData() {
        return deleteLiveData;
    }
    /**
     * Removal is a GET whose path holds both ids, so vehicle 7 and user 42 give
     * .../vehicle/7/remove/userId/42.
     */
    public void doDelSubmit(String vehicleId){
        RequestParams params = new RequestParams();
        String url=SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/"+vehicleId+"/remove/userId/"+LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                // A non-200 code in the success callback is also reported, as 400 with a fixed
                // removal-failed text, so this path always posts something.
                if (responseCode == 200) {
                    deleteLiveData.code=responseCode;
                    deleteLiveData.postValue(deleteLiveData);
                }else{
                    postErrorData(deleteLiveData, 400, "车辆移除失败");
                }
            }

            @Override
            public void onLogicFailure(int responseCode, String msg) {
                super.onLogicFailure(responseCode, msg);
                // Only a 400 with a non-empty msg is posted, and its msg must be a BaseResult JSON
                // body whose code and message are forwarded; other codes or an empty msg post
                // nothing.
                if (!TextUtils.isEmpty(msg)) {
                    if (responseCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(msg, BaseResult.class);
                        postErrorData(deleteLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }
        });
    }
    /**
     * Uses the v2.0 detail path with the user id first and the vehicle id second, e.g.
     * .../detailForDriver/42/7.
     */
    public void getDetailData(String vehicleId){
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String id=LoginManager.getUserInfo().getId();
        Log.i("xx","id = "+id+" vehicleId = "+vehicleId);
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/vehicle/detailForDriver/"+id+"/"+vehicleId, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                Log.i("xx","response = "+response);
                if (responseCode == 200) {
                    // A null parse result, as Gson gives for an empty body, is dropped without
                    // posting.
                    VehicleDetailBean vehicleDetailBean = new Gson().fromJson(response, VehicleDetailBean.class);
                    if (vehicleDetailBean != null) {
                        getDetailLiveData.data=vehicleDetailBean;
                        getDetailLiveData.code=responseCode;
                        getDetailLiveData.postValue(getDetailLiveData);
                    }
                }
            }
            @Override
            public void onLogicFailure(int errorCode, String msg) {
                super.onLogicFailure(errorCode, msg);
                Log.i("xx","response = "+msg);
                // The callback's errorCode and raw msg are forwarded unparsed.
                postErrorData(getDetailLiveData, errorCode, msg);
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // Timeouts use code 300, the same as in VehicleAuthViewModel.
                postErrorData(getDetailLiveData, 300, "网络超时");
            }
        });
    }
}
