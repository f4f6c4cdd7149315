/*
 * Shows the station-entry result screen and, five seconds after it is created, opens
 * EnterPriseResultInfoActivity. The delayed launch is posted on mHandler. onDestroy removes
 * everything still pending on that handler, so closing this screen earlier cancels the launch.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 上站结果
 */
public class EnterPriseResultActivity extends BaseActivity {

    private Handler mHandler;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, EnterPriseResultActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_result_layout);
        initTitleViews();
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(EnterPriseResultActivity.this);
        titleCenterText.setText("二维码");
        // A Handler created here, on the main thread, runs its Runnable on the main looper.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EnterPriseResultInfoActivity.startAction(EnterPriseResultActivity.this);
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the delayed launch.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //版本是6.0或以上的用这个颜色
            return getResources().getColor(R.color.common_ffffff);
        } else {    //版本在6.0以下的用这个颜色
            return getResources().getColor(R.color.common_374755);
        }
    }
}
