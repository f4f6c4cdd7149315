/*
 * Runs three request flows, each posting to its own holder: a login-code request, a login by SMS
 * code or password that shares doLoginRequest, and the driver-profile fetch. A successful login
 * writes the phone number through SPHelper, the user record through LoginManager and the access
 * token into the app's shared preferences before posting success. getUserData reads the stored id
 * and token back from those same places, so it only makes sense after a login has succeeded. Each
 * callback ends in exactly one post: code 200 with parsed data, or postErrorData with a code and a
 * message.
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
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverInfo;
import com.dorrinex.newtrunk.bean.LoginBean;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.RegisterNewInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.util.Calendar;

/**
 * Login by SMS code (LoginCodeActivity) or by password (LoginPwdActivity). A login answers with
 * the same token and user as a registration and is stored the same way; the driver profile is
 * then fetched with the new token before the screen moves on.
 */
public class LoginViewModel extends BaseViewModel {

    private final NetLiveData<LoginBean> codeLiveData = new NetLiveData<>();
    /**
     * Void because a login posts no data: the stored user and token are the result, and only code
     * 200 tells the observer it worked.
     */
    private final NetLiveData<Void> loginLiveData = new NetLiveData<>();
    private final NetLiveData<DriverInfo> userLiveData = new NetLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<LoginBean> getCodeLiveData() {
        return codeLiveData;
    }

    public NetLiveData<Void> getloginLiveData() {
        return loginLiveData;
    }

    public NetLiveData<DriverInfo> getUserLiveData() {
        return userLiveData;
    }

