/*
 * Loads the logged-in user's real-name record from the admin service and exposes it through one
 * NetLiveData. The user id from LoginManager goes into the URL path, so a user must be logged in
 * before getDetailData is called. Logic failures, transport failures and timeouts each post an
 * error with code 400 and a fixed message. Observers get no update only when success arrives with
 * a non-200 code or a null bean.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RealNameDetailBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class RealNameDetailViewModel extends BaseViewModel {

    private final NetLiveData<RealNameDetailBean> liveData = new NetLiveData<>();

    public RealNameDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<RealNameDetailBean> getLiveData() {
        return liveData;
    }

    public void getDetailData() {
        RequestParams params = new RequestParams();

        // The header is sent even when no token is stored, in which case its value is just "Bearer
        // ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v3.2/auth/realname/userId/" + LoginManager.getUserInfo().getId(), params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                if (code == 200) {
                    RealNameDetailBean detailBean = new Gson().fromJson(result, RealNameDetailBean.class);
                    // Gson returns null for an empty body, so this check keeps observers from
                    // receiving a success that carries no data.
                    if (detailBean != null) {
                        liveData.data = detailBean;
                        liveData.code = code;
                        liveData.postValue(liveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                // The response body is ignored here; any server-side failure becomes code 400 with
                // a fixed network-error message.
                postErrorData(liveData,400,"网络异常");
            }

            @Override
            public void onFailure(int code, String result) {
                super.onFailure(code, result);
                postErrorData(liveData,400,"网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(liveData,400,"网络超时");
            }
        });
    }
}
