/*
 * Uploads the given files to the OCR endpoint and publishes the recognized fields through
 * ocrLiveData. uploadOcrData sends the files as multipart parts under "files" with the stored
 * bearer token. On success the body is parsed into OcrInfo. A 400 or 500 logic failure is reported
 * as code 500 with a fixed message, and a timeout as code 300 with the app's network notice
 * string.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.OcrInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.File;
import java.util.List;

public class RealnameOcrViewModel extends BaseViewModel {

    private final NetLiveData<OcrInfo> ocrLiveData = new NetLiveData<>();

    public RealnameOcrViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<OcrInfo> getOcrLiveData() {
        return ocrLiveData;
    }

    public void uploadOcrData(List<File> files) {
        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", files);

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post( SingletonUrl.getInstance().getBaseUrl()+"/admin/v2.0/auth/realname/ocr",params,new MyBaseHttpRequestCallback(){
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                Log.i("xx","code = "+code + "response = "+result);
                // Only code 200 is parsed; other codes that reach onLogicSuccess leave ocrLiveData
                // unchanged.
                if (code==200){
                    OcrInfo ocrInfo=new Gson().fromJson(result,OcrInfo.class);
                    ocrLiveData.data = ocrInfo;
                    ocrLiveData.code = code;
                    ocrLiveData.postValue(ocrLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                if (!TextUtils.isEmpty(result)) {
                    // Both 400 and 500 collapse into code 500 with the same fixed message, so
                    // observers cannot tell them apart and the server's message is discarded.
                    if (code == 400 || code == 500) {
                        postErrorData(ocrLiveData,500,"认证失败");
                    }
                }
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // The text is read from the net_notify string resource through the Application, so
                // it follows the app's current resources rather than a hard-coded string.
                postErrorData(ocrLiveData,300,getApplication().getResources().getString(R.string.net_notify));
            }
        });

    }
}
