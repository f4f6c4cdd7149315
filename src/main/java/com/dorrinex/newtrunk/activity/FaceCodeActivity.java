/*
 * Runs a liveness check. On open it posts to a getCode endpoint and shows the first four
 * characters of the reply, one per TextView. The button starts VideoActivity for a result, and a
 * return with result code 0x20 uploads the file at the app's external files directory plus
 * "Video", together with the code, to a recognition endpoint. A reply body of "true" counts as a
 * pass. The livecode field links the two requests, and faceRecognition will not upload while it is
 * empty. Every request sends the bearer token from shared preferences and closes the loading
 * dialog in its callbacks.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Description：人脸识别
 */

public class FaceCodeActivity extends BaseActivity {

    /**
     * Four display slots, filled with characters 0 to 3 of livecode.
     */
    private TextView tvNum1;
    private TextView tvNum2;
    private TextView tvNum3;
    private TextView tvNum4;
    /**
     * Raw reply body from getCode. It stays null until a 200 reply arrives, and the whole string
     * is sent later as "code".
     */
    private String livecode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_code);
        StatusBarUtil.setStatusBarTextColor(this);
        initTitleViews();
        initViews();

        // The code is fetched right away, so the digits are on screen before recording starts.
        getFaceCode();
    }

    private void initViews() {
        titleCenterText.setText("人脸认证");
        // Uses request code 1. onActivityResult checks only the result code, not this request
        // code.
        findViewById(R.id.bt_take_video).setOnClickListener(v -> {
            //录制视频
            startActivityForResult(new Intent(FaceCodeActivity.this, VideoActivity.class), 1);
        });
        tvNum1 = (TextView) findViewById(R.id.tv_num_1);
        tvNum2 = (TextView) findViewById(R.id.tv_num_2);
        tvNum3 = (TextView) findViewById(R.id.tv_num_3);
        tvNum4 = (TextView) findViewById(R.id.tv_num_4);

    }


    private void getFaceCode() {

        // showLoading handles the offline toast and closes the dialog, but its return only leaves
        // showLoading, so the check is repeated here to stop this method.
        showLoading();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/auth/biopsy/getCode", params,
                new MyBaseHttpRequestCallback(this) {


                    @Override
                    public void onLogicSuccess(int statusCode, String responseString) {
                        super.onLogicSuccess(statusCode, responseString);
                        LoadingDialog.cancelDialogForLoading();
                        if (statusCode == 200) {
                            livecode = responseString;
                            // At least four characters are required. A reply of "83715" would show
                            // 8, 3, 7 and 1, and the fifth character would not be displayed.
                            if (livecode == null || livecode.length() < 4) {
                                toast("code 返回数据错误");
                                return;
                            }

                            tvNum1.setText(livecode.substring(0, 1));
                            tvNum2.setText(livecode.substring(1, 2));
                            tvNum3.setText(livecode.substring(2, 3));
                            tvNum4.setText(livecode.substring(3, 4));
                        }
                    }

                    @Override
                    public void onLogicFailure(int statusCode, String resultObj) {
                        super.onLogicFailure(statusCode, resultObj);
                        LoadingDialog.cancelDialogForLoading();
                        // Only a 400 response with a body gets its BaseResult message shown.
                        if (!TextUtils.isEmpty(resultObj) && (statusCode == 400)) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(resultObj, BaseResult.class);
                            toast(baseResult.getMessage());
                        }
                    }

                    @Override
                    protected void onNetworkError() {
                        super.onNetworkError();
                        toast(getResources().getString(R.string.net_notify));
                        LoadingDialog.cancelDialogForLoading();
                    }
                }

        );
    }

    private void faceRecognition() {

        // Guards against uploading before a code was received.
        if (TextUtils.isEmpty(livecode)) {
            toast("验证码获取失败，请重试");
            return;
        }

        // 上传视频数据
        showLoading();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            return;
        }

        // The list holds a single file at a fixed path. It is sent under the form part "files",
        // with the code under "code".
        ArrayList<File> files = new ArrayList<>();
        File file = getExternalFilesDir(null);
        String path = file.toString();
        files.add(new File(path + File.separator + "Video"));


        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", files);
        params.addFormDataPart("code", livecode);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/auth/livingBody/recognition", params,
                new MyBaseHttpRequestCallback(this) {


                    @Override
                    public void onLogicSuccess(int statusCode, String responseString) {
                        super.onLogicSuccess(statusCode, responseString);
                        LoadingDialog.cancelDialogForLoading();
                        if (statusCode == 200) {
                            // The body must equal "true" exactly. Any other body, including an
                            // empty one, is reported as not passed.
                            if (TextUtils.equals("true", responseString)) {
                                toast("人脸认证已通过");
                            } else {
                                toast("人脸认证未通过，请重试");
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int statusCode, String resultObj) {
                        super.onLogicFailure(statusCode, resultObj);
                        LoadingDialog.cancelDialogForLoading();
                        if (!TextUtils.isEmpty(resultObj) && (statusCode == 400)) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(resultObj, BaseResult.class);
                            toast(baseResult.getMessage());
                        }
                    }

                    @Override
                    protected void onNetworkError() {
                        super.onNetworkError();
                        toast(getResources().getString(R.string.net_notify));
                        LoadingDialog.cancelDialogForLoading();
                    }
                }

        );
    }

    /**
     * Opens a cancelable loading dialog. When offline it also shows a toast and closes the dialog,
     * but it does not stop its caller.
     */
    private void showLoading() {
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xx", "resultCode = " + resultCode);
        // Result code 0x20 (32) starts the upload. Any other result, such as RESULT_CANCELED (0)
        // or RESULT_OK (-1), does nothing.
        if (resultCode == 0x20) {
            //视频录制返回
            faceRecognition();
        }

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            return getResources().getColor(R.color.common_ffffff);

        } else {


            return getResources().getColor(R.color.common_374755);

        }
    }

    @Override
    public void onClick(View v) {

    }
}
