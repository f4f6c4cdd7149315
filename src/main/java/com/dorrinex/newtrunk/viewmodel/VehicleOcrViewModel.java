/*
 * Uploads one or more vehicle-license images for text recognition and publishes the recognized
 * fields as a VehicleOcrInfo through one NetLiveData holder. The request is a multipart POST with
 * every file under the same files part and a bearer token from shared preferences. Success posts
 * code 200, a 400 or 500 failure posts its HTTP code with the server's message, and a timeout
 * posts 400 with a text taken from the app's string resources.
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
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.File;
import java.util.List;

public class VehicleOcrViewModel extends BaseViewModel {
    private final NetLiveData<VehicleOcrInfo> ocrLiveData=new NetLiveData<>();
    public VehicleOcrViewModel(@NonNull Application application) {
        super(application);
    }
    public NetLiveData<VehicleOcrInfo> getOcrLiveData() {
        return ocrLiveData;
    }
    public void uploadOcrData(List<File> list){
        RequestParams params = new RequestParams();
        // All files in the list are added under the one part name "files", so the server receives
        // them as a single multi-file field.
        params.addFormDataPartFiles("files",list);
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/auth/vehicleLicense/ocr", params, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                if (responseCode == 200) {
                    // The body is not null-checked; Gson gives null for an empty body, so
                    // observers may get code 200 with null data.
                    VehicleOcrInfo vehicleOcrInfo = new Gson().fromJson(response, VehicleOcrInfo.class);
                    ocrLiveData.data=vehicleOcrInfo;
                    ocrLiveData.code=responseCode;
                    ocrLiveData.postValue(ocrLiveData);
                }
            }

            @Override
            public void onLogicFailure(int responseCode, String msg) {
                super.onLogicFailure(responseCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    // Both 400 and 500 bodies are read as BaseResult JSON, but the posted code is
                    // the HTTP responseCode and not the body's own code: a 500 with message "x"
                    // arrives as (500, "x"). Other codes or an empty msg post nothing.
                    if (responseCode == 400|| responseCode == 500) {
                        BaseResult baseResult = new Gson().fromJson(msg, BaseResult.class);
                        postErrorData(ocrLiveData, responseCode, baseResult.getMessage());
                    }
                }
            }
            @Override
            protected void onTimeout() {
                super.onTimeout();
                // The timeout text comes from R.string.net_notify through the Application's
                // resources, so it follows the app's resource configuration and not a hard-coded
                // string.
                postErrorData(ocrLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
