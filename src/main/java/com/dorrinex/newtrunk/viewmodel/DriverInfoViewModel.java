/*
 * Fetches the logged-in user's driving-licence record with a bearer token from shared preferences
 * and publishes the outcome through a single NetLiveData. Each response fills the data and code
 * fields of that same instance and posts the instance as its own value. A result counts as success
 * only with code 200. Every other path posts an error with code 400, and only the message tells a
 * timeout apart from other failures.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverDetailBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

/**
 * Loads the driving-licence record of the logged-in user, the same record MyDriverLicenseActivity
 * reads, and publishes it as a DriverDetailBean.
 */
public class DriverInfoViewModel extends BaseViewModel {

    private final NetLiveData<DriverDetailBean> liveData = new NetLiveData<>();

    public DriverInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<DriverDetailBean> getLiveData() {
        return liveData;
    }

    /**
     * Like RealNameDetailViewModel, every failure is posted as 400 with a fixed message.
     */
    public void getDetailData() {
        RequestParams params = new RequestParams();
        // With no stored token the header is just "Bearer " and the request is still sent.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // The user id is the last path segment, so each call reads the record of whoever is logged
        // in at that moment.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v3.2/auth/driverLicence/userId/" + LoginManager.getUserInfo().getId(), params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                if (code == 200) {
                    DriverDetailBean detailBean = new Gson().fromJson(result, DriverDetailBean.class);
                    // A null bean is still posted with code 200; both observers check it.
                    liveData.data = detailBean;
                    liveData.code = code;
                    // The posted value is the shared object, so postValue calls made before the
                    // main thread dispatches collapse into a single delivery that shows the latest
                    // fields.
                    liveData.postValue(liveData);
                } else {
                    postErrorData(liveData, 400, "网络异常");
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                postErrorData(liveData, 400, "网络异常");
            }

            @Override
            public void onFailure(int code, String result) {
                super.onFailure(code, result);
                postErrorData(liveData, 400, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(liveData, 400, "网络超时");
            }
        });
    }
}
