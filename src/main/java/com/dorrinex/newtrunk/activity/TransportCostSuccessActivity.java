/*
 * Confirms a successful freight repricing top-up. The complete button and the title back action
 * both call finishAllActivity and then finish, closing every screen that AppManager tracks.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 运费调价成功
 */
public class TransportCostSuccessActivity extends BaseActivity {
    private TextView completeTxt;

    /**
     * Takes no extras, since the screen shows only fixed success content.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, TransportCostSuccessActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_transport_success_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("运费调价");
        completeTxt = (TextView) findViewById(R.id.complete_txt);
        completeTxt.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {
        // finishAllActivity runs first so the payment and result screens close along with this
        // one.
        AppManager.getAppManager().finishAllActivity();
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
                // Same closing steps as the title back action.
                AppManager.getAppManager().finishAllActivity();
                finish();
                break;
        }
    }

}
