/*
 * Lets a user set or reset the login password with a verification code. A flag from the intent
 * chooses the mode: 1 means the phone number is typed in, and any other value hides that field and
 * shows the logged-in username instead. Tapping get-code records the number in phoneString and
 * asks the server for a code; on a 200 reply it sets isGetCode and starts a 60-second resend
 * countdown. Text watchers on all four fields enable or disable the buttons, and submit checks the
 * inputs again before posting the new password with the code.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

/**
 * @description 设置登录密码界面或重置密码页面
 */
public class SetPwdActivity extends BaseActivity implements TextWatcher {

    private EditText phoneEdit,msgEdit,pwdEdit,againEdit;
    private TextView getCodeText,submitTxt,phoneTxt;

    /**
     * The number captured when the last code was requested; in mode 1, submit compares the phone
     * field against it.
     */
    private String phoneString = "";
    private String verCode = "";
    private String newPwd = "";

    private TimeCount timeCount;

    /**
     * True only after a code request returned 200; each new get-code tap clears it first, so a
     * failed retry blocks submit.
     */
    private Boolean isGetCode = false;

    /**
     * Mode set by startAction: 1 for a typed phone number, 2 for the logged-in account's username.
     */
    private int flag = 1;

    /**
     * Opens this screen in the given mode with a fade transition; the settings screen passes 2.
     */
    public static void startAction(Activity activity,int flag){
        Intent intent = new Intent(activity,SetPwdActivity.class);
        intent.putExtra("flag",flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("设置登录密码");

        // Read before any views are wired, since the branch below and every watcher and click path
        // depend on it; it defaults to 1 when the extra is missing.
        flag = getIntent().getIntExtra("flag",1);

        phoneTxt = (TextView)findViewById(R.id.phone_txt);
        phoneEdit = (EditText)findViewById(R.id.phone_edit);
        getCodeText = (TextView)findViewById(R.id.getcode_text);

        if(flag == 1){
            phoneEdit.setVisibility(View.VISIBLE);
            phoneTxt.setVisibility(View.GONE);
        }else{
            // The phone field is hidden in this mode, so get-code is enabled up front rather than
            // waiting for the first text change.
            phoneEdit.setVisibility(View.GONE);
            phoneTxt.setVisibility(View.VISIBLE);
            phoneTxt.setText(LoginManager.getUserInfo().getUsername());
            getCodeText.setEnabled(true);
            getCodeText.setTextColor(getResources().getColor(R.color.common_85AEED));
        }
        msgEdit = (EditText)findViewById(R.id.msg_edittext);
        pwdEdit = (EditText)findViewById(R.id.pwd_edit1);
        againEdit = (EditText)findViewById(R.id.again_pwd);

        submitTxt = (TextView)findViewById(R.id.submit_text);


        getCodeText.setOnClickListener(this);
        submitTxt.setOnClickListener(this);

        // The activity itself watches all four fields, so any edit reruns afterTextChanged, which
        // checks every field.
        phoneEdit.addTextChangedListener(this);
        msgEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        againEdit.addTextChangedListener(this);

        // A 60-second countdown ticking once a second; it starts only after a successful code
        // request.
        timeCount = new TimeCount(60000,1000);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update views of a screen that is being
        // destroyed.
        if(timeCount != null){
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getcode_text:
                if(flag == 1){
                    phoneString = phoneEdit.getText().toString().trim();
                }else if(flag == 2){
                    // Mode 2 takes the number from the stored account; any other mode besides 1
                    // keeps the previous value.
                    phoneString = LoginManager.getUserInfo().getUsername();
                }
                // Cleared before the request, so submit stays blocked until this request itself
                // succeeds.
                isGetCode = false;
                getCodeData();
                break;
            case R.id.submit_text:
                // The checks run in this order and stop at the first failure, which shows a toast.
                if(!isGetCode){
                    ToastUtil.showShort("请获取验证码");
                    return;
                }
                if(TextUtils.isEmpty(phoneString)){
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                // Refuses a number edited after the code was sent: a code requested for
                // 13800000000 followed by a field changed to 13800000001 is rejected.
                if(flag == 1){
                    if(!phoneString.equals(phoneEdit.getText().toString().trim())){
                        ToastUtil.showShort("请输入正确的手机号");
                        return;
                    }
                }

                String pwd = pwdEdit.getText().toString().trim();
                if(TextUtils.isEmpty(pwd)){
                    ToastUtil.showShort("请正确输入密码");
                    return;
                }
                // The minimum length is 6 after trimming, so "  12345 " (five characters once
                // trimmed) is rejected.
                if(pwd.length() < 6){
                    ToastUtil.showShort("请输入正确的新密码");
                    return;
                }
                if(TextUtils.isEmpty(againEdit.getText().toString())){
                    ToastUtil.showShort("请输入确认密码");
                    return;
                }
                // Both fields are trimmed before they are compared, so leading or trailing spaces
                // do not cause a mismatch.
                if(!pwdEdit.getText().toString().trim().equals(againEdit.getText().toString().trim())){
                    ToastUtil.showShort("新密码与确认密码不一致");
                    return;
                }
                newPwd = pwdEdit.getText().toString().trim();
                // The code is not checked here; the watcher keeps submit disabled until the code
                // has at least 4 characters.
                verCode = msgEdit.getText().toString().trim();
                doSetPwd();
                break;
            default:
                break;
        }
    }

    /**设置或重置密码
     *
     */
    private void doSetPwd(){
        // The loading dialog is shown before the network check, so every exit path below,
        // including the offline return, cancels it.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams(this);
        // The user is identified by the stored account id, and the code and new password are sent
        // as form fields.
        params.addFormDataPart("id",LoginManager.getUserInfo().getId());
        params.addFormDataPart("verCode",verCode);
        params.addFormDataPart("newPwd",newPwd);
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/reset/newPwd",params,new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LoadingDialog.cancelDialogForLoading();
                // Only 200 counts as success: the screen closes and a toast confirms it. Any other
                // code shows the server's message if there is one.
                if(code == 200){
                    SetPwdActivity.this.finish();
                    ToastUtil.showShort("设置密码成功");
                }else{
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.showShort(msg);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(!TextUtils.isEmpty(msg)){
                    // The failure body is read as JSON into BaseResult, and its message field is
                    // shown when present.
                    BaseResult result = new Gson().fromJson(msg,BaseResult.class);
                    if(result != null){
                        if(!TextUtils.isEmpty(result.getMessage())){
                            ToastUtil.showShort(result.getMessage());
                        }
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(SetPwdActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**获取验证码
     *
     */
    private void getCodeData(){
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams(this);
        // Only the logged-in user's id is sent; phoneString is not part of this request.
        params.addFormDataPart("id",LoginManager.getUserInfo().getId());
        Log.i("xx","request = "+params.toString());
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/reset/sendVerifyCode",params,new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(code == 200){
                    // Unlocks submit and starts the resend countdown.
                    isGetCode = true;
                    timeCount.start();
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(!TextUtils.isEmpty(msg)){
                    BaseResult result = new Gson().fromJson(msg,BaseResult.class);
                    if(result != null){
                        // A result code of 1 shows msg, and message is checked on its own, so both
                        // toasts can appear.
                        if(result.getCode() == 1){
                            if(!TextUtils.isEmpty(result.getMsg())){
                                ToastUtil.showShort(result.getMsg());
                            }
                        }
                        if(!TextUtils.isEmpty(result.getMessage())){
                            ToastUtil.showShort(result.getMessage());
                        }
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(SetPwdActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // In mode 1, get-code is enabled only when the phone text is exactly 11 characters; with
        // 10 digits it stays grey and disabled.
        if(flag == 1){
            if(TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11){
                getCodeText.setEnabled(false);
                getCodeText.setTextColor(getResources().getColor(R.color.common_959595));
            }else{
                getCodeText.setEnabled(true);
                getCodeText.setTextColor(getResources().getColor(R.color.common_85AEED));
            }
            // Submit needs a phone number, a code of at least 4 characters and both password
            // fields filled; length and matching are checked when submit is tapped.
            if(TextUtils.isEmpty(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(msgEdit.getText().toString()) ||
                    msgEdit.getText().toString().length() < 4 ||
                    TextUtils.isEmpty(pwdEdit.getText().toString()) || pwdEdit.getText().toString().length() <= 0
                    || TextUtils.isEmpty(againEdit.getText().toString()) || againEdit.getText().toString().length() <= 0
            ){
                submitTxt.setEnabled(false);
                submitTxt.setTextColor(getResources().getColor(R.color.common_seven_w_color));
            }else{
                submitTxt.setEnabled(true);
                submitTxt.setTextColor(getResources().getColor(R.color.white));
            }
        }else if(flag == 2){ //重置密码
            // In reset mode get-code stays enabled after every edit because the number comes from
            // the account; the countdown controls clickability separately.
            getCodeText.setEnabled(true);
            getCodeText.setTextColor(getResources().getColor(R.color.common_85AEED));

            if(TextUtils.isEmpty(msgEdit.getText().toString()) ||
                    msgEdit.getText().toString().length() < 4 ||
                    TextUtils.isEmpty(pwdEdit.getText().toString()) || pwdEdit.getText().toString().length() <= 0
                    || TextUtils.isEmpty(againEdit.getText().toString()) || againEdit.getText().toString().length() <= 0
            ){
                submitTxt.setEnabled(false);
                submitTxt.setTextColor(getResources().getColor(R.color.common_seven_w_color));
            }else{
                submitTxt.setEnabled(true);
                submitTxt.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * Drives the resend label: each tick blocks clicks and shows the whole seconds left, and
     * onFinish restores the retry text and clickability.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millInFuture, long countDownInterval){
            super(millInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("重新获取验证码");
            getCodeText.setClickable(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            getCodeText.setClickable(false);
            // Integer division truncates, so 59400 ms left shows 59s.
            getCodeText.setText(l/1000+"s后重发");
        }
    }
}
