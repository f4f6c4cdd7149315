/*
 * Backs the driver's own profile screen: it fetches the driver record and sends the outcome of a
 * face check. getDriverData merges the server's driver fields into the stored user record,
 * persists it, and then posts the parsed DriverInfo. saveResult uploads the face-check flag, with
 * the stored face image when the flag is true, and posts the outcome. Both publish through
 * NetLiveData holders whose code and data fields are set before the holder posts itself, so
 * observers read the state from the delivered object.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.api.Constants;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverInfo;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class MineViewModel extends BaseViewModel {
    /**
     * Carries the parsed DriverInfo on success. Error posts carry 400 for logic failures or the
     * library's error number for transport failures.
     */
    private final NetLiveData<DriverInfo> getDriverLiveData = new NetLiveData<>();
    /**
     * Holds only a code and a message: this class never sets its data field.
     */
    private final NetLiveData<DriverInfo> saveResultLiveData = new NetLiveData<>();
    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<DriverInfo> getDriverLiveData() {
        return getDriverLiveData;
    }

    public NetLiveData<DriverInfo> getSaveResultLiveData() {
        return saveResultLiveData;
    }


    public void getDriverData() {
        RequestParams requestParams = new RequestParams();
        // Same endpoint and merge as MainViewModel.getDriverData, but this version also copies the
        // driving model and username and notifies observers.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/driver/" + LoginManager.getUserInfo().getId();
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if(code == 200) {
                    // A 200 with an empty body, or one that parses to null, posts nothing to
                    // observers.
                    if(!TextUtils.isEmpty(response)) {
                        DriverInfo driverInfo = new Gson().fromJson(response, DriverInfo.class);
                        if(driverInfo != null) {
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
                            userInfo.setUsername(driverInfo.getUsername());
                            userInfo.setGradeSerialNumber(driverInfo.getGradeSerialNumber());
                            // Persisting before posting means an observer that reads LoginManager
                            // on delivery already sees the merged values.
                            if(LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(userInfo);
                            }else {
                                LoginManager.saveOrUpdate(userInfo);
                            }
                            // Observers receive the parsed server object, not the merged local
                            // record.
                            getDriverLiveData.data = driverInfo;
                            getDriverLiveData.code = code;
                            getDriverLiveData.postValue(getDriverLiveData);
                        }
                    }
                }
            }

            // Any logic failure is reported as 400
            // with a fixed message, whatever the server sent.
            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                postErrorData(getDriverLiveData, 400, "网络异常");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures pass the library's error number and message through unchanged
                // as the posted code and message.
                super.onFailure(errorNo, strMsg);
                postErrorData(getDriverLiveData, errorNo, strMsg);
            }
        });
    }

    /**
     * When result is true, face.jpg from the app directory is attached as the "files" part. When
     * it is false, only the flag is sent and fileList stays null and unused.
     */
    public void saveResult(boolean result) {
        ArrayList<File> fileList = null;
        if(result) {
            fileList = new ArrayList<>();
            String appDir = FileUtil.getAppDir(getApplication());
            // The image is read from a fixed file name in FileUtil's app directory, so it has to
            // be written there before this call.
            fileList.add(new File(appDir + File.separator + "face.jpg"));
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("result", result);
        if(result) {
            requestParams.addFormDataPartFiles("files", fileList);
        }
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + Constants.FACECODE_SAVE_RESULT_URL;
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // The loading dialog is dismissed before the code check, so it closes for every
                // code this handler receives.
                LoadingDialog.cancelDialogForLoading();
                Log.i("xx", "success code = " + code + " response = " + response);
                if(code == 200) {
                    saveResultLiveData.code = 200;
                    saveResultLiveData.postValue(saveResultLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                Log.e("xx", "error code = " + code + " response = " + response);
                if(!TextUtils.isEmpty(response)) {
                    // For a 400 with a body, the server's own code and message from BaseResult are
                    // posted, so observers may see a code other than 400. Other codes, or an empty
                    // body, post the received code with a fixed network-error message.
                    if(code == 400) {
                        BaseResult result = new Gson().fromJson(response, BaseResult.class);
                        postErrorData(saveResultLiveData, result.getCode(), result.getMessage());
                    } else {
                        postErrorData(saveResultLiveData, code, "网络异常");
                    }
                } else {
                    postErrorData(saveResultLiveData, code, "网络异常");
                }
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                // A timeout is posted as 400 with a fixed timeout message, the same code a logic
                // failure can carry.
                postErrorData(saveResultLiveData, 400, "网络超时");
            }
        });
    }
}
