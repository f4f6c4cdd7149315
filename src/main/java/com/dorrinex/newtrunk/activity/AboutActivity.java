/*
 * Shows the app's version and two links, the user agreement and the privacy agreement, each opened
 * in CommonWebActivity at a URL that LicenseUtil builds from SingletonUrl's base URL. The activity
 * is its own click listener for both links, and it registers itself with AppManager through
 * addTokenActivity.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LicenseUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 关于我们
 * The app's name and version, with the user agreement and privacy agreement pages, opened as the
 * login screen opens them. Reached from SettingActivity through this route.
 */
@Route(path = "/about/AboutActivity")
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("关于我们");
        ((TextView) findViewById(R.id.about_version_txt)).setText("当前版本v" + CommonUtil.getVerName(this));
        findViewById(R.id.about_license_txt).setOnClickListener(this);
        findViewById(R.id.about_privacy_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two link ids are handled; any other view that routes here does nothing.
        if (v.getId() == R.id.about_license_txt) {
            CommonWebActivity.startAction(this, "用户协议", LicenseUtil.getLicenseUrl(SingletonUrl.getInstance().getBaseUrl()));
        } else if (v.getId() == R.id.about_privacy_txt) {
            CommonWebActivity.startAction(this, "用户隐私协议", LicenseUtil.getPrivacyLicenseUrl(SingletonUrl.getInstance().getBaseUrl()));
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Despite its name, getLayoutId returns a color int: common_ffffff from Android M on,
     * common_374755 below it.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
