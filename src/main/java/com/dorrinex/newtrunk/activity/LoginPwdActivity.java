/*
 * Password login. onClick checks the input, and doLogin shows the loading dialog and calls
 * LoginViewModel.doPwdLogin. The login LiveData observer asks for the user info on code 200, and
 * the user LiveData observer then opens MainActivity, calls AppManager's finishAllActivity and
 * finishes. Each observer closes the loading dialog and shows the server's message on any other
 * code. Both observers are bound to this activity's lifecycle.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.util.MobileUtil;
import com.mibetor.common.util.SPHelper;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.LicenseUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.LoginViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 密码登录
 * Phone number and password. A login is stored and followed by the user info exactly as the code
 * login does it (LoginViewModel), and then opens MainActivity in the same way.
 */
@Route(path = "/login/LoginPwdActivity")
public class LoginPwdActivity extends BaseActivity {

    private EditText etPhone, etPwd;
    private CheckBox cbAgree;

    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        StatusBarUtil.setStatusBarTextColor(LoginPwdActivity.this);
        // The activity is added to AppManager's list, so the finishAllActivity call after login
        // covers it too.
        AppManager.getAppManager().addActivity(this);

        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        cbAgree = findViewById(R.id.cb_agree);

        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_logincode).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);

        // The server address is the one the code login screen set up; both links use it.
        findViewById(R.id.tv_license).setOnClickListener(v -> CommonWebActivity.startAction(LoginPwdActivity.this, "用户协议", LicenseUtil.getLicenseUrl(SingletonUrl.getInstance().getBaseUrl())));
        findViewById(R.id.tv_privacy_license).setOnClickListener(v -> CommonWebActivity.startAction(LoginPwdActivity.this, "用户隐私协议", LicenseUtil.getPrivacyLicenseUrl(SingletonUrl.getInstance().getBaseUrl())));

        // The phone field is filled with the saved "phonenum" ("" if none), and the cursor goes to
        // its end. For example, an 11-digit number puts the cursor at 11.
        String phoneString = SPHelper.get("phonenum", "");
        etPhone.setText(phoneString);
        etPhone.setSelection(phoneString.length());

        initViewModel();
    }

    private void initViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        //登录
        loginViewModel.getloginLiveData().observe(this, data -> {
            // Every reply closes the loading dialog, successful or not.
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                // The second request, for the user info, only starts after the login reply has
                // code 200.
                getUserData();
            } else {
                toast(data.message);
            }
        });
        //获取用户信息
        loginViewModel.getUserLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                ToastUtil.showShort("登录成功");
                // MainActivity is started before the others are finished, then this screen
                // finishes itself.
                startActivity(new Intent(LoginPwdActivity.this, MainActivity.class));
                AppManager.getAppManager().finishAllActivity();
                finish();
            } else {
                toast(data.message);
            }
        });
    }

    private void doLogin(String phoneString, String pwdString) {
        // The dialog is shown before the network check, so the offline branch has to cancel it.
        LoadingDialog.showDialogForLoading(LoginPwdActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(LoginPwdActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        loginViewModel.doPwdLogin(phoneString, pwdString);
    }

    private void getUserData() {
        // When offline here, the login reply has already been handled. The user gets a toast and
        // stays on this screen.
        if (!BaseApplication.getInstance().isNetworkAvailable(LoginPwdActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        loginViewModel.getUserData();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The checks run in order: empty phone, a number that MobileUtil rejects, empty password,
        // unticked agreement. The first failure shows a toast, and only input that passes all four
        // logs in.
        switch (v.getId()) {
            case R.id.bt_login:
                String phoneString = etPhone.getText().toString();
                String pwdString = etPwd.getText().toString();
                if (TextUtils.isEmpty(phoneString)) {
                    toast("请输入手机号");
                } else if (!MobileUtil.isMobile(phoneString)) {
                    toast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(pwdString)) {
                    toast("请输入密码");
                } else if (!cbAgree.isChecked()) {
                    toast("请同意用户协议");
                } else {
                    doLogin(phoneString, pwdString);
                }
                break;
            case R.id.tv_logincode:
                // The screen switches to code login with a fade and finishes this one, so back
                // does not return here.
                ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
            case R.id.tv_forget_pwd:
                // SetPwdActivity with flag 1 asks for the phone number itself.
                SetPwdActivity.startAction(this, 1);
                break;
            case R.id.tv_register:
                // Registration opens on top of this screen, which stays open.
                ARouter.getInstance().build("/register/RegisterNextActivity").navigation();
                break;
        }
    }

    @Override
    public void finish(View v) {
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
}
