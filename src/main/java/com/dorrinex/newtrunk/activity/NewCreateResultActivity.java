/*
 * Shows the result of prepaying freight for a newly created cargo listing, chosen by the int flag
 * that startAction puts in the intent. Flag 1 shows the success image and text, and flag 0 shows
 * the failure image with a retry button. The button finishes the screen only when flag is 0.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 支付结果
 */
public class NewCreateResultActivity extends BaseActivity {
    private int flag = 0;
    private ImageView resultImg;
    private TextView resultTxt;
    private TextView submitTxt;

    /**
     * Starts the screen with the given flag and applies the fade transition.
     */
    public static void startAction(Activity activity, int flag) {
        Intent intent = new Intent(activity, NewCreateResultActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create_result_layout);
        initTitleViews();
        initView();

    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("新建货源");
        // A missing extra defaults to 0 and so shows the failure state; any other value keeps the
        // layout's defaults.
        flag = getIntent().getIntExtra("flag", 0);
        resultImg = (ImageView) findViewById(R.id.result_img);
        resultTxt = (TextView) findViewById(R.id.result_txt);
        submitTxt = (TextView) findViewById(R.id.complete_txt);
        if (flag == 1) {
            submitTxt.setText("完成");
            resultImg.setImageResource(R.mipmap.wallet_complete);
            submitTxt.setTextColor(getResources().getColor(R.color.common_2d80ff));
            submitTxt.setBackgroundResource(R.drawable.common_btn_empty_transp_shape);
            resultTxt.setText("预存运费成功，货源任务已发布！");
        } else if (flag == 0) {
            submitTxt.setText("返回重试");
            submitTxt.setTextColor(getResources().getColor(R.color.white));
            submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
            resultImg.setImageResource(R.mipmap.wallet_fail);
            resultTxt.setText("预存运费失败，请重试！");
        }
        submitTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.complete_txt) {
            if (flag == 0) {
                finish();
            } else if (flag == 1) {

            }
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }



    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
