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
import com.dorrinex.newtrunk.bean.MyDriverOcrInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.File;
import java.util.List;

/**
 * Sends the driving-licence photo for recognition, the request DriverAuthActivity makes itself,
 * and publishes the MyDriverOcrInfo.
 */
public class DriverOcrViewModel extends BaseViewModel {

    private final NetLiveData<MyDriverOcrInfo> ocrLiveData = new NetLiveData<>();

    public DriverOcrViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<MyDriverOcrInfo> getOcrLiveData() {
        return ocrLiveData;
    }

    /**
     * All files go under the single part name "files".
     */
    public void uploadOcrData(List<File> files) {
        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", files);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/auth/driverLicense/ocr", params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                if (code == 200) {
                    MyDriverOcrInfo info = new Gson().fromJson(result, MyDriverOcrInfo.class);
                    ocrLiveData.data = info;
                    ocrLiveData.code = code;
                    ocrLiveData.postValue(ocrLiveData);
                } else {
                    // Any other code comes with the server's message as the text.
                    postErrorData(ocrLiveData, code, TextUtils.isEmpty(result) ? "认证失败" : result);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                // Every failure reaches the observer, which closes its loading dialog on any
                // result. The server's message is shown when the body carries one.
                postErrorData(ocrLiveData, code, messageOf(result, "认证失败"));
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                postErrorData(ocrLiveData, 400, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(ocrLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
