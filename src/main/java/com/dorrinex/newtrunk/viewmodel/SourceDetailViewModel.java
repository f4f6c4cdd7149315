/*
 * Loads a goods item's details and the current user's available vehicles, and submits an order
 * that ties a goods item to a chosen vehicle and a location, each over its own HTTP call with a
 * bearer token read from the app's shared preferences. Each call has its own NetLiveData holder:
 * callbacks fill the holder's data and code fields and then post the holder itself, so observers
 * read both from one object. Failures and timeouts are reported through the inherited
 * postErrorData with a code and a message. The three calls share no state and can be made in any
 * order.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RobbingOrderInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.lang.reflect.Type;
import java.util.List;

public class SourceDetailViewModel extends BaseViewModel {
    /**
     * Holders are final and reused, so each successful response overwrites data and code on the
     * same instance before posting it, and a later call replaces what observers saw before.
     */
    private final NetLiveData<SourceDetailInfo> detailLiveData = new NetLiveData<>();
    private final NetLiveData<List<VehicleListInfo>> carNumLiveData=new NetLiveData<>();
    private final NetLiveData<RobbingOrderInfo> carryOrderLiveData=new NetLiveData<>();
    public SourceDetailViewModel(@NonNull Application application) {
        super(application);
    }
    public NetLiveData<SourceDetailInfo> getDetailLiveData() {
        return detailLiveData;
    }
    public NetLiveData<List<VehicleListInfo>> getCarNumLiveData() {
        return carNumLiveData;
    }
    public NetLiveData<RobbingOrderInfo> getCarryOrderLiveData() {
        return carryOrderLiveData;
    }
    /**
     * Sends the goods id as the goodsId parameter of a GET and parses the whole JSON body into
     * SourceDetailInfo.
     */
    public void getDetailData(String goodsId){
        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId",goodsId);
        // The token is read again on every call, so a token stored after login is picked up by the
        // next request.
        params.addHeader("Authorization","Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getGoodsInfo", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                // Only code 200 posts a result; any other code here, a null body or a null parse
                // result leaves the holder untouched, and observers get no update.
                if (responseCode == 200) {
                    Gson gson = new Gson();
                    if (response != null) {
                        SourceDetailInfo sourceDetailInfo = gson.fromJson(response, SourceDetailInfo.class);
                        if (sourceDetailInfo != null) {
                            detailLiveData.data = sourceDetailInfo;
                            detailLiveData.code = responseCode;
                            detailLiveData.postValue(detailLiveData);
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String msg) {
                super.onLogicFailure(errorCode, msg);
                // The server's msg is not passed on: observers get the callback's errorCode with a
                // fixed network-error text.
                postErrorData(detailLiveData,errorCode, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // A timeout has no server code, so it is posted as 400 with a fixed timeout text.
                postErrorData(detailLiveData,400, "网络超时");
            }

        });

    }
    /**
     * Lists the vehicles the logged-in user can pick; the user id from LoginManager is the last
     * path segment, so id 42 gives .../vehicle/available/userId/42.
     */
    public void getCarNumData(){
        RequestParams params = new RequestParams();
        String url= SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/available/userId/"+ LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                Log.i("xx","code = "+responseCode);
                Log.i("xx","response = "+response);
                if (responseCode == 200) {
                    if (response != null) {
                        // The TypeToken keeps the element type of the generic List, so Gson builds
                        // VehicleListInfo objects and not plain maps.
                        Type type= new TypeToken<List<VehicleListInfo>>(){}.getType();
                        List<VehicleListInfo> vehicleListInfos= new Gson().fromJson(response, type);
                        carNumLiveData.data=vehicleListInfos;
                        carNumLiveData.code=responseCode;
                        carNumLiveData.postValue(carNumLiveData);
                    }
                }
            }
            @Override
            public void onLogicFailure(int responseCode, String msg) {
                super.onLogicFailure(responseCode, msg);
                // An empty msg posts nothing. For 400 the msg is read as a BaseResult JSON body
                // and its own code and message are posted; any other code posts 400 with the raw
                // msg, so a 500 with text "err" reaches observers as (400, "err").
                if (!TextUtils.isEmpty(msg)) {
                    if (responseCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(msg, BaseResult.class);
                        postErrorData(carNumLiveData, baseResult.getCode(), baseResult.getMessage());
                    } else {
                        postErrorData(carNumLiveData, 400, msg);
                    }
                }
            }
        });
    }
    /**
     * Sends goods id, vehicle id, latitude and longitude as form fields; the privacyMobile
     * argument goes out as the vehicleNumber field.
     */
    public void doRobbingData(String goodsId,String vehicleId,double lat,double lng,String privacyMobile){
        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId",goodsId);
        params.addFormDataPart("vehicleId",vehicleId);
        params.addFormDataPart("latitude",lat);
        params.addFormDataPart("longitude",lng);
        params.addFormDataPart("vehicleNumber",privacyMobile);
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/save/info", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int responseCode, String response) {
                super.onLogicSuccess(responseCode, response);
                Log.i("xx","response = "+response);
                if (responseCode == 200) {
                    if (response != null) {
                        // Unlike getDetailData, the parsed order is posted even when Gson yields
                        // null, as it does for an empty body, so observers may see code 200 with
                        // null data.
                        RobbingOrderInfo carryOrder= new Gson().fromJson(response,RobbingOrderInfo .class);
                        carryOrderLiveData.data=carryOrder;
                        carryOrderLiveData.code=responseCode;
                        carryOrderLiveData.postValue(carryOrderLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int responseCode, String msg) {
                super.onLogicFailure(responseCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    // Only a 400 with a non-empty msg reaches observers, with the code and message
                    // taken from the parsed BaseResult body; other failure codes post nothing.
                    if (responseCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(msg, BaseResult.class);
                        postErrorData(carryOrderLiveData, baseResult.getCode(), baseResult.getMessage());
                    }
                }
            }
            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(carryOrderLiveData,400, "网络超时");
            }
        });
    }
}
