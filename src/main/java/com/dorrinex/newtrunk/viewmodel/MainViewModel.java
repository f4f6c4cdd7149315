/*
 * Refreshes the logged-in driver's profile from the server and merges it into the locally stored
 * user record. getDriverData takes the user id from LoginManager and fetches the driver by that
 * id. It then copies the returned fields onto the current MyUserInfo and writes the record back.
 * Nothing is posted to observers, so callers see the result only by reading LoginManager
 * afterwards, and failures are left to MyBaseHttpRequestCallback's own handling.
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
import com.dorrinex.newtrunk.bean.DriverInfo;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;

public class MainViewModel extends BaseViewModel {
    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void getDriverData() {
        RequestParams requestParams = new RequestParams();
        // The path ends with the stored user's id, so LoginManager must already hold a user record
        // when this is called.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/driver/" + LoginManager.getUserInfo().getId();
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if(code == 200) {
                    // An empty body or a null parse skips the update and leaves the stored record
                    // as it was.
                    if(!TextUtils.isEmpty(response)) {
                        DriverInfo driverInfo = new Gson().fromJson(response, DriverInfo.class);
                        if(driverInfo != null) {
                            // The stored record is changed in place rather than replaced, so
                            // fields not copied below, such as the id used in the URL, keep their
                            // local values.
                            MyUserInfo userInfo = LoginManager.getUserInfo();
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
                            // An existing stored user is modified; otherwise the merged record is
                            // inserted through saveOrUpdate.
                            if(LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(userInfo);
                            }else {
                                LoginManager.saveOrUpdate(userInfo);
                            }
                        }
                    }
                }
            }
        });
    }
}
