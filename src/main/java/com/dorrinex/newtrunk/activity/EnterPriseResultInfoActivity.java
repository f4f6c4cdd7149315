/*
 * Shows the station-entry result with a countdown of about five seconds. When the countdown ends
 * it calls AppManager's finishAllActivity and then finishes itself. Tapping the info-back text
 * does the same at once. onDestroy cancels the timer so it cannot fire after the screen is gone.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

public class EnterPriseResultInfoActivity extends BaseActivity {

    private TextView backInfoText;
    private TextView timeText;
    private CountDownTimer countDownTimer;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, EnterPriseResultInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_resultinfo_layout);
        initTitleViews();
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        titleCenterText.setText("进站信息结果");
        StatusBarUtil.setStatusBarTextColor(EnterPriseResultInfoActivity.this);
        backInfoText = (TextView) findViewById(R.id.infoback_text);
        timeText = (TextView) findViewById(R.id.time_text);
        // Clicks are routed to onClick below, which reacts only to this view's id.
        backInfoText.setOnClickListener(this);
        // The extra 50 ms makes the first tick read 5 rather than 4: ticks land near 5050, 4050,
        // 3050, 2050 and 1050 ms, showing 5 down to 1. The last 50 ms passes without a tick before
        // onFinish runs.
        countDownTimer = new CountDownTimer(5050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setEnabled(false);
                // Integer division drops the remainder, so 4050 ms shows as 4.
                timeText.setText(((int) millisUntilFinished) / 1000 + " 秒后自动返回");
            }

            @Override
            public void onFinish() {
                // Finishes the activities tracked by AppManager first, then this one, in case it
                // is not among them.
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.infoback_text) {
            AppManager.getAppManager().finishAllActivity();
            finish();
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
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
