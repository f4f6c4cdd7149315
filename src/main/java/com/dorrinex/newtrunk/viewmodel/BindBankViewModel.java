/*
 * Checks whether the user has a bank card bound and submits a new card binding, each as an
 * authenticated GET whose result is posted through its own NetLiveData holder. Both callbacks
 * parse the JSON body with Gson on code 200, forward the server's code and message for selected
 * failure codes, pass transport errors through as given, and report a timeout as a synthetic code
 * 400. doBindCard reads its identity fields from LoginManager.getUserInfo(), so that call must
 * return a user first.
 */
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
import com.dorrinex.newtrunk.bean.BankcardBindInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.BindBankFirstInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class BindBankViewModel extends BaseViewModel {
    private final NetLiveData<BindBankFirstInfo> bindcardLiveData = new NetLiveData<>();
    private final NetLiveData<BankcardBindInfo> bindInfoLiveData = new NetLiveData<>();

    public BindBankViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<BindBankFirstInfo> getBindCardLiveData() {
        return bindcardLiveData;
    }

    public NetLiveData<BankcardBindInfo> getBindInfoLiveData() {
        return bindInfoLiveData;
    }

    public void getBindInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/isBind", requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Only code 200 with a non-null body produces data; other success codes post
                // nothing.
                if (code == 200) {
                    Gson gson = new Gson();
                    if (response != null) {
                        BankcardBindInfo bankcardInfo = gson.fromJson(response, BankcardBindInfo.class);
                        bindInfoLiveData.data = bankcardInfo;
                        bindInfoLiveData.code = code;
                        bindInfoLiveData.postValue(bindInfoLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    // Only a non-empty 400 body is forwarded; other codes and empty bodies post
                    // nothing.
                    if (code == 400) {
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        postErrorData(bindInfoLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                postErrorData(bindInfoLiveData, errorCode, msg);
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // A timeout is posted as code 400 with the fixed text "网络超时" (network timeout), so
                // the code alone does not identify a timeout.
                postErrorData(bindInfoLiveData, 400, "网络超时");
            }
        });
    }

    /**
     * Only bankNo comes from the caller; the id number, real name and user id are read from
     * getUserInfo() at call time.
     */
    public void doBindCard(String bankNo) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("cardNo", bankNo);
        requestParams.addFormDataPart("idCard", LoginManager.getUserInfo().getIdNumber());
        requestParams.addFormDataPart("userName", LoginManager.getUserInfo().getRealname());
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/facade", requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    if (response != null) {
                        BindBankFirstInfo bindBankFirstInfo = gson.fromJson(response, BindBankFirstInfo.class);
                        bindcardLiveData.data = bindBankFirstInfo;
                        bindcardLiveData.code = code;
                        bindcardLiveData.postValue(bindcardLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    // Unlike getBindInfo, a 500 body is also parsed as BaseResult and forwarded.
                    if (code == 400 || code == 500) {
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        postErrorData(bindcardLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                postErrorData(bindcardLiveData, errorCode, msg);
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // The timeout text comes from the net_notify string resource through the
                // application context, not a literal as in getBindInfo.
                postErrorData(bindcardLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