    /**
     * Asks for a login code. Like the registration code, phoneNum goes into the path and no
     * Authorization header is sent. The answer's status tells whether a code was sent (0) or why
     * not (1, with a message).
     */
    public void getCodeData(String phoneNum) {
        // An empty RequestParams is passed because this request sends nothing besides the path.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/" + phoneNum + "/sendVerifCodeForLogin",
                new RequestParams(),
                new MyBaseHttpRequestCallback<BaseResult>() {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        LoginBean loginBean = null;
                        if (code == 200 && !TextUtils.isEmpty(result)) {
                            loginBean = new Gson().fromJson(result, LoginBean.class);
                        }
                        // The observer reads data.getStatus() on code 200, so 200 is posted only
                        // with a parsed answer.
                        if (loginBean != null) {
                            codeLiveData.data = loginBean;
                            codeLiveData.code = 200;
                            codeLiveData.postValue(codeLiveData);
                        } else {
                            // Parse failures are reported under code 400 with the fixed text, and
                            // other codes keep the server's code and body. For example, 200 with
                            // an empty body posts 400, 500 with body "busy" posts 500 "busy", and
                            // 500 with an empty body posts 500 with the fixed text.
                            postErrorData(codeLiveData, code == 200 ? 400 : code, code == 200 || TextUtils.isEmpty(result) ? "获取验证码失败" : result);
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String result) {
                        super.onLogicFailure(code, result);
                        // The fallback text is the same one the success path uses, so the screen
                        // shows one message for either kind of failure.
                        postErrorData(codeLiveData, code, messageOf(result, "获取验证码失败"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The transport's own code and msg are dropped; the observer always gets
                        // 400 with the generic network text.
                        postErrorData(codeLiveData, 400, "网络异常");
                    }

                    @Override
                    protected void onTimeout() {
                        super.onTimeout();
                        // The timeout text comes from the app's string resources rather than a
                        // literal.
                        postErrorData(codeLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
                    }
                });
    }

    /**
     * SMS-code login.
     */
    public void doLogin(final String phone, String verCode) {
        RequestParams params = new RequestParams();
        // The phone number is sent as the username; both login forms use that field name.
        params.addFormDataPart("username", phone);
        params.addFormDataPart("verCode", verCode);
        doLoginRequest("/admin/v1.0/user/login/code", phone, params);
    }

    /**
     * Password login. The password is sent as typed, as SetPwdActivity sends it.
     */
    public void doPwdLogin(final String phone, String password) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("username", phone);
        params.addFormDataPart("password", password);
        doLoginRequest("/admin/v1.0/user/login/pwd", phone, params);
    }

    /**
     * Both logins post the same answer to loginLiveData. The MAC is sent only when it is known,
     * as at registration.
     */
    private void doLoginRequest(String path, final String phone, RequestParams params) {
        // An unknown MAC sends no "mac" field at all, rather than an empty one.
        if (!TextUtils.isEmpty(CommonUtil.getLocalMacAddressFromIp())) {
            params.addFormDataPart("mac", CommonUtil.getLocalMacAddressFromIp());
        }
        // No Authorization header is added, since no token exists yet at login time.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + path, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                RegisterNewInfo info = null;
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    info = new Gson().fromJson(result, RegisterNewInfo.class);
                }
                // Success needs all three: a parsed answer, a user object and a non-empty token.
                // For example, 200 with a token but no user posts 400 with the fixed login-failure
                // text, and nothing is stored.
                if (info != null && info.getUser() != null && !TextUtils.isEmpty(info.getAccess_token())) {
                    // Storing happens before the post, so an observer that reacts to 200 by
                    // calling getUserData finds the new id and token already saved.
                    saveLoginData(phone, info);
                    loginLiveData.code = 200;
                    loginLiveData.postValue(loginLiveData);
                } else {
                    postErrorData(loginLiveData, code == 200 ? 400 : code, code == 200 || TextUtils.isEmpty(result) ? "登录失败" : result);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                postErrorData(loginLiveData, code, messageOf(result, "登录失败"));
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                postErrorData(loginLiveData, 400, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(loginLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }

    /**
     * Stores the login as RegisterViewModel stores a registration: the phone number, the user
     * record, then the token, before the success is posted.
     */
    private void saveLoginData(String phone, RegisterNewInfo info) {
        SPHelper.save("phonenum", phone);

        // Starts from the record LoginManager returns, so any field not set below keeps the value
        // that record already had.
        MyUserInfo myUserInfo = LoginManager.getUserInfo();
        myUserInfo.setAccess_token(info.getAccess_token());
        // Numeric values from the answer are turned into strings with String.valueOf before they
        // go into the stored user.
        myUserInfo.setExpires_in(String.valueOf(info.getExpires_in()));
        myUserInfo.setId(info.getUser().getId());
        myUserInfo.setIdentity(String.valueOf(info.getUser().getIdentity()));
        myUserInfo.setRealname(info.getUser().getRealname());
        myUserInfo.setRealnameAuth(String.valueOf(info.getUser().getRealnameAuth()));
        myUserInfo.setRefresh_token(info.getRefresh_token());
        myUserInfo.setToken_type(info.getToken_type());
        myUserInfo.setType(String.valueOf(info.getUser().getType()));
        myUserInfo.setUsername(phone);
        myUserInfo.setUserSerialNumber(info.getUser().getUserSerialNumber());
        // The refresh time is the current epoch time in milliseconds, kept as a string.
        myUserInfo.setRefreshTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));

        // An existing record is modified in place, and a new one is saved only when none exists
        // yet.
        if (LoginManager.isExists()) {
            LoginManager.modifyUserInfo(myUserInfo);
        } else {
            LoginManager.saveOrUpdate(myUserInfo);
        }
        // apply() updates the in-memory preferences at once, so a getUserData call made right
        // after the success post already sends the new token.
        BaseApplication.getInstance().getSp().edit().putString("access_token", info.getAccess_token()).apply();
    }

    /**
     * Fetches the driver profile of the user just logged in and copies it onto the stored user,
     * as MineViewModel does. The URL is built from the id stored by the login.
     */
    public void getUserData() {
        RequestParams requestParams = new RequestParams();
        // The id is the one saveLoginData stored from the login answer.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/driver/" + LoginManager.getUserInfo().getId();
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                DriverInfo driverInfo = null;
                // A body is parsed only on 200 and when it is not empty; otherwise driverInfo
                // stays null and the error branch runs.
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    driverInfo = new Gson().fromJson(response, DriverInfo.class);
                }
                // realname, realnameAuth and userSerialNumber here overwrite the values
                // saveLoginData wrote from the login answer.
                if (driverInfo != null) {
                    MyUserInfo userInfo = LoginManager.getUserInfo();
                    userInfo.setDrivingModel(driverInfo.drivingModel);
                    userInfo.setHeadImg(driverInfo.getHeadImg());
                    userInfo.setDriverId(driverInfo.getDriverId());
                    userInfo.setDriverLicenseAuth(driverInfo.getDriverLicenseAuth());
                    userInfo.setCreateTime(driverInfo.getCreateTime());
                    userInfo.setIdentityLevel(driverInfo.getIdentityLevel());
                    userInfo.setRealname(driverInfo.getRealname());
                    userInfo.setRealnameAuth(driverInfo.getRealnameAuth());
                    userInfo.setUserSerialNumber(driverInfo.getUserSerialNumber());
                    userInfo.setIdNumber(driverInfo.getIdNumber());
                    userInfo.setServiceFeeRatio(driverInfo.getServiceFeeRatio());
                    userInfo.setCurrentPoint(driverInfo.getCurrentPoint());
                    userInfo.setDriverGrade(driverInfo.getDriverGrade());
                    userInfo.setGradeTunnage(driverInfo.getGradeTunnage());
                    userInfo.setGradeSerialNumber(driverInfo.getGradeSerialNumber());
                    if (LoginManager.isExists()) {
                        LoginManager.modifyUserInfo(userInfo);
                    } else {
                        LoginManager.saveOrUpdate(userInfo);
                    }
                    // Observers get the parsed DriverInfo, not the updated stored record.
                    userLiveData.data = driverInfo;
                    userLiveData.code = 200;
                    userLiveData.postValue(userLiveData);
                } else {
                    // Same mapping as the other requests: a parse failure on 200 becomes 400 with
                    // the fixed text, and any other code keeps the server's code and body.
                    postErrorData(userLiveData, code == 200 ? 400 : code, code == 200 || TextUtils.isEmpty(response) ? "获取用户信息失败" : response);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                postErrorData(userLiveData, code, messageOf(response, "获取用户信息失败"));
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                postErrorData(userLiveData, 400, "网络异常");
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                postErrorData(userLiveData, 400, getApplication().getResources().getString(R.string.net_notify));
            }
        });
    }
}
