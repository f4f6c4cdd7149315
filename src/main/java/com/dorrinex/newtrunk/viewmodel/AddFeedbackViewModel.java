/*
 * Loads the list of complaint types and submits a complaint, each as a form POST carrying the
 * saved access token as a Bearer header. Each request has its own NetLiveData holder; the callback
 * fills its code and data, or its code and message through postErrorData, and then posts the
 * holder itself. A success post always carries code 200, so observers should check code before
 * reading data or message. getTypes and doSubmit do not depend on each other and can be called in
 * any order.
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
import com.dorrinex.newtrunk.bean.ComplaintTypeInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class AddFeedbackViewModel extends BaseViewModel {
    /**
     * One holder reused for every getTypes call, so each response overwrites the fields left by
     * the previous one.
     */
    private final NetLiveData<ComplaintTypeInfo> getTypeliveData = new NetLiveData<>();
    /**
     * Void because only code and message matter for a submit; data is never set here.
     */
    private final NetLiveData<Void> submitLiveData = new NetLiveData<>();

    public AddFeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<ComplaintTypeInfo> getTypeLiveData() {
        return getTypeliveData;
    }

    public NetLiveData<Void> getSubmitLiveData() {
        return submitLiveData;
    }

    /**
     * Nothing is returned; the outcome arrives later through getTypeLiveData once the callback
     * below runs.
     */
    public void getTypes() {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("type", "driver_complaint_types");
        // The token is read again on every call, so a newly saved token is used without recreating
        // the view model.
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/complaint/v2.0/getTypes", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Only code 200 becomes data; any other code reaching this callback posts nothing,
                // so observers see no update.
                if (code == 200) {
                    Gson gson = new Gson();
                    ComplaintTypeInfo complaintTypeInfo = gson.fromJson(response, ComplaintTypeInfo.class);
                    // data and code are set before postValue so observers read them together from
                    // the same holder.
                    getTypeliveData.data = complaintTypeInfo;
                    getTypeliveData.code = code;
                    getTypeliveData.postValue(getTypeliveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Empty bodies and any code other than 400 are dropped without a post; a 400 body
                // is parsed as BaseResult so the server's own code and message reach the observer.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    if (code == 400) {
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        postErrorData(getTypeliveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport failures forward the library's error code and text unchanged.
                postErrorData(getTypeliveData, errorCode, msg);
            }
        });
    }

    /**
     * type is sent as typeCode and msg as the complaint text; neither is checked here, so null or
     * empty checks belong to the caller.
     */
    public void doSubmit(String type, String msg) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("typeCode", type);
        requestParams.addFormDataPart("msg", msg);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/complaint/v2.0/commit", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    submitLiveData.code = code;
                    submitLiveData.postValue(submitLiveData);
                } else {
                    // A logical success with a code other than 200 is still posted, as a synthetic
                    // 400 with the fixed text "失败" (failed).
                    postErrorData(submitLiveData, 400, "失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    // Same rule as getTypes: only a non-empty 400 body is forwarded.
                    if (code == 400) {
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        postErrorData(submitLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                postErrorData(submitLiveData, errorCode, msg);
            }
        });
    }
}
