/*
 * Shows the stored details of one vehicle and lets the user delete it or, after a failed audit,
 * resubmit it. onCreate reads the vehicle id and list from the intent and wires the view model's
 * two LiveData streams. It then binds the views and calls getDetailData, which asks the view model
 * to load by id; the detail observer fills the screen through setDetailData. Deleting runs from
 * the bottom text or the title button through a confirm dialog to doDelSubmit, and the delete
 * observer closes the page with RESULT_OK on success.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.VehicleDetailBean;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.VehicleDetailViewModel;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 车辆添加-车辆详情页
 */

public class VehicleDetailActivity extends BaseActivity {
    private TextView carNumTxt;
    private TextView ownerTxt;
    private TextView chejiaTxt;
    private TextView usecharacterTxt;
    private TextView energytypeTxt;
    private TextView vcldrwtnTxt;
    private TextView totalWeightTxt;
    private TextView issuedateTxt;
    private TextView registerdateTxt;
    private TextView issueunitTxt;
    private View contentView;
    private TextView deleteTxt;
    private EmptyLayout mErrorLayout;
    /**
     * Last bean received with code 200; setDetailData reads it, and it is handed to
     * MyAddVehicleActivity when resubmitting.
     */
    private VehicleDetailBean mDetailBean;
    /**
     * Vehicle list from the "list" extra; it is never read here, only passed on to
     * MyAddVehicleActivity on resubmit.
     */
    private ArrayList<VehicleListInfo> mDataLists;
    /**
     * Id used for loading, deleting and resubmitting; getIntentData overwrites the empty default
     * with getStringExtra, which yields null if the extra is absent.
     */
    private String vehicleId = "";
    private VehicleDetailViewModel vehicleDetailViewModel;
    private TextView tvNotPassReason;
    private TextView tvCarColor;
    private RelativeLayout rlTotalWeight;
    private RelativeLayout rlCurbWeight;
    private RelativeLayout rlTractor;
    private TextView tvCurbWeight;
    private TextView tvTractorWeight;
    private TextView tvCarType;
    private TextView tvContactKefu;
    private RelativeLayout rlAuthLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because the service hint's click handler passes it
        // to CallphoneUtil.callPhone.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_vechice_detail, null);
        setContentView(contentView);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Title views are set up first, because setDetailData and setDeleteBtn later write to
        // titleCenterText and titleRightText.
        initTitleViews();
        getIntentData();
        // The view model must exist before initView, whose last step getDetailData calls
        // vehicleDetailViewModel at once; in the other order that field would still be null.
        initViewModel();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value, not a layout: common_ffffff from API 23 (M) up and common_374755
        // below.
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    private void getIntentData() {
        mDataLists = (ArrayList<VehicleListInfo>) getIntent().getSerializableExtra("list");
        vehicleId = getIntent().getStringExtra("vehicleId");
    }

