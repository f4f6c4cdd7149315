/*
 * Asks the user to confirm a web login for the QR code passed in and, on confirm, posts that code
 * to the qrCodeLogin endpoint with the stored access token. startAction puts the code in an intent
 * extra, initView reads it, and onClick either sends it through doWebLogin or closes the page. The
 * title's left area is hidden and finish(View) does nothing.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * Web端登录确认
 */

public class WebLoginActivity extends BaseActivity {
    private TextView cancelTxt;
    private TextView confirmTxt;
    private String loginCode = "";//二维码里面的信息

    /**
     * Opens this page for loginCode with a fade transition; the caller must be an Activity so that
     * overridePendingTransition can be called on it.
     */
    public static void startAction(Activity context,String loginCode) {
        Intent intent = new Intent(context, WebLoginActivity.class);
        intent.putExtra("loginCode", loginCode);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        initTitleViews();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value: common_ffffff from API 23 (M) up, common_374755 below.
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("登录确认");
        loginCode = getIntent().getStringExtra("loginCode");
        titleLeftLayout.setVisibility(View.GONE);
        confirmTxt = findViewById(R.id.confirm_txt);
        cancelTxt = findViewById(R.id.cancel_txt);
        confirmTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
    }

    @Override
    public void finish(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_txt:
                doWebLogin();
                break;
            case R.id.cancel_txt:
                finish();
                break;
        }
    }

    /**
     * 提交授权
     */
    private void doWebLogin() {
        // The loading dialog goes up before the network check; offline it is cancelled right after
        // a toast and no request is sent.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        // loginCode is added to the query string as it is. The bearer token comes from the
        // access_token preference, which is empty if unset.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/qrCodeLogin?qrCode=" + loginCode;
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                // super.onLogicSuccess runs for every code, but only code 200 cancels the dialog,
                // toasts success and closes the page.
                super.onLogicSuccess(code, msg);
                if (code == 200) {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort("授权登录成功");
                    WebLoginActivity.this.finish();
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                // The dialog is cancelled before an empty message returns. Only a 400 message is
                // parsed as a BaseResult and shown.
                LoadingDialog.cancelDialogForLoading();
                if (TextUtils.isEmpty(msg)) return;
                if (code == 400) {
                    BaseResult info = new Gson().fromJson(msg,
                            BaseResult.class);
                    ToastUtil.showShort(info.getMessage());

                }
            }

            @Override
            protected void onNetworkError() {
                // A network error only cancels the dialog, so the page stays open and the user can
                // confirm again.
                super.onNetworkError();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }
}
