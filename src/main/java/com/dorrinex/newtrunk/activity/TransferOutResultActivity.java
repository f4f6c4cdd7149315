/*
 * Shows the confirmation after a successful withdrawal: the amount passed in by
 * TransferOutActivity is formatted with a ¥ sign, and both the complete button and the title back
 * action close every activity tracked by AppManager before finishing this one.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 转出成功页面
 */
public class TransferOutResultActivity extends BaseActivity {

    private String moneyString = "";
    private TextView moneyText; //转出金额
    private TextView completeText; //完成

    /**
     * Passes the amount string under "moneyString" and opens this screen with a fade transition.
     */
    public static void startAction(Activity activity, String content) {
        Intent intent = new Intent(activity, TransferOutResultActivity.class);
        intent.putExtra("moneyString", content);
        activity.startActivity(intent);
        // 开启动画效果
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_out_result_layout);
        //添加Activity到堆栈
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("转出");
        moneyString = getIntent().getStringExtra("moneyString");
        moneyText = (TextView) findViewById(R.id.text2);
        // A missing or empty amount leaves the label with its layout text.
        if (!TextUtils.isEmpty(moneyString)) {
            moneyText.setText("¥" + CommonUtil.formatMoney(moneyString));
        }
        completeText = (TextView) findViewById(R.id.complete_txt);
        completeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_txt:
                // Closes every activity registered with AppManager, including the withdrawal form,
                // then finishes this screen.
                AppManager.getAppManager().finishAllActivity();
                finish();
                break;
        }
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
    public void finish(View view) {
        AppManager.getAppManager().finishAllActivity();
        finish();
    }
}