    private void initViewModel() {
        vehicleDetailViewModel = ViewModelProviders.of(this).get(VehicleDetailViewModel.class);
        // Every detail response first cancels the loading dialog. Code 200 with a bean fills the
        // screen, while 200 with null data leaves the error layout at the type 2 that
        // getDetailData set. Code 300 sets type 6 and any other code sets type 1.
        vehicleDetailViewModel.getDetailLiveData().observe(this, stringNetState -> {
            LoadingDialog.cancelDialogForLoading();
            int code = stringNetState.code;
            if (code == 200) {
                mDetailBean = stringNetState.data;
                if (mDetailBean != null) {
                    setDetailData();
                }
            } else if (code == 300) {
                mErrorLayout.setErrorType(6);
            } else {
                mErrorLayout.setErrorType(1);
            }
        });
        // On code 200 the page sets RESULT_OK and finishes; any other code toasts the server
        // message and the page stays open.
        vehicleDetailViewModel.deleteLiveData().observe(this, stringNetState -> {
            LoadingDialog.cancelDialogForLoading();
            if (stringNetState.code == 200) {
                toast("车辆移除成功");
                setResult(RESULT_OK);
                finish();
            } else {
                toast(stringNetState.message);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        tvNotPassReason = findViewById(R.id.tv_not_pass_reason);
        tvCarColor = findViewById(R.id.tv_car_color);
        rlTotalWeight = findViewById(R.id.rl_total_weight);
        rlCurbWeight = findViewById(R.id.rl_curb_weight);
        rlAuthLoad = findViewById(R.id.rl_auth_load);
        rlTractor = findViewById(R.id.rl_tractor_weight);
        tvCarType = findViewById(R.id.tv_car_type);
        tvCurbWeight = findViewById(R.id.tv_curb_weight);
        tvTractorWeight = findViewById(R.id.tractor_weight_txt);
        tvContactKefu = findViewById(R.id.tv_contact_kefu);
        // Html.fromHtml renders the service number underlined in red inside the hint; a tap
        // anywhere on the hint dials the same number through CallphoneUtil.
        tvContactKefu.setText(Html.fromHtml("提示:若有紧急需要，可联系客服 <u><font color='red'>(400-000-0000) </font></u>申请加急审核"));
        tvContactKefu.setOnClickListener(v -> {
            CallphoneUtil.callPhone(VehicleDetailActivity.this, contentView, "4000000000");
        });

        carNumTxt = findViewById(R.id.car_num_text);
        ownerTxt = findViewById(R.id.owner_txt);
        chejiaTxt = findViewById(R.id.chejia_txt);
        usecharacterTxt = findViewById(R.id.usecharacter_txt);
        energytypeTxt = findViewById(R.id.energytype_txt);
        vcldrwtnTxt = findViewById(R.id.vcldrwtn_txt);
        totalWeightTxt = findViewById(R.id.tv_total_weight);
        issuedateTxt = findViewById(R.id.issuedate_txt);
        registerdateTxt = findViewById(R.id.registerdate_txt);
        issueunitTxt = findViewById(R.id.issueunit_txt);

        deleteTxt = findViewById(R.id.delete_txt);
        // The activity handles this click, and onClick routes it to showDeleteDialog;
        // setDetailData replaces this listener when the audit state is 3.
        deleteTxt.setOnClickListener(this);

        mErrorLayout = findViewById(R.id.empty_view);
        // Tapping the error layout repeats the load.
        mErrorLayout.setOnLayoutClickListener(v -> getDetailData());

        getDetailData();
    }


    private void getDetailData() {
        // Type 2 is set before every load; without a network it is switched to type 1 and no
        // request is made, so the detail observer does not fire.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        vehicleDetailViewModel.getDetailData(vehicleId);
    }

    private void setDetailData() {
        // Runs only for a non-null bean from a code 200 response. isQyc chooses between two row
        // sets: curb weight with tractor weight, or total weight with authorized load; each row in
        // the other set is hidden.
        mErrorLayout.dismiss();
        mErrorLayout.setErrorType(4);
        if (mDetailBean.isQyc) {//汽运承车和普通承车认证界面不同
            rlTotalWeight.setVisibility(View.GONE);
            rlCurbWeight.setVisibility(View.VISIBLE);
            rlTractor.setVisibility(View.VISIBLE);
            rlAuthLoad.setVisibility(View.GONE);
        } else {
            rlTotalWeight.setVisibility(View.VISIBLE);
            rlCurbWeight.setVisibility(View.GONE);
            rlTractor.setVisibility(View.GONE);
            rlAuthLoad.setVisibility(View.VISIBLE);
        }
        tvCarType.setText(mDetailBean.getVehicleTypeStr());
        tvCarColor.setText(mDetailBean.vehiclePlateColorStr);
//         0 待审核  1 审核中  2 认证通过 3 认证不通过
        if (mDetailBean.getAuditState() == 2 || mDetailBean.getAuditState() == 3) {
            setDeleteBtn();
        }

        // For states 0 and 1 the bottom button is hidden and setDeleteBtn is not called.
        if (mDetailBean.getAuditState() == 0 || mDetailBean.getAuditState() == 1) {//审核中
            tvContactKefu.setVisibility(View.VISIBLE);
            deleteTxt.setVisibility(View.GONE);
        } else if (mDetailBean.getAuditState() == 2) {//通过
            tvContactKefu.setVisibility(View.GONE);
        } else if (mDetailBean.getAuditState() == 3) {//不通过

            // The reason row is shown only when msg is non-empty; otherwise it keeps the layout's
            // visibility.
            if (!TextUtils.isEmpty(mDetailBean.msg)) {
                tvNotPassReason.setVisibility(View.VISIBLE);
                tvNotPassReason.setText(mDetailBean.msg);
            }
            tvContactKefu.setVisibility(View.GONE);
            deleteTxt.setVisibility(View.VISIBLE);
            deleteTxt.setText("重新提交");
            // This listener replaces the delete one: the button now opens MyAddVehicleActivity
            // with the id, list and current bean, and this page finishes right away.
            deleteTxt.setOnClickListener(v -> {
                MyAddVehicleActivity.startAction(VehicleDetailActivity.this,vehicleId,mDataLists,mDetailBean);
                this.finish();
            });
        }

        // The main plate fills both the title and the plate field; each field below guarded by an
        // empty check keeps its previous text when the value is empty.
        if (!TextUtils.isEmpty(mDetailBean.getMainPlate()))
            titleCenterText.setText(mDetailBean.getMainPlate());
        if (!TextUtils.isEmpty(mDetailBean.getMainPlate()))
            carNumTxt.setText(mDetailBean.getMainPlate());
        // Only the fields in the visible row set are written. Curb, tractor and total weight are
        // set without an empty check, while load tonnage is skipped when empty.
        if (mDetailBean.isQyc) {//汽运承车和普通承车
            tvCurbWeight.setText(
                    mDetailBean.getCurbWeight()
            );
            tvTractorWeight.setText(
                    mDetailBean.getVclDrwTn()
            );
        } else {
            totalWeightTxt.setText(
                    mDetailBean.getVclTn()
            );
            if (!TextUtils.isEmpty(mDetailBean.getLdTn()))
                vcldrwtnTxt.setText(mDetailBean.getLdTn());
        }

        if (!TextUtils.isEmpty(mDetailBean.getCmpNm()))
            ownerTxt.setText(mDetailBean.getCmpNm());
        if (!TextUtils.isEmpty(mDetailBean.getVin()))
            chejiaTxt.setText(mDetailBean.getVin());
        if (!TextUtils.isEmpty(mDetailBean.getUseCharacter()))
            usecharacterTxt.setText(mDetailBean.getUseCharacter());
        if (!TextUtils.isEmpty(mDetailBean.getEnergyType()))
            energytypeTxt.setText(mDetailBean.getEnergyType());

        if (!TextUtils.isEmpty(mDetailBean.getIssueDate())) {
            // Both dates arrive as "yyyy-MM-dd HH:mm:ss" strings; each is parsed into a long by
            // transformToSecond and formatted for display by transformToData.
            long second = CommonUtil.transformToSecond(mDetailBean.getIssueDate(), "yyyy-MM-dd HH:mm:ss");
            String date = CommonUtil.transformToData(second);
            issuedateTxt.setText(date);
        }
        if (!TextUtils.isEmpty(mDetailBean.getRegisterDate())) {
            long second = CommonUtil.transformToSecond(mDetailBean.getRegisterDate(), "yyyy-MM-dd HH:mm:ss");
            String date = CommonUtil.transformToData(second);
            registerdateTxt.setText(date);
        }
        if (!TextUtils.isEmpty(mDetailBean.getIssueUnit()))
            issueunitTxt.setText(mDetailBean.getIssueUnit());
    }

    private void setDeleteBtn() {
        // The title-bar text reads "删除" and opens the same confirm dialog as the bottom button.
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("删除");
        titleRightText.setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void onClick(View v) {
        // Only delete_txt is routed; any other id is ignored.
        switch (v.getId()) {
            case R.id.delete_txt:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void finish(View v) {
        finish();
    }

    private void showDeleteDialog() {
        // A new dialog is built on each call; submitting dismisses it before the delete request is
        // sent.
        ConfirmDialog confirmDialog = new ConfirmDialog(VehicleDetailActivity.this);
        confirmDialog.setTitle("确认删除车辆?");
        confirmDialog.setContent("车辆删除后，您需要重新认证才 能在平台接单，确认删除车辆？");
        confirmDialog.setOnSubmitListener(() -> {
            confirmDialog.dismiss();
            doDelSubmit();
        });
        confirmDialog.show();
    }

    private void doDelSubmit() {
        // The loading dialog goes up before the network check; offline it is cancelled right after
        // a toast, and online the deleteLiveData observer cancels it when the result arrives.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        vehicleDetailViewModel.doDelSubmit(vehicleId);
    }
}
