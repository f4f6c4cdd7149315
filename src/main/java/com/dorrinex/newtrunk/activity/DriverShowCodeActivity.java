/*
 * Shows a QR code built from the order id for a driver shift handover, then polls the server until
 * the handover completes or is cancelled. onCreate raises the window to full brightness, fills the
 * views from the launch extras and calls getCodeData, which fetches the handover record. If the
 * record's state is 200 it opens the success page; otherwise showCodeImg starts a timer whose
 * ticks call pollResponse about every three seconds for two minutes. pollResponse depends on
 * mCodeInfo, set by getCodeData, for the handover id. onStop and onDestroy stop the timer and
 * close the screen, and onDestroy also hands brightness back to the system.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.ChangeShiftInfo;
import com.dorrinex.newtrunk.bean.DriverShowCodrInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 司机显示二维码界面
 */
public class DriverShowCodeActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener {

    /**
     * Used both in the QR payload and in both request URLs; stays empty until initView reads the
     * launch extra.
     */
    private String orderid = "";
    private String carNumString = "";
    /**
     * Only 100, 200 and 300 pick a label in initView; the fallback 10 used there matches none of
     * them.
     */
    private int orderState = 0;

    private ImageView codeImg;
    private TextView numText;
    private TextView stateText;

    /**
     * Filled by getCodeData on a 200 response; showCodeImg is only reached when it is non-null, so
     * pollResponse can read the handover id from it.
     */
    private DriverShowCodrInfo mCodeInfo;
    /**
     * Created only in showCodeImg, so it stays null when the handover is already finished or the
     * first request fails; that is why onStop and onDestroy check for null.
     */
    private CountDownTimer mTimer;

