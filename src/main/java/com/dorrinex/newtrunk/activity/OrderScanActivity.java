/*
 * Scan screen built from activity_scan_layout that keeps the display on and registers with
 * AppManager through both addActivity and addTokenActivity. onCreate only inflates the layout and
 * sets up the title views.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;

public class OrderScanActivity extends BaseActivity {

    public static void startAction(Activity activity) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        AppManager.getAppManager().addActivity(this);
        // initTitleViews runs after registration.
        AppManager.getAppManager().addTokenActivity(this);

        //保持屏幕一直亮着
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initTitleViews();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value: common_ffffff from API 23 on, and common_374755 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
