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
import com.dorrinex.newtrunk.bean.ComplaintData;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

/**
 * Pages the driver's own complaints (意见反馈). Every result, success or error, is posted through
 * the one holder, because the screen ends its refresh indicators on each of them.
 */
public class FeedbackViewModel extends BaseViewModel {

    private final NetLiveData<ComplaintData> liveData = new NetLiveData<>();

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<ComplaintData> getLiveData() {
        return liveData;
    }

    /**
     * Requests one page of 10 records, with the same sibling path as getTypes/commit/mark.
     */
    public void getComplaintList(int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("limit", 10);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/complaint/v2.0/list", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    ComplaintData complaintData = new Gson().fromJson(response, ComplaintData.class);
                    // An empty body would leave the observer without records, so it is reported
                    // as an error instead.
                    if (complaintData != null) {
                        liveData.data = complaintData;
                        liveData.code = code;
                        liveData.postValue(liveData);
                    } else {
                        postErrorData(liveData, 400, "网络异常");
                    }
                } else {
                    // Any other code comes with the server's message as the text.
                    postErrorData(liveData, code, TextUtils.isEmpty(response) ? "网络异常" : response);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                postErrorData(liveData, code, messageOf(response, "网络异常"));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                postErrorData(liveData, errorCode, msg);
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(liveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
