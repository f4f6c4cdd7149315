/*
 * Shows the outcome screen after a grab-order (code 2), a registration (code 1) or a shift handoff
 * (code 3), picking the title, message and visible buttons from the "resuleCode" extra.
 * startAction packs that code and an id into the intent. initView reads them once and lays out the
 * screen. The button, title-bar and back-key handlers then branch on either the stored code or the
 * title text that initView set. Almost every exit closes everything AppManager holds, then either
 * posts a MsgEvent on EventBus or starts another screen.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册--实名认证跳转
 * 抢单结果页面
 */
public class SuccessResultActivity extends BaseActivity {
    /**
     * confirmText is shown only for the shift-handoff result; leftText and rightText are shown for
     * the other two.
     */
    private TextView leftText, rightText, contentText,confirmText;
    private int resultCode = 0;
    private String orderId = "";
    private ImageView stateImage;//中间

    /**
     * The extra key is spelled "resuleCode", and initView reads the same spelling, so both must
     * change together; the fade animations replace the default opening transition.
     */
    public static void startAction(Activity activity, int resultCode, String id) {
        Intent mIntent = new Intent(activity, SuccessResultActivity.class);
        mIntent.putExtra("resuleCode", resultCode);
        mIntent.putExtra("id", id);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robbing_result_layout);
        // Registered in AppManager's activity and token-activity tracking before the views are
        // built.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();

    }

    private void initView() {
        stateImage = findViewById(R.id.state_img);
        StatusBarUtil.setStatusBarTextColor(this);
        leftText = findViewById(R.id.left_text);
        leftText.setOnClickListener(this);
        rightText = findViewById(R.id.right_text);
        rightText.setOnClickListener(this);
        confirmText = findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(this);
        // A missing extra gives 0, which matches no branch below, so the title and texts stay as
        // the layout and initTitleViews left them.
        resultCode = getIntent().getIntExtra("resuleCode", 0);
        contentText = (TextView) findViewById(R.id.state_text);
        // orderId is stored here but no method of this screen reads it.
        orderId = getIntent().getStringExtra("id");
        if (resultCode == 2) {//抢单结果页面
            titleCenterText.setText("抢单成功");
            contentText.setText("恭喜您，抢单成功！请前往装车地点装车");
            leftText.setText("返回货源");
            rightText.setText("查看订单");
            confirmText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
        } else if (resultCode == 1) { //注册结果页面
            titleCenterText.setText("注册");
            contentText.setText("注册成功!");
            confirmText.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            leftText.setText("进入好司机");
            rightText.setText("实名认证");
        }else if (resultCode == 3) { //倒班结果页面
            titleCenterText.setText("倒班成功");
            contentText.setText("恭喜您，倒班交接完成！");
            confirmText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            confirmText.setText("返回首页");
            // The hidden left and right texts still get labels, but only confirmText is visible
            // for this result.
            leftText.setText("返回首页");
            rightText.setText("实名认证");
        }
    }

    @Override
    public void finish(View v) {

        // Branches on the title text, not on resultCode, so these strings must match the ones
        // initView sets: "倒班成功" for code 3 and "注册" for code 1. Any other title, such as code 2's
        // "抢单成功", takes the plain close-all path.
        if ("倒班成功".equals(titleCenterText.getText().toString().trim())) {
            EventBus.getDefault().post(new MsgEvent("首页", 4012));
            AppManager.getAppManager().finishAllActivity();
            finish();
        } else if("注册".equals(titleCenterText.getText().toString().trim())) {
            Intent mIntent = new Intent(this,MainActivity.class);
            startActivity(mIntent);
            AppManager.getAppManager().finishAllActivity();
            finish();
        }else {
            AppManager.getAppManager().finishAllActivity();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key repeats the title-bar logic, except that the last branch finishes only
            // this screen and skips finishAllActivity.
            if ("倒班成功".equals(titleCenterText.getText().toString().trim())) {
                EventBus.getDefault().post(new MsgEvent("首页", 4012));
                AppManager.getAppManager().finishAllActivity();
                finish();
            } else if("注册".equals(titleCenterText.getText().toString().trim())) {
                Intent mIntent = new Intent(this,MainActivity.class);
                startActivity(mIntent);
                AppManager.getAppManager().finishAllActivity();
                finish();
            }else {
                finish();
            }
        }
        // Reached after finish() as well, so the default back handling still runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color rather than a layout resource: white on API 23 and later,
        // otherwise common_374755.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text://返回货源//註冊(進入好司機)
                // For resultCode 3 the left text is hidden and this case does nothing; code 2 just
                // closes everything, and code 1 opens MainActivity first.
                if (resultCode == 2) {
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                } else if (resultCode == 1) {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                }
                break;
            case R.id.right_text://查看订单//註冊(实名认证)
                 // Code 2 posts a MsgEvent with "运输" and 4015 before closing all screens; code 1
                 // opens MyRealnameActivity with intentFlag "registerFlag" so it knows it came
                 // from registration.
                 if (resultCode == 2) {
                     EventBus.getDefault().post(new MsgEvent("运输", 4015));
                     AppManager.getAppManager().finishAllActivity();
                     finish();
                 } else if (resultCode == 1) {
                     Intent intent = new Intent(this, MyRealnameActivity.class);
                     intent.putExtra("intentFlag","registerFlag");
                     startActivity(intent);
                     overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                     AppManager.getAppManager().finishAllActivity();
                     finish();
                 }
                break;
            case R.id.confirm_text:

                // Posts the same "首页"/4012 event that the handoff back paths post, then closes all
                // tracked screens.
                EventBus.getDefault().post(new MsgEvent("首页", 4012));
                AppManager.getAppManager().finishAllActivity();
                finish();
                break;
            default:
                break;
        }
    }
}
