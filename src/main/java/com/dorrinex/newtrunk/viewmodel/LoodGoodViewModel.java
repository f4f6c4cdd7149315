/*
 * Sends a driver's loading or unloading record for an order to the server and reports the outcome
 * through one of two NetLiveData holders. loadRequest and unloadRequest build the same form (order
 * id, weight, position and an optional bill picture). They differ only in endpoint, the picture
 * type value and the holder they post to. Each result is written into the holder's own code field,
 * and the holder is then posted as its own value, so observers read the code and message from the
 * object they receive.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class LoodGoodViewModel extends BaseViewModel{
    /**
     * Observed for loading results; unloadLiveData plays the same part for unloading. A success
     * carries code 200, and the error paths below post 300 or 400 with a message.
     */
    private final NetLiveData<Void> loadLiveData = new NetLiveData<>();
    private final NetLiveData<Void> unloadLiveData = new NetLiveData<>();
    public LoodGoodViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<Void> getLoadLiveData() {
        return loadLiveData;
    }

    public NetLiveData<Void> getUnLoadLiveData() {
        return unloadLiveData;
    }

    /**
     * A null billPicturesUrl leaves out both picture parts, so the server receives neither the url
     * nor its type.
     */
    public void loadRequest(String orderId, double latitude, double longitude, String billPicturesUrl, double weight) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("orderId", orderId);
        requestParams.addFormDataPart("weight", weight);
        requestParams.addFormDataPart("latitude", latitude);
        requestParams.addFormDataPart("longitude", longitude);
        // Loading sends picture type 1 here, while unloadRequest sends 2 in the same field.
        if(billPicturesUrl != null) {
            requestParams.addFormDataPart("billPicturesUrl", billPicturesUrl);
            requestParams.addFormDataPart("billPicturesType", 1);
        }
        // The token is read from shared preferences on every call, so a token stored after login
        // is used by the next request.
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/driver/loading/save";
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // A logic success whose code is not 200 is reported as 300 with a fixed failure
                // message instead of the server's code.
                if(code == 200) {
                    loadLiveData.code = code;
                    loadLiveData.postValue(loadLiveData);
                }else {
                    postErrorData(loadLiveData, 300, "装车失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Only a 400 with a non-empty body is parsed and reported, with the server's
                // message and the fixed code 400. Any other failure code, or an empty body, posts
                // nothing, so observers get no callback.
                if(!TextUtils.isEmpty(response)) {
                    if(code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        postErrorData(loadLiveData, 400, baseResult.getMessage());
                    }
                }
            }
        });

    }

    public void unloadRequest(String orderId, double latitude, double longitude, String billPicturesUrl, double weight) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("orderId", orderId);
        requestParams.addFormDataPart("weight", weight);
        requestParams.addFormDataPart("latitude", latitude);
        requestParams.addFormDataPart("longitude", longitude);
        if(billPicturesUrl != null) {
            requestParams.addFormDataPart("billPicturesUrl", billPicturesUrl);
            requestParams.addFormDataPart("billPicturesType", 2);
        }
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/driver/unloading/save";
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Same rule as loading: any code other than 200 becomes 300 with the fixed
                // unloading failure message.
                if(code == 200) {
                    unloadLiveData.code = code;
                    unloadLiveData.postValue(unloadLiveData);
                }else {
                    postErrorData(unloadLiveData, 300, "卸车失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // As in loadRequest, only a 400 with a body reaches observers, with code 400 and
                // the server's message.
                if(!TextUtils.isEmpty(response)) {
                    if(code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        postErrorData(unloadLiveData, 400, baseResult.getMessage());
                    }
                }
            }
        });
    }
}
