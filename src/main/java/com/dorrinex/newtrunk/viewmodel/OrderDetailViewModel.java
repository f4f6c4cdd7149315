/*
 * Serves the order detail screen: it loads one order, cancels it, and submits an evaluation, each
 * reporting through its own NetLiveData. getDetaiData posts the parsed DriverOrderDetailInfo,
 * while doCancelOrder and doSubmitData post a form and report only a code on success. The two form
 * posts share one error scheme. A non-200 logic success gives the received code with a fixed
 * message. A failed 400 with a body gives the server's own code and message.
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
import com.dorrinex.newtrunk.bean.DriverOrderDetailInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class OrderDetailViewModel extends BaseViewModel{
    /**
     * Only this holder is given data; the cancel and evaluate holders share its type, but this
     * class never sets their data field.
     */
    private final NetLiveData<DriverOrderDetailInfo> detailLiveData = new NetLiveData<>();
    private final NetLiveData<DriverOrderDetailInfo> cancelOrderLiveData = new NetLiveData<>();
    private final NetLiveData<DriverOrderDetailInfo> evaluateLiveData = new NetLiveData<>();
    public OrderDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<DriverOrderDetailInfo> getDetailLiveData() {
        return detailLiveData;
    }

    public NetLiveData<DriverOrderDetailInfo> getCancelLiveData() {
        return cancelOrderLiveData;
    }

    public NetLiveData<DriverOrderDetailInfo> getEvaluateLiveData() {
        return evaluateLiveData;
    }

    public void getDetaiData(String orderId) {
        RequestParams requestParams = new RequestParams();
        // The order id goes into the URL path rather than into a form field.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderId + "/detail";
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, null, new MyBaseHttpRequestCallback<BaseResult>(){

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // A 200 whose body parses to null posts nothing.
                if(code == 200) {
                    DriverOrderDetailInfo driverOrderDetailInfo = new Gson().fromJson(response, DriverOrderDetailInfo.class);
                    if(driverOrderDetailInfo != null) {
                        detailLiveData.code = code;
                        detailLiveData.data = driverOrderDetailInfo;
                        detailLiveData.postValue(detailLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Any logic failure posts the received code with a fixed network-error message;
                // the body is ignored.
                postErrorData(detailLiveData, code, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // A timeout is posted as 400 with a fixed timeout message.
                postErrorData(detailLiveData, 400, "网络超时");
            }
        });
    }

    /**
     * Sends the order id and reason as form fields. On success, cancelOrderLiveData is posted with
     * code 200 and no data.
     */
    public void doCancelOrder(String orderId, String reason) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("orderId", orderId);
        requestParams.addFormDataPart("reason", reason);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/cancel";
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if(code == 200) {
                    cancelOrderLiveData.code = code;
                    cancelOrderLiveData.postValue(cancelOrderLiveData);
                }else {
                    // A non-200 logic success keeps the server's code and adds a fixed
                    // cancel-failure message.
                    postErrorData(cancelOrderLiveData, code, "取消订单失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Only a 400 with a non-empty body is reported, using the BaseResult code and
                // message. Other failure codes, or an empty body, post nothing.
                if(!TextUtils.isEmpty(response)) {
                    if(code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        postErrorData(cancelOrderLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the five integer fields under their own names, together with the remarks. On success,
     * only code 200 is posted to evaluateLiveData.
     */
    public void doSubmitData(String orderId, int hyzs, int fwtd, int jssx, int fyhl, int dhzq, String remarks) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("orderId", orderId);
        requestParams.addFormDataPart("hyzs", hyzs);
        requestParams.addFormDataPart("fwtd", fwtd);
        requestParams.addFormDataPart("jssx", jssx);
        requestParams.addFormDataPart("fyhl", fyhl);
        requestParams.addFormDataPart("dhzq", dhzq);
        requestParams.addFormDataPart("remarks", remarks);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/save/info";
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if(code == 200) {
                    evaluateLiveData.code = code;
                    evaluateLiveData.postValue(evaluateLiveData);
                }else {
                    // A non-200 logic success keeps the server's code and adds a fixed
                    // evaluation-failure message.
                    postErrorData(evaluateLiveData, code, "评价失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Same rule as doCancelOrder's failure handler: only a 400 with a body reaches
                // evaluateLiveData, carrying the server's code and message.
                if(!TextUtils.isEmpty(response)) {
                    if(code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        postErrorData(evaluateLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }
        });
    }
}
