/*
 * Lets the user check or type a name and an 18-character ID number, then uploads them with a
 * licence image for driver's licence verification. initView pre-fills both fields from the
 * recognition screen's extras and wraps the passed image file in a one-item list. onClick either
 * clears a field or, on submit, validates the input. Both values must equal the logged-in user's
 * stored real name and ID number before doSubmitData posts the multipart form. A successful upload
 * sets RESULT_OK and closes the screen.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 认证回显 手动输入
 */
public class AuthResultActivity extends BaseActivity {

    //0是实名认证 1是驾驶证认证
    private int flag = 0;
    /**
     * Only manualLayout is ever shown; initView hides autoLayout.
     */
    private LinearLayout autoLayout, manualLayout;
    private EditText realNameEdit, realNumEdit;
    private TextView submitTxt, errorTxt;
    //真实姓名和证件号码
    private String realNameString = "", realNumString = "";
    //认证资料的图片
    private ArrayList<File> icdFileList;
    /**
     * Values recognised by the previous screen; doSubmitData compares the submitted input against
     * them to choose the submission type.
     */
    private String intentNameString = "", intentNumString = "";
    //识别出来的结果图片
    private File icdFile = null;
    //清除输入
    private LinearLayout clearLayout1, clearLayout2;

    /**
     * flag 0 gives the real-name title and 1 the driver's licence title; initView sets no title
     * for any other value.
     */
    public static void startAction(Activity activity, int flag) {
        Intent intent = new Intent(activity, AuthResultActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_auth_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        //是实名认证录入还是驾驶证认证录入
        flag = getIntent().getIntExtra("flag", flag);
        if (flag == 0) {
            //实名认证显示手动录入界面
            titleCenterText.setText("实名认证");
        } else if (flag == 1) {
            //驾驶证认证显示手动录入界面
            titleCenterText.setText("驾驶证认证");
        }
        //从识别界面传过来的数据
        intentNameString = getIntent().getStringExtra("nameString");
        // Either extra may be absent; the isEmpty checks below then leave that field blank.
        intentNumString = getIntent().getStringExtra("numString");
        //传过来的文件图片
        icdFile = (File) getIntent().getSerializableExtra("file");

        autoLayout = (LinearLayout) findViewById(R.id.auto_layout);
        manualLayout = (LinearLayout) findViewById(R.id.manual_layout);
        //是手动录入
        manualLayout.setVisibility(View.VISIBLE);
        autoLayout.setVisibility(View.GONE);
        titleRightLayout.setVisibility(View.GONE);
        titleRightLayout.setOnClickListener(this);
        realNameEdit = (EditText) findViewById(R.id.realname_text);
        realNumEdit = (EditText) findViewById(R.id.real_cardnum_text);
        submitTxt = (TextView) findViewById(R.id.submit_text);
        errorTxt = (TextView) findViewById(R.id.error_txt);
        submitTxt.setOnClickListener(this);
        // Holds the single file passed as the "file" extra; it is uploaded as the files part
        // whichever submission type is chosen.
        icdFileList = new ArrayList<>();
        icdFileList.add(icdFile);
        // The cursor is placed after the pre-filled name so typing continues at its end.
        if (!TextUtils.isEmpty(intentNameString)) {
            realNameEdit.setText(intentNameString);
            realNameEdit.setSelection(intentNameString.length());
        }
        if (!TextUtils.isEmpty(intentNumString)) {
            realNumEdit.setText(intentNumString);
        }
        clearLayout1 = (LinearLayout) findViewById(R.id.clear_layout1);
        clearLayout2 = (LinearLayout) findViewById(R.id.clear_layout2);
        clearLayout1.setOnClickListener(this);
        clearLayout2.setOnClickListener(this);
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {
        // The two clear buttons empty their field and restore its hint; submit validates, then
        // uploads.
        switch (view.getId()) {
            case R.id.clear_layout1: {
                realNameEdit.setText("");
                realNameEdit.setHint("请输入真实姓名");
                break;
            }
            case R.id.clear_layout2: {
                realNumEdit.setText("");
                realNumEdit.setHint("请输入证件号码");
                break;
            }
            case R.id.submit_text: {
                realNameString = realNameEdit.getText().toString().trim();
                // The ID number is trimmed and uppercased, so a trailing lowercase x becomes X
                // before the length and identity checks.
                realNumString = realNumEdit.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(realNameString)) {
                    ToastUtil.showShort("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(realNumString)) {
                    ToastUtil.showShort("请输入证件号码");
                    return;
                }
                // The count is taken after trimming: 17 digits followed by X passes, while 15
                // digits fail.
                if (realNumString.length() != 18) {
                    ToastUtil.showShort("证件号码长度必须是18位");
                    return;
                }
                if (icdFileList == null) {
                    ToastUtil.showShort("获取图片信息失败");
                    return;
                }
                // The name and the ID number must both equal the logged-in user's real-name
                // record; a mismatch shows the error text and stops before any upload.
                if (!realNameString.equals(LoginManager.getUserInfo().getRealname())) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText("驾驶证信息与实名认证信息不符");
                    return;
                }
                if (!realNumString.equals(LoginManager.getUserInfo().getIdNumber())) {
                    errorTxt.setVisibility(View.VISIBLE);
                    errorTxt.setText("驾驶证信息与实名认证信息不符");
                    return;
                }
                //提交数据
                doSubmitData();
                break;
            }
        }
    }

    /**
     * 上传认证资料
     */
    private void doSubmitData() {
        // The dialog is cancellable (true); every callback below and the offline branch dismiss
        // it.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        //用户id
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        //姓名和证件号码未修改
        if (realNameString.equals(intentNameString) && realNumString.equals(intentNumString)) {
            //程序识别出来
            params.addFormDataPart("licenceNumber", intentNumString.replace("x", "X"));
            params.addFormDataPart("realname", intentNameString);
            // Type 1 is sent when both fields still equal the recognised values, type 2 otherwise.
            // For example, a recognised number ending in lowercase x is uppercased in
            // realNumString, so equals fails and it goes as type 2 even when untouched.
            params.addFormDataPart("type", 1);
            params.addFormDataPartFiles("files", icdFileList);
        } else {
            //手输入
            params.addFormDataPart("licenceNumber", realNumString.replace("x", "X"));
            params.addFormDataPart("realname", realNameString);
            // Edited input is sent as typed, with the trimmed and uppercased number.
            params.addFormDataPart("type", 2);
            params.addFormDataPartFiles("files", icdFileList);
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // Multipart POST carrying the bearer token from shared preferences.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.2/auth/driverLicence/submit", params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    ToastUtil.showShort("驾驶证认证提交成功");
                    // RESULT_OK is set before finishing, so a caller that used
                    // startActivityForResult sees the success.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a body shows the server message; other logic failures only
                // dismiss the dialog.
                if (!TextUtils.isEmpty(data) && code == 400) {
                    BaseResult baseResult = new Gson().fromJson(data, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }
}
