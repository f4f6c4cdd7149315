/*
 * Shows a waybill's QR code with its plate and state text, and polls the server every 3 s for the
 * scan result while the screen is open. The poll stops and the screen closes when the order is
 * cancelled (state 10 or 20), when it passes state 400, or when the code is scanned, which also
 * opens CodeResultActivity. mTimer being null marks a stopped poll, which late replies check.
 * Brightness is raised in onCreate and restored in onDestroy.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

/**
 * 运单二维码
 * The waybill's code for the dispatcher, loader or unloader to scan (states 100, 200, 300), in the
 * same form as the transport tab shows it. While it is shown, the scan state is polled every 3 s;
 * once scanned the result screen opens, as from the transport tab.
 */
public class TransportOrderDetailCodeActivity extends BaseActivity {

    private String orderId;
    private String carNumString;
    private int orderState;

    private ImageView codeImg;
    private TextView numText;
    private TextView stateText;

    private CountDownTimer mTimer;

    /**
     * startAction passes the order id, plate and state as extras and opens the screen with a fade.
     */
    public static void startAction(Activity activity, String orderId, String carNumString, int orderState) {
        Intent intent = new Intent(activity, TransportOrderDetailCodeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("carNumString", carNumString);
        intent.putExtra("orderState", orderState);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full brightness so the code scans well; onDestroy hands it back to the system setting.
        setWindowBrightness(1.0f);
        setContentView(R.layout.activity_order_detailcode_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("运单二维码");
        orderId = getIntent().getStringExtra("orderId");
        carNumString = getIntent().getStringExtra("carNumString");
        // A missing "orderState" defaults to 10. Only 100, 200 and 300 set the state text, so any
        // other value leaves it as the layout has it.
        orderState = getIntent().getIntExtra("orderState", 10);
        codeImg = findViewById(R.id.code_img);
        numText = findViewById(R.id.num_text);
        stateText = findViewById(R.id.state_text);

        // Same payload as the transport tab: orderId@orderState@1002@goodDriver.
        QRCodeUtil.createQRImage(orderId + "@" + orderState + "@1002@goodDriver", 320, 320, null, codeImg);
        if (!TextUtils.isEmpty(carNumString)) {
            numText.setText(carNumString);
        }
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
        startPoll();
    }

    private void startPoll() {
        // The timer runs for 1,000,000,000 ms, about 11.6 days, with a tick every 3000 ms;
        // onFinish does nothing.
        mTimer = new CountDownTimer(1000000000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick without a stored access token, or without a network connection, is
                // skipped, but the timer keeps running.
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))
                        && BaseApplication.getInstance().isNetworkAvailable(TransportOrderDetailCodeActivity.this)) {
                    pollResponse();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * stopPoll can be called more than once. Setting mTimer to null is what makes late replies
     * return early.
     */
    private void stopPoll() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 轮询扫码结果
     */
    private void pollResponse() {
        RequestParams params = new RequestParams();
        // The URL is built from the base URL and the order id. For example, order A1 gives
        // <base>/order/v1.0/order/A1/scan, sent with the stored token as a Bearer header.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderId + "/scan";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                // A reply that arrives after the screen has closed changes nothing.
                if (code != 200 || mTimer == null || isFinishing()) {
                    return;
                }
                DriverCodeScanInfo scanInfo = new Gson().fromJson(result, DriverCodeScanInfo.class);
                if (scanInfo == null) {
                    return;
                }
                // The checks run in order, so a cancelled order closes the screen even if it was
                // scanned. The result screen gets this screen's orderState, not the polled one,
                // plus the parsed scanInfo under "datas".
                if (scanInfo.getOrderState() == 10 || scanInfo.getOrderState() == 20) {
                    stopPoll();
                    ToastUtil.showShort("订单已取消");
                    finish();
                } else if (200 == scanInfo.getScanState()) {
                    stopPoll();
                    Intent intent = new Intent(TransportOrderDetailCodeActivity.this, CodeResultActivity.class);
                    intent.putExtra("orderState", orderState);
                    intent.putExtra("datas", scanInfo);
                    startActivity(intent);
                    finish();
                } else if (scanInfo.getOrderState() >= 400) {
                    // The waybill has moved past the scanning states; the code is no longer
                    // needed.
                    stopPoll();
                    finish();
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                // Only code 400 shows a message, and only when messageOf finds one in the body.
                // Other failures are silent, and polling carries on.
                if (code == 400) {
                    String message = messageOf(result, null);
                    if (message != null) {
                        ToastUtil.showShort(message);
                    }
                }
            }
        });
    }

    /**
     * 1.0 is full brightness; -1 follows the system setting.
     */
    private void setWindowBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {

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
    protected void onDestroy() {
        // onDestroy hands brightness back to the system setting before the poll is stopped.
        setWindowBrightness(-1.0f);
        super.onDestroy();
        stopPoll();
    }
}
