/*
 * Shows one registration step whose next button opens RegisterCarAuthActivity with action 0, under
 * a "注册" title.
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

public class RegisterCardAuthActivity extends BaseActivity implements View.OnClickListener {


    private TextView nextTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_cardauth_layout);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }


    @Override
    protected int getLayoutId() {
        // Returns a resolved color value: common_ffffff on API 23 and above, common_374755 below.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("注册");

        nextTxt = (TextView)findViewById(R.id.nxt_txt);
        nextTxt.setOnClickListener(this);
    }

    public static void startAction(Activity activity,int action){
        // Opens this screen with a fade transition and stores the action under the "flag" extra.
        Intent i = new Intent(activity, RegisterCardAuthActivity.class);
        i.putExtra("flag",action);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Only nxt_txt is handled; clicks on any other view do nothing.
        switch (view.getId()){
            case R.id.nxt_txt:
                RegisterCarAuthActivity.startAction(RegisterCardAuthActivity.this,0);
                break;
        }
    }
}
