/*
 * Handles phone-number registration. getCodeData asks the server to send a verification code to a
 * number and reports on getCodeLiveData. doRegister submits the number with a code and reports on
 * registerLiveData. On a successful registration the returned tokens and user fields are written
 * into the local user record, and the access token is stored in shared preferences. That
 * preferences entry is where the other view models read their bearer token, so later requests are
 * authenticated as the new user.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.mibetor.common.util.SPHelper;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.Constants;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.RegisterInfo;
import com.dorrinex.newtrunk.bean.RegisterNewInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.util.Calendar;

public class RegisterViewModel extends BaseViewModel {

    private final NetLiveData<Void> registerLiveData = new NetLiveData<>();
    /**
     * Posts only a status code for the verification-code request; no payload is attached.
     */
    private final NetLiveData<Void> getCodeLiveData = new NetLiveData<>();

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<Void> getRegisterLiveData() {
        return registerLiveData;
    }

    public NetLiveData<Void> getCodeLiveData() {
        return getCodeLiveData;
    }

    public void getCodeData(String phoneNum) {
        // The phone number is concatenated into the URL path between Constants.URL_GETCODE and the
        // suffix, and no Authorization header is added.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + Constants.URL_GETCODE + phoneNum + "/sendVerifCodeForRegister",
                new RequestParams(),
                new MyBaseHttpRequestCallback<BaseResult>() {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        // Every code reaching onLogicSuccess is posted as-is, with no check for
                        // 200, so observers must inspect the code themselves.
                        super.onLogicSuccess(code, result);
                        getCodeLiveData.code = code;
                        getCodeLiveData.postValue(getCodeLiveData);
                    }

                    @Override
                    public void onLogicFailure(int code, String result) {
                        super.onLogicFailure(code, result);
                        if (!TextUtils.isEmpty(result)) {
                            BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                            // An error is posted only when the body parses and carries a non-empty
                            // message; otherwise this failure is silent.
                            if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())) {
                                postErrorData(getCodeLiveData,baseResult.getCode(),baseResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Transport failures forward the library's code and message unchanged.
                        postErrorData(getCodeLiveData,code,msg);
                    }

                    @Override
                    protected void onTimeout() {
                        super.onTimeout();
                        postErrorData(getCodeLiveData,400,getApplication().getResources().getString(R.string.net_notify));
                    }
                });
    }

    /**
     * phone is final because the anonymous callback reads it after the request completes.
     */
    public void doRegister(final String phone, String verCode) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("identity", "1");
        params.addFormDataPart("cellPhoneNumber", phone);
        params.addFormDataPart("registerWay", 1);
        params.addFormDataPart("verCode", verCode);
        params.addFormDataPart("customerNumber", "c006");
        // The MAC address is looked up twice and added only when the lookup gives a non-empty
        // value.
        if (!TextUtils.isEmpty(CommonUtil.getLocalMacAddressFromIp())) {
            params.addFormDataPart("mac", CommonUtil.getLocalMacAddressFromIp());
        }
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/register",
                params,
                new MyBaseHttpRequestCallback<RegisterInfo>() {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);

                        Gson gson = new Gson();
                        if (code == 200) {
                            // The phone number is saved to SPHelper before the body is parsed, on
                            // every 200 response.
                            SPHelper.save("phonenum", phone);

                            RegisterNewInfo info = gson.fromJson(result, RegisterNewInfo.class);
                            MyUserInfo myUserInfo = LoginManager.getUserInfo();
                            myUserInfo.setAccess_token(info.getAccess_token());
                            // String.valueOf turns expires_in, identity, realnameAuth and type
                            // into the string form the user record stores.
                            myUserInfo.setExpires_in(String.valueOf(info.getExpires_in()));
                            myUserInfo.setId(info.getUser().getId());
                            myUserInfo.setIdentity(String.valueOf(info.getUser().getIdentity()));
                            myUserInfo.setRealname(info.getUser().getRealname());
                            myUserInfo.setRealnameAuth(String.valueOf(info.getUser().getRealnameAuth()));
                            myUserInfo.setRefresh_token(info.getRefresh_token());
                            myUserInfo.setToken_type(info.getToken_type());
                            myUserInfo.setType(String.valueOf(info.getUser().getType()));

                            // The username stored is the phone the caller entered, not a value
                            // from the response.
                            myUserInfo.setUsername(phone);
                            myUserInfo.setUserSerialNumber(info.getUser().getUserSerialNumber());
                            // Stores the current time as epoch milliseconds in string form, taken
                            // when the registration response is handled.
                            myUserInfo.setRefreshTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));

                            // isExists decides whether the record is modified in place or saved
                            // fresh.
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(myUserInfo);
                            } else {
                                LoginManager.saveOrUpdate(myUserInfo);
                            }
                            // The token goes under "access_token", the key every request in these
                            // view models reads for its Authorization header; it is written before
                            // registerLiveData is posted.
                            BaseApplication.getInstance().getSp().edit().putString("access_token", info.getAccess_token()).apply();

                            registerLiveData.code = code;
                            registerLiveData.postValue(registerLiveData);
                        } else if (code == 201) {
                            postErrorData(registerLiveData,code,getApplication().getResources().getString(R.string.registerd));
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String result) {
                        super.onLogicFailure(code, result);
                        if (!TextUtils.isEmpty(result)) {
                            BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                            // Unlike getCodeData, there is no null or empty-message check here;
                            // the server's code and message are forwarded as parsed.
                            postErrorData(registerLiveData,baseResult.getCode(),baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Transport failures discard the library's code and message and post a
                        // fixed code 400 network-error message.
                        postErrorData(registerLiveData,400,"网络异常");
                    }

                    @Override
                    protected void onTimeout() {
                        super.onTimeout();
                        postErrorData(registerLiveData,400,getApplication().getResources().getString(R.string.net_notify));
                    }
                });

    }


}
