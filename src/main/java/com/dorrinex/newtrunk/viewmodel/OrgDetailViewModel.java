/*
 * Fetches one page of appraisal records for a broker from the order service and publishes the
 * parsed result through a single NetLiveData that the UI observes. getListData builds the form
 * parameters, adds a bearer header when a token is stored, and sends an asynchronous GET. The
 * callback fills in the shared liveData object and posts it. Every call reuses that same instance,
 * so each response overwrites the data and code left by the one before.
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
import com.dorrinex.newtrunk.bean.EvaluateListInfo;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class OrgDetailViewModel extends BaseViewModel {

    /**
     * Holds both the payload and the status code, and is posted as its own value, so observers
     * always receive this same instance with its fields updated.
     */
    private final NetLiveData<EvaluateListInfo> liveData = new NetLiveData<>();

    public OrgDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<EvaluateListInfo> getLiveData() {
        return liveData;
    }

    public void getListData(int page,String brokerId) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page",page);
        // The page size is fixed at 10 and the state=0 and driverAppraised=1 filters are constant,
        // so callers vary only page and brokerId.
        params.addFormDataPart("limit",10);
        params.addFormDataPart("brokerId",brokerId);
        params.addFormDataPart("state",0);
        params.addFormDataPart("driverAppraised",1);
        // The header is added only when a non-empty token is stored, so a request without a token
        // carries no Authorization header at all rather than a bare "Bearer ".
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token",""))) {
            params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        }
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/list",params,new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                // Only code 200 is parsed and posted; any other code reaching onLogicSuccess posts
                // nothing, so observers see no update.
                if (code == 200){
                    EvaluateListInfo evaluateListInfo = new Gson().fromJson(result,EvaluateListInfo.class);
                    liveData.data = evaluateListInfo;
                    liveData.code = code;
                    liveData.postValue(liveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                if (!TextUtils.isEmpty(result)) {
                    // Only a non-empty body with code 400 is parsed into BaseResult, and the
                    // server's own code and message are forwarded; other failures post nothing.
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(result,BaseResult.class);
                        postErrorData(liveData,baseResult.getCode(),baseResult.getMessage());
                    }
                }
            }


        });
    }
}
