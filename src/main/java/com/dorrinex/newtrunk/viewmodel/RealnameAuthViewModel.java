/*
 * Backs the real-name authentication screen: it reads any earlier submission for the logged-in
 * user and submits a new one. getRealnameHistory fetches the stored record into historyLiveData.
 * doSubmitData posts the ID number, the name and either two image keys or raw files, and reports
 * the outcome on submitLiveData. Both requests take the user id from LoginManager and the token
 * from shared preferences, so the user must be logged in first. The two LiveData objects are
 * separate, so one request's result never overwrites the other's.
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
import com.dorrinex.newtrunk.bean.RealnameInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.File;
import java.util.ArrayList;

public class RealnameAuthViewModel extends BaseViewModel {

    private final NetLiveData<RealnameInfo> historyLiveData = new NetLiveData<>();
    /**
     * Carries only a status code; a successful submit posts code 200 with no payload.
     */
    private final NetLiveData<Void> submitLiveData = new NetLiveData<>();

    public RealnameAuthViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<RealnameInfo> getHistoryLiveData() {
        return historyLiveData;
    }

    public NetLiveData<Void> getSubmitLiveData() {
        return submitLiveData;
    }

    public void getRealnameHistory() {
        RequestParams params = new RequestParams();

        String userId = LoginManager.getUserInfo().getId();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/auth/realname/userId/" + userId;
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                Log.i("xx", "code = " + code + "response = " + result);
                if (code == 200) {
                    RealnameInfo realnameInfo = new Gson().fromJson(result, RealnameInfo.class);
                    Log.i("xx","info = " + realnameInfo);
                    historyLiveData.data = realnameInfo;
                    historyLiveData.code = code;
                    historyLiveData.postValue(historyLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                Log.e("xx", "code = " + code + "response = " + result);
                // Only a non-empty 400 body is parsed, and the server's code and message are
                // forwarded; other codes post nothing.
                if (!TextUtils.isEmpty(result)) {
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(result,BaseResult.class);
                        postErrorData(historyLiveData,baseResult.getCode(),baseResult.getMessage());
                    }
                }
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // History timeouts are reported with code 400, while submit timeouts below use
                // 300.
                postErrorData(historyLiveData,400,"网络超时");
            }
        });
    }

    public void doSubmitData(String cardNum, String name, String rxUrl, String ghUrl, ArrayList<File> files) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // cardNum must be non-null because replace is called on it; a lowercase x is upper-cased,
        // so "12345x" is sent as "12345X".
        params.addFormDataPart("idNumber", cardNum.replace("x", "X"));
        params.addFormDataPart("realname", name);

        // Key mode needs both keys; if either is null, the files list is sent under "files" and
        // neither key goes out.
        if (rxUrl != null && ghUrl != null) {
            params.addFormDataPart("renxiangKey", rxUrl);
            params.addFormDataPart("guohuiKey", ghUrl);
        } else {
            params.addFormDataPartFiles("files", files);
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/auth/realname/submit", params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                if (code == 200) {
                    submitLiveData.code = code;
                    submitLiveData.postValue(submitLiveData);
                } else if (code == 400){
                    postErrorData(submitLiveData,code,"认证失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                if (!TextUtils.isEmpty(result)) {
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(result,BaseResult.class);
                        String msg = baseResult.getMessage();
                        // Only the "already authenticated" message is forwarded; any other 400
                        // message posts nothing to submitLiveData.
                        if (msg.contains("该信息已经被认证")) {
                            postErrorData(submitLiveData,code,"该信息已经被认证");
                        }
                    }
                }
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // Code 300 marks a timeout on submit, separate from the 400 and 200 codes posted
                // above.
                postErrorData(submitLiveData,300,"网络超时");
            }

        });
    }
}
