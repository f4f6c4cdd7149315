/*
 * Shows the signed-in driver's identity check: real name, ID number, review status and, when
 * rejected, the reason. onCreate wires a DriverInfoViewModel whose LiveData feeds setDetailData,
 * then initView triggers the first load. getDetailData is also the retry action of the
 * EmptyLayout. It sets a loading state and asks the view model only when the network is available.
 * The status decides which icon is shown and whether the support-call hint or the resubmit button
 * appears.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.DriverDetailBean;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.DriverInfoViewModel;
import com.dorrinex.newtrunk.widget.EmptyLayout;

@Route(path = "/driver/DriverInfoActivity")
public class DriverInfoActivity extends BaseActivity {


    private LinearLayout llReason;

    private TextView tvReason;
    private TextView numText1;
    private TextView numText2;

    private ImageView ivAuthing;
    private ImageView ivAuthResult;
    private TextView tvContactKefu;

    private Button btResubmit;

    private DriverDetailBean mDetailBean;

    private DriverInfoViewModel driverInfoViewModel;

    private View contentView;

    private EmptyLayout mErrorLayout;

    /**
     * Opens RealNameDetailActivity from the given activity with a fade-in/fade-out transition.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, RealNameDetailActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_driver_info, null);
        setContentView(contentView);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        // Must run before initView, because initView ends in getDetailData, which calls
        // driverInfoViewModel.
        initViewModel();
        initView();
    }

    private void initViewModel() {
        driverInfoViewModel = ViewModelProviders.of(this).get(DriverInfoViewModel.class);
        // LiveData delivers only while this activity is at least started, so mErrorLayout,
        // assigned later in onCreate by initView, is set before the first callback. Type 4 is set
        // first and overwritten with 1 only when the code is not 200; a 200 with null data fills
        // nothing.
        driverInfoViewModel.getLiveData().observe(this, resp -> {
            mErrorLayout.setErrorType(4);
            if (resp.code == 200) {
                mDetailBean = resp.data;
                if (mDetailBean != null)
                    setDetailData();
            } else {
                mErrorLayout.setErrorType(1);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("司机信息");
        llReason = findViewById(R.id.ll_fail_reason);
        tvReason = findViewById(R.id.tv_reason);
        numText1 = findViewById(R.id.num_txt1);
        numText2 = findViewById(R.id.num_txt2);
        ivAuthing = findViewById(R.id.iv_authing);
        ivAuthResult = findViewById(R.id.iv_auth_result);
        tvContactKefu = findViewById(R.id.tv_contact_kefu);
        String refuseString = "提示:若有紧急需要，可联系客服 " +
                "<u><font color=\"#F78D39\">(400-000-0000)</font></u> 申请加急审核";
        // Html.fromHtml renders the underlined, coloured number inside the hint text; the listener
        // below dials through CallphoneUtil, passing the inflated root view.
        tvContactKefu.setText(Html.fromHtml(refuseString));
        tvContactKefu.setOnClickListener(view -> {
            CallphoneUtil.callPhone(DriverInfoActivity.this, contentView, "4000000000");

        });
        btResubmit = findViewById(R.id.bt_resubmit);
        // Finishing after navigation removes this screen from the back stack, so leaving the
        // re-auth flow does not return to the old status.
        btResubmit.setOnClickListener(view -> {
            ARouter.getInstance().build("/driver/DriverAuthActivity")
                    .withBoolean("reAuth", true)
                    .navigation();
            finish();
        });

        mErrorLayout = findViewById(R.id.empty_view);
        // Tapping the error layout retries the same load path as the first request.
        mErrorLayout.setOnLayoutClickListener(view -> getDetailData());

        getDetailData();
    }

    private void getDetailData() {
        // The loading type is shown before the network check; when offline it switches to type 1
        // and no request is made.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        driverInfoViewModel.getDetailData();
    }


    private void setDetailData() {

        // State 3 shows the reason row with msg and also falls into the final else below, so a
        // rejected driver sees the reason, the fail icon and the resubmit button together.
        if (mDetailBean.getState() == 3) {
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(mDetailBean.msg);
        }
        if (!TextUtils.isEmpty(mDetailBean.getRealname()))
            numText1.setText(mDetailBean.getRealname());

        if (!TextUtils.isEmpty(mDetailBean.driverIdNumber))
            numText2.setText(mDetailBean.driverIdNumber);

        // State 2 shows the default result image and state 1 shows the pending image with the
        // support hint. Every other state, including 3, swaps in icon_auth_fail and shows
        // resubmit.
        if (mDetailBean.getState() == 2) {
            //审核成功
            ivAuthResult.setVisibility(View.VISIBLE);
        } else if (mDetailBean.getState() == 1) {
            //审核中
            ivAuthing.setVisibility(View.VISIBLE);
            tvContactKefu.setVisibility(View.VISIBLE);
        } else {
            //审核失败
            ivAuthResult.setVisibility(View.VISIBLE);
            ivAuthResult.setImageResource(R.mipmap.icon_auth_fail);
            btResubmit.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View view) {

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

}
