/*
 * Shows the detail of one goods source and lets a driver grab it with one of their vehicles.
 * onCreate attaches the view model observers before initView, whose last step requests the detail
 * for the goodsId extra; the detail observer then fills the views and stores the shipper phone and
 * transport state. Tapping the order button passes login, identity and two auth checks, then
 * requests the user's vehicle list; its observer opens a picker, and the picked vehicle's id and
 * plate go into the grab request. A successful grab opens the order detail screen, calls
 * AppManager.finishAllActivity, finishes this screen and posts an OrderEvent.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.bean.RobbingOrderInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.TakeOrderPop;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.IsLoginUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.SystemUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.SourceDetailViewModel;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SourceDetailActivity extends BaseActivity implements View.OnClickListener, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener, CommonBottomDialog.OnCancelClickListener {

    private EmptyLayout mErrorLayout;
    private TextView tvCompany;
    private TextView tvCreateTime;
    private TextView tvTotalWeight;
    private TextView startPointTxt;
    private TextView startAddressTxt;
    private TextView endPointTxt;
    private TextView priceTxt;
    private TextView reminkTxt;

    /**
     * Shipper phone from the loaded detail; callPhone does nothing while it is still empty.
     */
    private String telephoneString = "";

    private View contentView;
    private SourceDetailInfo mSourceDetailInfo;
    private TextView ordecrText;
    /**
     * Read from the "goodsId" extra in initView and used by both the detail request and the grab
     * request.
     */
    private String goodsId = "";

    private SourceDetailViewModel sourceDetailViewModel;
    private LinearLayout bottomLayout;
    /**
     * Stays null until the vehicle list request answers with code 200; takeOrderPop treats null
     * and empty as separate cases.
     */
    private ArrayList<VehicleListInfo> mDataLists = null;

    /**
     * Callers pass the goods id and a "fromFlag" extra; this screen's code reads only "goodsId".
     * The fade animation is applied to the calling activity's transition.
     */
    public static void startAction(Activity activity, String id, String fromFlag) {
        Intent intent = new Intent(activity, SourceDetailActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("fromFlag", fromFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.dorrinex.newtrunk.R.anim.fade_in, com.dorrinex.newtrunk.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_source_detail_layout, null);
        setContentView(contentView);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        // initViewModel must run before initView, because initView ends with getDetailData, which
        // uses sourceDetailViewModel.
        initViewModel();
        initView();

    }

    private void initViewModel() {
        sourceDetailViewModel = ViewModelProviders.of(this).get(SourceDetailViewModel.class);
        // On code 200 the empty layout goes to state 4 and the views are filled only if data is
        // non-null; any other code sets state 1, which the layout's click listener can retry.
        sourceDetailViewModel.getDetailLiveData().observe(this, backEntity -> {
            if (backEntity.code == 200) {
                mErrorLayout.setErrorType(4);
                mSourceDetailInfo = backEntity.data;
                if (mSourceDetailInfo != null) {
                    setDetailData();
                }
            } else {
                mErrorLayout.setErrorType(1);
            }
        });
        // getCarNumData showed the loading dialog, so it is cancelled here on every answer. On
        // success the list is cast unchecked to ArrayList and the picker opens; otherwise the
        // server message is toasted.
        sourceDetailViewModel.getCarNumLiveData().observe(this, backEntity -> {
            LoadingDialog.cancelDialogForLoading();
            if (backEntity.code == 200) {
                mDataLists = (ArrayList<VehicleListInfo>) backEntity.data;
                takeOrderPop();
            } else {
                toast(backEntity.message);
            }
        });
        // Answer to doRobbingData. On success the new order's id opens the order detail route, the
        // activities tracked by AppManager and this one are finished, and an OrderEvent is posted;
        // on failure only the message is shown.
        sourceDetailViewModel.getCarryOrderLiveData().observe(this, backEntity -> {
            LoadingDialog.cancelDialogForLoading();
            if (backEntity.code == 200) {
                RobbingOrderInfo robbingOrderInfo = backEntity.data;
                ARouter.getInstance()
                        .build("/order/OrderDetailActivity")
                        .withString("id", robbingOrderInfo.getId())
                        .navigation();
                AppManager.getAppManager().finishAllActivity();
                finish();
                EventBus.getDefault().post(new OrderEvent());
            } else {
                toast(backEntity.message);
            }
        });
    }


    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        goodsId = getIntent().getStringExtra("goodsId");
        titleCenterText.setText("货源详情");

        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        shareRightImage.setVisibility(View.GONE);
        titleRightText.setTextColor(getResources().getColor(R.color.common_303235));

        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvTotalWeight = (TextView) findViewById(R.id.tv_total_weight);
        // Ignored until the detail has loaded, since the broker id and org name come from it.
        findViewById(R.id.tv_evalutedetail).setOnClickListener(view -> {
            if (mSourceDetailInfo == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/org/OrgDetailActivity")
                    .withString("brokerId", mSourceDetailInfo.getBrokerId())
                    .withString("orgName", mSourceDetailInfo.getOrgName())
                    .navigation();
        });
        ordecrText = (TextView) findViewById(R.id.order_text);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        ordecrText.setOnClickListener(this);
        // The bottom bar shows when identity is empty or "1" and hides for any other identity;
        // onResume applies the same test to the order button.
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) && !"1".equals(LoginManager.getUserInfo().getIdentity())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the error or empty layout retries the detail request.
        mErrorLayout.setOnLayoutClickListener(view -> {
            getDetailData();
        });
        findViewById(R.id.tv_contact).setOnClickListener(view -> {
            callPhone();
        });

        startPointTxt = (TextView) findViewById(R.id.start_point_txt);
        startAddressTxt = (TextView) findViewById(R.id.start_address_txt);
        endPointTxt = (TextView) findViewById(R.id.end_point_txt);
        priceTxt = (TextView) findViewById(R.id.price_text);
        reminkTxt = (TextView) findViewById(R.id.note_content_text);
        getDetailData();

    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a color int, not a layout id: white from API 23 on, the other color below it.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }
        return getResources().getColor(R.color.common_374755);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only order_text gets this listener in initView.
        switch (v.getId()) {
            case R.id.order_text: {
                // The grab flow needs login and identity "1"; an empty identity shows the button
                // but a tap does nothing. With both realname and driver licence auth equal to "2",
                // the vehicle list is requested.
                if (IsLoginUtil.isLogin(this)) {
                    if (!TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) && "1".equals(LoginManager.getUserInfo().getIdentity())) {
                        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth()) && !TextUtils.isEmpty(LoginManager.getUserInfo().getDriverLicenseAuth()) && "2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())) {
                            getCarNumData();
                        } else if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                            if (TextUtils.isEmpty(LoginManager.getUserInfo().getDriverLicenseAuth()) || !"2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())) {
                                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, 8);
                                commonAlertDialog.setContentTextSize("司机认证通过后才可以抢单");
                                commonAlertDialog.setBtnText("取消", "前往认证");
                                commonAlertDialog.setOnConfirmParmerClickListener(this, "");
                                commonAlertDialog.setOnCancelClickListener(this);
                                commonAlertDialog.show();
                            }
                        } else {
                            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, 8);
                            commonAlertDialog.setContentTextSize("实名认证通过后才能抢单");
                            commonAlertDialog.setBtnText("取消", "前往认证");
                            commonAlertDialog.setOnConfirmParmerClickListener(this, "");
                            commonAlertDialog.setOnCancelClickListener(this);
                            commonAlertDialog.show();
                        }
                    }
                }
                break;
            }

            case com.dorrinex.newtrunk.R.id.start_layout: {
                // With GPS off the GPS dialog is shown; with GPS on only the login check runs and
                // its result is dropped.
                if (!CommonUtil.checkGPSIsOpen(this)) {
                    openGPSSettings();
                } else {
                    IsLoginUtil.isLogin(this);
                }
                break;
            }
        }
    }

    private void callPhone() {
        if (IsLoginUtil.isLogin(this)) {
            if (!TextUtils.isEmpty(telephoneString)) {
                CallphoneUtil.callPhone(this, contentView, telephoneString);
            }
        }

    }


    /**
     * Every getResources call in this class, including colors and dimensions in setDetailData,
     * reads the base context's resources instead of the activity's.
     */
    @Override
    public Resources getResources() {
        return this.getBaseContext().getResources();
    }

    private void openGPSSettings() {
        SystemUtil.showOpenGpsDialog(this);
    }

    /**
     * The empty layout goes to state 2 before the network check. Without a network it goes to
     * state 1 and no request is sent, so the observer never fires for this attempt.
     */
    private void getDetailData() {
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        sourceDetailViewModel.getDetailData(goodsId);
    }

    private void setDetailData() {
        tvCreateTime.setText(mSourceDetailInfo.getCreateTime());
        String orgName = mSourceDetailInfo.getOrgName();
        // Names over 40 characters are cut to their first 40 plus "...". A 45-character name shows
        // 43 characters. tvCompany then gets a fixed width of ll_company's measured width minus
        // common_space_50, with a common_space_25 start margin.
        if (orgName != null && orgName.length() > 40) {
            int ll_companyWidth = findViewById(R.id.ll_company).getMeasuredWidth();
            LinearLayout.LayoutParams company_params = new LinearLayout.LayoutParams(ll_companyWidth - (int) getResources().getDimension(R.dimen.common_space_50), LinearLayout.LayoutParams.WRAP_CONTENT);
            company_params.setMarginStart((int) getResources().getDimension(R.dimen.common_space_25));
            tvCompany.setLayoutParams(company_params);
            orgName = orgName.substring(0, 40) + "...";
        }
        tvCompany.setText(orgName);
        // Shows the wbpStr text, three spaces, then the goods name. For example "20吨" and "钢材"
        // become "20吨   钢材".
        tvTotalWeight.setText(mSourceDetailInfo.getWbpStr() + "   " + mSourceDetailInfo.getGoodsName());

        // Each route line is set only when its place name is non-empty, so the layout's default
        // text stays otherwise. The detail address is appended with no separator.
        if (!TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceFullName())) {
            startPointTxt.setText(mSourceDetailInfo.getStartPlaceFullName() + mSourceDetailInfo.startAddressDetail);
            startPointTxt.getPaint().setFakeBoldText(true);
        }
        if (!TextUtils.isEmpty(mSourceDetailInfo.getLoadingStartTime())) {
            startAddressTxt.setText(mSourceDetailInfo.getLoadingStartTime() + " 至 " + mSourceDetailInfo.getLoadingEndTime());
        }
        if (!TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceFullName())) {
            endPointTxt.setText(mSourceDetailInfo.getEndPlaceFullName() + mSourceDetailInfo.endAddressDetail);
            endPointTxt.getPaint().setFakeBoldText(true);
        }
        if (!TextUtils.isEmpty(String.valueOf(mSourceDetailInfo.getUnitPrice()))) {
            priceTxt.setText(mSourceDetailInfo.getUnitValue());
        }
        // An empty remark hides the remark view, and nothing in this class makes it visible again.
        if (!TextUtils.isEmpty(mSourceDetailInfo.getRemarks())) {
            reminkTxt.setText(mSourceDetailInfo.getRemarks());
        } else {
            reminkTxt.setVisibility(View.GONE);
        }

        telephoneString = mSourceDetailInfo.getShipperPhone();
        // Transport state "2" disables the order button and relabels it. onResume re-applies this
        // state on later resumes, after it has re-enabled the button.
        if ("2".equals(String.valueOf(mSourceDetailInfo.getTransportState()))) {
            ordecrText.setEnabled(false);
            ordecrText.setText("货源已结束");
            ordecrText.setBackgroundResource(R.color.common_nine_blue_color_d8e8ff);
        }
    }

    /**
     * Confirm handler for both auth prompts: it posts a MsgEvent with "切换我的界面" and 4010, then
     * closes the dialog and this screen.
     */
    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String inputStr) {
        EventBus.getDefault().post(new MsgEvent("切换我的界面", 4010));
        dialog.dismiss();
        finish();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a change of identity while this screen was in the
        // background is reflected in the order button.
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) && !"1".equals(LoginManager.getUserInfo().getIdentity())) {
            //其它类型登录用户
            ordecrText.setVisibility(View.GONE);
        } else {
            ordecrText.setVisibility(View.VISIBLE);
            ordecrText.setEnabled(true);
            // Transport state "2" turns the button into a disabled "货源已结束". The first resume
            // finds mSourceDetailInfo null, so setDetailData applies it when the detail arrives.
            if (mSourceDetailInfo != null && "2".equals(String.valueOf(mSourceDetailInfo.getTransportState()))) {
                ordecrText.setVisibility(View.VISIBLE);
                ordecrText.setEnabled(false);
                ordecrText.setText("货源已结束");
                ordecrText.setBackgroundResource(R.color.common_nine_blue_color_d8e8ff);
            }
        }
    }

    /**
     * Closes the bottom dialog in two steps and restores full window opacity.
     */
    @Override
    public void onCancelClick(CommonBottomDialog commonAlertDialog) {
        commonAlertDialog.disMissPop();
        commonAlertDialog.disPos();
        backgroundAlpha(1f);
    }

    @Override
    public void onBackPressed() {
        // getParentActivityIntent returns null when no parent activity is declared, and then only
        // the default back handling runs. Otherwise the parent is either rebuilt as a new task
        // stack or brought forward with CLEAR_TOP, and super.onBackPressed still runs afterwards.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
        super.onBackPressed();
    }

    /**
     * 抢单
     */
    private void takeOrderPop() {
        // A null list means the vehicle request returned code 200 with no data, since failures
        // never reach here.
        if (mDataLists == null) {
            toast("初始化车辆列表数据失败");
            return;
        }
        // With no vehicles, a prompt offers to open the add-vehicle screen instead of the picker.
        if (mDataLists.size() == 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setContent("请先添加车辆");
            confirmDialog.setOnSubmitListener(() -> {
                confirmDialog.dismiss();
                MyAddVehicleActivity.startAction(SourceDetailActivity.this);
            });
            confirmDialog.show();
            return;
        }
        // The picked vehicle's id and main plate are stored in carId and carNum before
        // doRobbingData reads them.
        TakeOrderPop takeOrderPop = new TakeOrderPop(this, mDataLists, info -> {
            carId = info.getId();
            carNum = info.getMainPlate();
            doRobbingData();
        });
        // The picker is shown at the bottom of the root view. The window is dimmed to 0.5 alpha
        // and restored to 1 when the picker is dismissed.
        takeOrderPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        takeOrderPop.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
    }


    private void getCarNumData() {
        // This loading dialog can be cancelled by the user. Without a network it is closed at once
        // and no request is sent.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        sourceDetailViewModel.getCarNumData();
    }

    private String carId = "";
    private String carNum = "";
    /**
     * Both coordinates are final and 0, so every grab request sends 0 and 0 as its position.
     */
    private final double latitude = 0;
    private final double longitude = 0;

    private void doRobbingData() {
        // This loading dialog cannot be cancelled by the user; the carry-order observer closes it
        // when the grab request answers.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        sourceDetailViewModel.doRobbingData(goodsId, carId, latitude, longitude, carNum);
    }
}