    /**
     * The three extras are read back in initView under the same keys, so the keys here and there
     * must match.
     */
    public static void startAction(Activity activity, String orderid, String carNumString, int orderState) {
        Intent intent = new Intent(activity, DriverShowCodeActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("carNumString", carNumString);
        intent.putExtra("orderState", orderState);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides this window's brightness to the maximum while the code is shown; onDestroy
        // passes -1 to return control to the system setting.
        setWindowBrightness(DriverShowCodeActivity.this, 1.0f);
        setContentView(R.layout.activity_order_detailcode_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(DriverShowCodeActivity.this);
        orderid = this.getIntent().getStringExtra("orderid");
        carNumString = this.getIntent().getStringExtra("carNumString");
        orderState = this.getIntent().getIntExtra("orderState", 10);
        codeImg = (ImageView) findViewById(R.id.code_img);
        numText = (TextView) findViewById(R.id.num_text);
        stateText = (TextView) findViewById(R.id.state_text);
        // The payload is the order id followed by fixed '@'-separated segments, which are sent
        // exactly as written.
        String codeInfo = orderid + "@500@1002@goodDriver";
        // Draws a 320 by 320 pixel QR image straight into codeImg.
        QRCodeUtil.createQRImage(codeInfo, 320, 320, null, codeImg);
        if(!TextUtils.isEmpty(carNumString)){
            numText.setText(carNumString);
        }
        // Any other state, including the fallback 10, leaves stateText with whatever the layout
        // set.
        switch (orderState) {
            case 100:
                stateText.setText("运输中-未派单");
                break;
            case 200:
                stateText.setText("运输中-未装车");
                break;
            case 300:
                stateText.setText("运输中-未卸车");
                break;
        }
        titleCenterText.setText("司机接班");
        getCodeData();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //版本是6.0或以上的用这个颜色
            return getResources().getColor(R.color.common_ffffff);
        } else {    //版本在6.0以下的用这个颜色
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取交接班二维码信息
     */
    private void getCodeData() {
        // The loading dialog is shown before the network check, so the no-network branch has to
        // dismiss it itself.
        LoadingDialog.showDialogForLoading(DriverShowCodeActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(DriverShowCodeActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(DriverShowCodeActivity.this);
        // For order id "A1" this builds base + "/order/v1.0/order/A1/changeShifts/show".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/"
                + orderid + "/changeShifts/show";
        // If no token is stored, the empty default is used and the header becomes just "Bearer ".
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString(
                "access_token", ""));
        HttpRequest.get(url, params,
                new MyBaseHttpRequestCallback<BaseResult>(DriverShowCodeActivity.this) {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        LoadingDialog.cancelDialogForLoading();
                        // Only code 200 is parsed; any other success code just dismisses the
                        // dialog and leaves the screen as it is.
                        if (code == 200) {
                            Gson gson = new Gson();
                            mCodeInfo = gson.fromJson(result, DriverShowCodrInfo.class);
                            if (mCodeInfo != null) {
                                // A change-shift state of 200 goes straight to the success page
                                // without polling; any other state starts the polling timer.
                                if (200 == mCodeInfo.getChangeShiftState()) {
                                    toSuccessPage();
                                } else {
                                    showCodeImg();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String result) {
                        super.onLogicFailure(code, result);
                        LoadingDialog.cancelDialogForLoading();
                        // Only a 400 response with a body produces a toast; other failures only
                        // dismiss the dialog.
                        if (!TextUtils.isEmpty(result)) {
                            if (code == 400) {
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                                ToastUtil.showShort(baseResult.getMessage());
                            }
                        }
                    }
                });
    }

    private void showCodeImg() {
        // CountDownTimer calls onTick once at start and then about every 3 seconds over 120
        // seconds, which is roughly forty polls, and then onFinish closes the screen.
        mTimer = new CountDownTimer(120 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollResponse();
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        mTimer.start();
    }

    /**
     * 轮询服务器交接班结果
     */
    private void pollResponse() {
        // Without a network this tick is skipped silently, and the next tick tries again.
        if (!BaseApplication.getInstance().isNetworkAvailable(DriverShowCodeActivity.this)) {
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(DriverShowCodeActivity.this);
        // For order "A1" and handover id 7 this builds ".../order/A1/changeShifts/7/callback".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/"
                + orderid + "/changeShifts/" + mCodeInfo.getChangeShiftsId() + "/callback";
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString(
                "access_token", ""));
        HttpRequest.get(url, params,
                new MyBaseHttpRequestCallback<BaseResult>(DriverShowCodeActivity.this) {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        if (code == 200) {
                            Gson gson = new Gson();
                            ChangeShiftInfo info = gson.fromJson(result, ChangeShiftInfo.class);
                            if (info != null) {
                                // Cancelling stops further ticks. Calling onFinish directly runs
                                // its finish() body, so the screen is already closing when the
                                // success page is started.
                                if (200 == info.getState()) {
                                    mTimer.cancel();
                                    mTimer.onFinish();
                                    toSuccessPage();
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String result) {
                        super.onLogicFailure(code, result);
                        if (!TextUtils.isEmpty(result)) {
                            if (code == 400) {
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                                // Only this exact server message counts as a cancellation: it
                                // stops polling and asks the user to close. Any other 400 message
                                // is toasted and polling goes on.
                                if ("倒班已取消".equals(baseResult.getMessage())) {
                                    mTimer.cancel();
                                    showTipDialog();
                                } else {
                                    ToastUtil.showShort(baseResult.getMessage());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Both dialog buttons dismiss it and finish the activity; touches outside are ignored, so the
     * user has to press one of them.
     */
    private void showTipDialog() {
        CommonAlertDialog commonDialog = new CommonAlertDialog(DriverShowCodeActivity.this, Gravity.CENTER);
        commonDialog.setOnConfirmParmerClickListener(DriverShowCodeActivity.this, "");
        commonDialog.setOnCancelClickListener(DriverShowCodeActivity.this);
        commonDialog.setCardTipsContent("提示", "对方已取消接班，如需倒班请重新发起！");
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
        finish();
    }


    private void toSuccessPage() {
        SuccessResultActivity.startAction(DriverShowCodeActivity.this, 3, "");
    }

    private void nextPage() {
        Intent intent = new Intent(DriverShowCodeActivity.this, DriverConfirmActivity.class);
        intent.putExtra("orderState", orderState);
        startActivity(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and then invoking onFinish runs finish(), so once polling has started,
        // leaving the screen (for example sending the app to the background) ends it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    /**
     * 设置窗口亮度
     *
     * @param activity         目标界面
     * @param screenBrightness 亮度，负值表示跟随系统
     */
    private void setWindowBrightness(Activity activity, float screenBrightness) {
        // Changes only this window's attributes: 1.0f is full brightness, and a negative value
        // hands brightness back to the system.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = screenBrightness;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Restores the system brightness before the window goes away, then stops the timer the
        // same way onStop does.
        setWindowBrightness(DriverShowCodeActivity.this, -1.0f);
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }
}
