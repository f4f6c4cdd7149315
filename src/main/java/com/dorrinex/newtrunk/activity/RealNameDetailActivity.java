/*
 * Shows the state of a submitted real-name verification that is loaded from
 * RealNameDetailViewModel. initView triggers the first load, and the LiveData observer stores the
 * result in mDetailBean and then calls setDetailData. EmptyLayout covers the content during
 * loading and on failure, and tapping it repeats the request. The integer returned by getState
 * chooses which icons, buttons and failure reason are shown.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.RealNameDetailBean;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.RealNameDetailViewModel;
import com.dorrinex.newtrunk.widget.EmptyLayout;

/**
 * 实名信息
 */
public class RealNameDetailActivity extends BaseActivity {

    private LinearLayout llReason;
    private TextView tvReason;
    private TextView numText1, numText2;
    private ImageView ivAuthing;
    private ImageView ivAuthResult;
    private TextView tvContactKefu;
    private Button btResubmit;

    private RealNameDetailBean mDetailBean;

    private EmptyLayout mErrorLayout;
    private RealNameDetailViewModel realNameDetailViewModel;

    /**
     * Opens this screen from the given activity with a fade transition and passes no extras.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, RealNameDetailActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_realname_detail_layout, null);
        setContentView(contentView);
        // Registered in both AppManager lists, so a finishAllActivity on either list can close it.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initViewModel();
        initView();
    }

    private void initViewModel() {
        realNameDetailViewModel = ViewModelProviders.of(this).get(RealNameDetailViewModel.class);
        // Each response first sets the layout to type 4, then switches to type 1 if the code is
        // not 200. A 200 response with null data leaves the detail views untouched.
        realNameDetailViewModel.getLiveData().observe(this, data -> {
            mErrorLayout.setErrorType(4);

            if (data.code == 200) {
                mDetailBean = data.data;
                Log.i("xx", "mDetailBean = " + mDetailBean);
                if (mDetailBean != null) {
                    setDetailData();
                }
            } else {
                mErrorLayout.setErrorType(1);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("实名信息");
        llReason = (LinearLayout) findViewById(R.id.ll_fail_reason);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        numText1 = (TextView) findViewById(R.id.num_txt1);
        numText2 = (TextView) findViewById(R.id.num_txt2);

        ivAuthing = (ImageView) findViewById(R.id.iv_authing);
        ivAuthResult = (ImageView) findViewById(R.id.iv_auth_result);
        tvContactKefu = (TextView) findViewById(R.id.tv_contact_kefu);
        // The phone number is rendered underlined in orange. Tapping anywhere on the text dials
        // through CallphoneUtil, with contentView as the anchor.
        tvContactKefu.setText(Html.fromHtml("提示:若有紧急需要，可联系客服 <u><font color=\"#F78D39\">(400-000-0000)</font></u> 申请加急审核"));
        tvContactKefu.setOnClickListener(v -> CallphoneUtil.callPhone(RealNameDetailActivity.this, contentView, "4000000000"));

        btResubmit = (Button) findViewById(R.id.bt_resubmit);
        // Opens MyRealnameActivity with "registerFlag" as its intentFlag, then closes this screen
        // so it is not left underneath.
        btResubmit.setOnClickListener(v -> {
            Intent intent = new Intent(RealNameDetailActivity.this, MyRealnameActivity.class);
            intent.putExtra("intentFlag", "registerFlag");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        });

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the error layout repeats the request.
        mErrorLayout.setOnLayoutClickListener(v -> getDetailData());
        getDetailData();
    }

    private void getDetailData() {
        // Sets type 2 before the network check. When the device is offline it switches straight to
        // type 1 and makes no request.
        mErrorLayout.setErrorType(2);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        realNameDetailViewModel.getDetailData();
    }

    private void setDetailData() {
        Log.i("xx", "" + mDetailBean);
        // State 3 additionally shows the divider and the server message as the reason. It also
        // reaches the final else below, so it gets the failure icon and resubmit button as well.
        if (mDetailBean.getState() == 3) {
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(mDetailBean.msg);
        }

        if (!TextUtils.isEmpty(mDetailBean.getRealname())) {
            numText1.setText(mDetailBean.getRealname());
        }

        if (!TextUtils.isEmpty(mDetailBean.getIdNumber())) {
            numText2.setText(mDetailBean.getIdNumber());
        }

        // State 2 shows the result image with its layout default. State 1 shows the in-progress
        // icon and the contact line. Every other state, including 3, shows icon_auth_fail and the
        // resubmit button.
        if (mDetailBean.getState() == 2) {
            ivAuthResult.setVisibility(View.VISIBLE);
        } else if (mDetailBean.getState() ==1) {
            ivAuthing.setVisibility(View.VISIBLE);
            tvContactKefu.setVisibility(View.VISIBLE);
        } else {
            ivAuthResult.setVisibility(View.VISIBLE);
            ivAuthResult.setImageResource(R.mipmap.icon_auth_fail);
            btResubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        int status;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            status = getResources().getColor(R.color.common_ffffff);
        } else {
            status = getResources().getColor(R.color.common_374755);
        }
        return status;
    }

    /**
     * Intentionally empty: this screen attaches its click handlers as lambdas.
     */
    @Override
    public void onClick(View v) {

    }

}
