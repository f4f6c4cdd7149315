/*
 * Asks the server for the newest app version and posts the parsed AppUpdateInfo through one
 * NetLiveData holder. The single GET sends clientType "1" and, unlike the other requests in these
 * view models, no Authorization header, so it does not need a saved token. On code 200 the body is
 * parsed with Gson, and a non-empty 400 body is forwarded as the server's code and message. Other
 * outcomes, including transport failures, post nothing from this class.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.bean.AppUpdateInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class CheckVersionViewModel extends BaseViewModel {

    /**
     * One holder reused for every check; each response overwrites its data and code.
     */
    private final NetLiveData<AppUpdateInfo> checkVersionLiveData = new NetLiveData<>();


    public CheckVersionViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<AppUpdateInfo> checkVersionLiveData() {
        return checkVersionLiveData;
    }

    /**
     * 检查版本更新
     */
    public void checkVersionData() {
        RequestParams requestParams = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/FILE-SERVICE/v1.0/version/getNewVersion";
        requestParams.addFormDataPart("clientType", "1");
        // Runs asynchronously; the result arrives only through checkVersionLiveData.
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Any other success code is ignored without a post.
                if (code == 200) {
                    Gson gson = new Gson();
                    AppUpdateInfo appUpdateInfo = gson.fromJson(response, AppUpdateInfo.class);
                    checkVersionLiveData.data = appUpdateInfo;
                    checkVersionLiveData.code = code;
                    checkVersionLiveData.postValue(checkVersionLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    if (code == 400) {
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        postErrorData(checkVersionLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }
        });
    }

}
