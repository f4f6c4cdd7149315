package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

/**
 * Loads the home goods-source list, page by page, from the goods list that TobeGoodsActivity and
 * LookForGoodsActivity also read. Every result carries the request's flag back, so the screen can
 * end the matching refresh indicator.
 */
public class HomeViewModel extends BaseViewModel {

    private final NetLiveData<HomeListInfo> orderLiveData = new NetLiveData<>();

    /**
     * Page size of every request.
     */
    private final int limit = 10;

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<HomeListInfo> getOrderLiveData() {
        return orderLiveData;
    }

    /**
     * flag is "default", "pulldown" or "loadmore" and is only echoed back. searchTxt is sent only
     * when it is not empty, and endPlaceCode likewise; startPlaceCode always goes.
     */
    public void getOrderData(final String flag, String searchTxt, double latitude, double longitude, int page, String startPlaceCode, String endPlaceCode) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("page", page);
        params.addFormDataPart("startPlaceCode", startPlaceCode);
        if (!TextUtils.isEmpty(endPlaceCode)) {
            params.addFormDataPart("endPlaceCode", endPlaceCode);
        }
        if (!TextUtils.isEmpty(searchTxt)) {
            params.addFormDataPart("search", searchTxt);
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v2.0/goods/homePage/goodsList", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                HomeListInfo info = null;
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    info = new Gson().fromJson(response, HomeListInfo.class);
                }
                orderLiveData.flag = flag;
                // The observer reads records and pages from data on code 200, so a body without
                // records is reported as an error.
                if (info != null && info.getRecords() != null) {
                    orderLiveData.data = info;
                    orderLiveData.code = 200;
                    orderLiveData.postValue(orderLiveData);
                } else if (code != 200) {
                    // Any other code comes with the server's message as the text.
                    postErrorData(orderLiveData, code, TextUtils.isEmpty(response) ? "网络异常" : response);
                } else {
                    postErrorData(orderLiveData, 400, "无货源");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                orderLiveData.flag = flag;
                postErrorData(orderLiveData, code, messageOf(response, "网络异常"));
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                orderLiveData.flag = flag;
                postErrorData(orderLiveData, 400, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                orderLiveData.flag = flag;
                postErrorData(orderLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
