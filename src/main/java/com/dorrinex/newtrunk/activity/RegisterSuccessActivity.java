/*
 * A confirmation screen shown after registration, launched through startAction with a fade
 * transition. Tapping confirm posts a MsgEvent on the default EventBus, tells AppManager to finish
 * all of its tracked activities, and then closes this screen.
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
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterSuccessActivity extends BaseActivity {

    private TextView  confirmTxt;

    /**
     * Starts this screen from the given activity and swaps in the fade-in/fade-out animation.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterSuccessActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("注册成功");
        confirmTxt = findViewById(R.id.confirm_text);
        confirmTxt.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a color int rather than a layout: white from API 23 (M) up, common_374755 below.
     */
    @Override
    protected int getLayoutId() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(
                R.color.white) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.confirm_text:
            // The event is posted before any activity is finished, so subscribers receive it while
            // the activity stack is still intact.
            EventBus.getDefault().post(new MsgEvent("首页", 4012));
            AppManager.getAppManager().finishAllActivity();
            // This screen is closed explicitly after the tracked activities are finished.
            finish();
            break;
        default:
            break;
        }
    }
}
