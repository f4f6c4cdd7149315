/*
 * Shows one transport order handed over to this driver and sends the driver's answer to the
 * server. onCreate builds the title bar and then fills the views from the DriverShowCodrInfo
 * passed in the intent. Both buttons route through onClick, which stores the choice in flag before
 * doSubmitData reads it to pick the endpoint. doSubmitData posts the order id with a bearer token.
 * On a server code of 200 it closes every activity tracked by AppManager; any other answer leaves
 * the screen open so the driver can try again.
 */
package com.dorrinex.newtrunk.activity;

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
import com.dorrinex.newtrunk.bean.DriverShowCodrInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

public class DriverConfirmActivity extends BaseActivity {

    /**
     * txt1 to txt4 show, in that order, getFhdwName, getShdwName, the goods name and the sent net
     * weight with a tonne suffix.
     */
    private TextView carNumTxt, stateTxt, startTxt, startAddressTxt, endTxt, endAddressTxt,
            txt1, txt2, txt3, txt4, confirmTxt, cancelTxt;

    /**
     * Comes from the "datas" intent extra and may be null; then the views keep their layout text
     * and a submit only flashes the loading dialog.
     */
    private DriverShowCodrInfo mDataInfo;

    /**
     * 0 means the confirm button and 1 the cancel button; onClick sets it immediately before
     * doSubmitData reads it.
     */
    private int flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_change_layout);
        AppManager.getAppManager().addTokenActivity(this);
        // initTitleViews must run first because initView writes to titleCenterText.
        initTitleViews();
        initView();
    }


    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("司机接班");
        // getSerializableExtra returns null when the extra is absent, and the cast throws
        // ClassCastException if it holds another Serializable type.
        mDataInfo = (DriverShowCodrInfo) getIntent().getSerializableExtra("datas");
        carNumTxt = findViewById(R.id.car_num_txt);
        stateTxt = findViewById(R.id.state_txt);
        startTxt = findViewById(R.id.start_text);
        startAddressTxt = findViewById(R.id.start_address_text);
        endTxt = findViewById(R.id.end_text);
        endAddressTxt = findViewById(R.id.end_address_text);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        confirmTxt = findViewById(R.id.correct_text);
        cancelTxt = findViewById(R.id.error_text);
        confirmTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        if (mDataInfo != null) {
            // Only states 100, 200 and 300 set a label; any other state leaves stateTxt with its
            // layout text.
            switch (mDataInfo.getOrderState()) {
                case 100:
                    stateTxt.setText("运输中-未派单");
                    break;
                case 200:
                    stateTxt.setText("运输中-未装车");
                    break;
                case 300:
                    stateTxt.setText("运输中-未卸车");
                    break;
            }
            // Each field is copied only when non-empty, so a missing value keeps the layout's
            // placeholder instead of blanking it.
            if (!TextUtils.isEmpty(mDataInfo.getVehicleNumber())) {
                carNumTxt.setText(mDataInfo.getVehicleNumber());
            }
            if (!TextUtils.isEmpty(mDataInfo.getStartPlaceName())) {
                startTxt.setText(mDataInfo.getStartPlaceName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getStartPlaceFullName())) {
                startAddressTxt.setText(mDataInfo.getStartPlaceFullName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getEndPlaceName())) {
                endTxt.setText(mDataInfo.getEndPlaceName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getEndPlaceFullName())) {
                endAddressTxt.setText(mDataInfo.getEndPlaceFullName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getFhdwName())) {
                txt1.setText(mDataInfo.getFhdwName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getShdwName())) {
                txt2.setText(mDataInfo.getShdwName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getGoodsName())) {
                txt3.setText(mDataInfo.getGoodsName());
            }
            if (!TextUtils.isEmpty(mDataInfo.getSendNetWeight()+"")) {
                txt4.setText(mDataInfo.getSendNetWeight()+"吨");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons submit the same orderId; only flag differs, and it decides the URL.
        switch (v.getId()) {
            case R.id.correct_text:
                flag = 0;
                doSubmitData();
                break;
            case R.id.error_text:
                flag = 1;
                doSubmitData();
                break;
        }
    }

    private void doSubmitData() {
        // The dialog is shown before the network check. Every exit path cancels it: offline
        // return, missing order, logic success, logic failure and network error.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        if (mDataInfo == null) {
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams mParams = new RequestParams(this);
        // The order id is the only form field sent, so the endpoint alone carries the driver's
        // choice.
        mParams.addFormDataPart("orderId", mDataInfo.getOrderId());

        String mUrl = "";
        // flag 0 posts to the accept path; any other value, which in practice means 1, posts to
        // the warning path.
        if (flag == 0) {
            mUrl = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/accept/changeShifts";
        }else {
            mUrl = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/warning/changeShifts";
        }

        // The token is read from shared preferences on every submit; if none is stored, the header
        // becomes "Bearer " with nothing after it.
        mParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(mUrl, mParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LoadingDialog.cancelDialogForLoading();
                // A code of 200 closes every activity AppManager tracks and then this one. Any
                // other code only shows a failure toast, so the driver can press again.
                switch (code) {
                    case 200:
                        ToastUtil.showShort("已提交");
                        AppManager.getAppManager().finishAllActivity();
                        DriverConfirmActivity.this.finish();
                        break;
                    default:
                        ToastUtil.showShort("提交失败");
                        break;

                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a non-empty msg produces a toast. The msg is parsed as a
                // BaseResult JSON body, and Gson throws if it is not valid JSON.
                if (!TextUtils.isEmpty(msg)) {
                    switch (code) {
                        case 400:
                            BaseResult b1 = new Gson().fromJson(msg, BaseResult.class);
                            if (b1 != null && !TextUtils.isEmpty(b1.getMessage())) {
                                ToastUtil.showShort(b1.getMessage());
                            }
                            break;

                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(DriverConfirmActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

        });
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
}
