/*
 * Shows the result of a freight repricing chosen by the flag extra. Flag 1 shows the success
 * layout with the new price per ton and the start time; flag 0 shows the failure layout. From the
 * failure layout the top-up button reopens TransportCostMoneyActivity with the same freight, goods
 * id, time and price, and this screen finishes. The screen registers with both AppManager lists,
 * so a later finishAllActivity can close it.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 运费调价结果
 */
public class TransportCostResultActivity extends BaseActivity {
    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private TextView weightTxt;
    private TextView timeTxt;
    private TextView completeTxt;
    private TextView buTxt;

    /**
     * 0 means failure and 1 means success; any other value changes neither layout's visibility.
     */
    private int flag = 0;
    private double freight = 0.00;
    private String goodId = "";

    private String executeTime = "";

    private String repriceString = "";

    /**
     * The extras carry what the top-up button needs to relaunch TransportCostMoneyActivity.
     */
    public static void startAction(Activity activity, int flag, double freight, String goodId, String executeTime, String repriceString) {
        Intent intent = new Intent(activity, TransportCostResultActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("freight", freight);
        intent.putExtra("goodId", goodId);
        intent.putExtra("executeTime", executeTime);
        intent.putExtra("repriceString", repriceString);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_transport_cost_result_layout);
        AppManager.getAppManager().addActivity(this);
        // It also registers in the token list, as the success screen does.
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("运费调价");
        flag = getIntent().getIntExtra("flag", 0);
        freight = getIntent().getDoubleExtra("freight", 0.00);
        executeTime = getIntent().getStringExtra("executeTime");
        goodId = getIntent().getStringExtra("goodId");
        repriceString = getIntent().getStringExtra("repriceString");
        successLayout = (LinearLayout) findViewById(R.id.layout_success);
        failLayout = (LinearLayout) findViewById(R.id.layout_fail);
        weightTxt = (TextView) findViewById(R.id.weight_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        completeTxt = (TextView) findViewById(R.id.complete_txt);
        buTxt = (TextView) findViewById(R.id.bu_txt);
        buTxt.setOnClickListener(this);
        completeTxt.setOnClickListener(this);
        if (flag == 0) {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } else if (flag == 1) {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // Price and time are filled in only when non-empty; otherwise the texts keep their
            // layout defaults.
            if (!TextUtils.isEmpty(repriceString)) {
                weightTxt.setText("运费调整为" + repriceString + "元/吨");
            }
            if (!TextUtils.isEmpty(executeTime)) {
                timeTxt.setText("开始执行时间" + executeTime);
            }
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
        switch (v.getId()) {
            case R.id.complete_txt:
                finish();
                break;
            case R.id.bu_txt:
                // The price goes on as the reprice extra, and the top-up screen opens before this
                // one finishes.
                TransportCostMoneyActivity.startAction(this, freight, goodId, executeTime, repriceString);
                finish();
                break;
        }
    }
}
