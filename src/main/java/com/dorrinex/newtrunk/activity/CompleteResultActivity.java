/*
 * Shows a completion screen after a transport order has been loaded (orderState 200) or unloaded
 * (orderState 300). Both values come from the launching intent, along with a serializable
 * "dataInfo" extra whose type depends on the state. The load branch fills price, oil and weight
 * text from a DriverCodeScanInfo. The unload branch fills route, goods, remaining weight and unit
 * price from an UploadDataInfo. The detail links open the order matching whichever info was read.
 * The confirm button posts a new order for the same goods and vehicle, records that vehicle as the
 * user's most recently used one, opens the success screen, and finishes the tracked activities.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.RobbingOrderInfo;
import com.dorrinex.newtrunk.bean.UploadDataInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.text.DecimalFormat;

/**
 * 结果完成提示
 */
public class CompleteResultActivity extends BaseActivity {

    /**
     * Each group of views is looked up only in its own branch of initView, so the group for the
     * other state stays null.
     */
    private TextView orderStateTxt,orderDetailTxt,tvStart,nameTxt,tvEnd,tvNum,tvPriceTxt;
    private TextView detailTxt, confirmTxt;
    private LinearLayout loadLayout;
    private LinearLayout unLoadLayout;
    /**
     * 200 selects the load layout and 300 the unload layout; any other value leaves both layouts
     * as the XML defines them.
     */
    private int orderState;
    /**
     * Set only when orderState is 300; the detail and confirm handlers check it for null before
     * use.
     */
    private UploadDataInfo mDataInfo;
    /**
     * Set only when orderState is 200; the order-detail handler checks it for null.
     */
    private DriverCodeScanInfo mScanInfo;
    private TextView tvPrice,tvOil,weightTxt1, weightTxt2, weightTxt3;

    /**
     * Puts no extras, so an activity started through this method sees orderState 0, reads no data,
     * and its buttons do nothing.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, CompleteResultActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_result_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("完成提示");
        orderState = getIntent().getIntExtra("orderState",0);
        orderStateTxt = (TextView) findViewById(R.id.order_state_txt);
        loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        unLoadLayout = (LinearLayout) findViewById(R.id.unload_layout);
        if(orderState == 200) {
            loadLayout.setVisibility(View.VISIBLE);
            unLoadLayout.setVisibility(View.GONE);
            orderStateTxt.setText("装车完成！");
            // The cast assumes the launcher put a DriverCodeScanInfo under "dataInfo" together
            // with state 200.
            mScanInfo = (DriverCodeScanInfo) getIntent().getSerializableExtra("dataInfo");
            tvPrice = (TextView) findViewById(R.id.tv_price);
            tvOil = (TextView) findViewById(R.id.tv_oil);
            weightTxt1 = (TextView) findViewById(R.id.tv_weight1);
            weightTxt2 = (TextView) findViewById(R.id.tv_weight2);
            weightTxt3 = (TextView) findViewById(R.id.tv_weight3);
            tvPrice.setText(mScanInfo.getScanUnitPrice() + "元/吨");
            tvOil.setText(mScanInfo.getScanOilMoney() + "元");
            weightTxt1.setText(mScanInfo.getScanSendGrossWeight() + "吨");
            weightTxt3.setText(mScanInfo.getScanSendNetWeight() + "吨");
            DecimalFormat df = new DecimalFormat("0.00");
            // Tare weight is gross minus net, formatted to two decimals; for example, gross 30.5
            // and net 28.25 display as "2.25吨".
            weightTxt2.setText(df.format(mScanInfo.getScanSendGrossWeight() - mScanInfo.getScanSendNetWeight()) + "吨");
        } else if(orderState == 300) {
            loadLayout.setVisibility(View.GONE);
            unLoadLayout.setVisibility(View.VISIBLE);
            orderStateTxt.setText("卸车完成！");
            // The cast assumes an UploadDataInfo was passed together with state 300.
            mDataInfo = (UploadDataInfo) getIntent().getSerializableExtra("dataInfo");
            tvStart = (TextView) findViewById(R.id.tv_start);
            tvEnd = (TextView) findViewById(R.id.tv_end);
            nameTxt = (TextView) findViewById(R.id.name_txt);
            tvNum= (TextView) findViewById(R.id.tv_num);
            tvPriceTxt = (TextView) findViewById(R.id.tv_price_txt);
            tvStart.setText(mDataInfo.getStartPlaceName());
            tvEnd.setText(mDataInfo.getEndPlaceName());
            nameTxt.setText(mDataInfo.getGoodsName());
            tvNum.setText("剩余"+mDataInfo.getSurplusWeight()+"吨");
            tvPriceTxt.setText("¥"+mDataInfo.getUnitPrice());
        }
        orderDetailTxt = (TextView) findViewById(R.id.order_detail_txt);
        detailTxt = (TextView) findViewById(R.id.detail_txt);
        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        // Listeners are attached to all three buttons in every state; onClick decides whether each
        // one has data to act on.
        detailTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        orderDetailTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_txt:
                if(mDataInfo != null && !TextUtils.isEmpty(mDataInfo.getOrderId())) {
                    // detail_txt opens the order from the unload data, and order_detail_txt opens
                    // the one from the load data, both with 0 as the last argument.
                    TransportOrderDetailActivity.startAction(this, mDataInfo.getOrderId(),0);
                }
                break;
            case R.id.order_detail_txt:
                if(mScanInfo != null && !TextUtils.isEmpty(mScanInfo.getOrderId())) {
                    TransportOrderDetailActivity.startAction(this, mScanInfo.getOrderId(),0);
                }
                break;
            case R.id.confirm_txt:
                // Confirm acts only in the unload state, because mDataInfo stays null after a
                // load.
                if (mDataInfo != null) {
                    doRobbingData();
                }
                break;
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    //执行抢单
    private void doRobbingData() {
        // The loading dialog is shown before the network check, so every exit path below has to
        // cancel it.
        LoadingDialog.showDialogForLoading(CompleteResultActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId", mDataInfo.getGoodsId());
        params.addFormDataPart("vehicleId", mDataInfo.getVehicleId());
        params.addFormDataPart("vehicleNumber", mDataInfo.getVehicleNumber());
        params.addFormDataPart("vehicleType", mDataInfo.getVehicleType());
        // The bearer token is read from shared preferences under "access_token"; if it is absent,
        // the header carries only "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // Posts the goods and vehicle as form fields to the base url plus the order-save path; the
        // callbacks below handle each outcome.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/save/info", params, new MyBaseHttpRequestCallback<BaseResult>(CompleteResultActivity.this) {
            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(CompleteResultActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicSuccess(int errcode, String result) {
                super.onLogicSuccess(errcode, result);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 with a non-null body counts as success; any other code reaching
                // this method just dismisses the dialog.
                if (errcode == 200 && result != null) {
                    MyUserInfo userInfo = LoginManager.getUserInfo();
                    userInfo.setNearUsedCarId(mDataInfo.getVehicleId());
                    // The user record with the updated vehicle id is modified if a stored user
                    // exists, and saved otherwise.
                    if (LoginManager.isExists()) {
                        LoginManager.modifyUserInfo(userInfo);
                    } else {
                        LoginManager.saveOrUpdate(userInfo);
                    }
                    // The response body is parsed as a RobbingOrderInfo, and its id is passed to
                    // the success screen with type 2.
                    RobbingOrderInfo orderInfo = new Gson().fromJson(result, RobbingOrderInfo.class);
                    SuccessResultActivity.startAction(CompleteResultActivity.this, 2, orderInfo.getId());
                    // The success screen is started first, then tracked activities are finished;
                    // this activity was registered in onCreate and is also finished directly.
                    AppManager.getAppManager().finishAllActivity();
                    CompleteResultActivity.this.finish();
                }
            }

            @Override
            public void onLogicFailure(int errcode, String result) {
                super.onLogicFailure(errcode, result);
                LoadingDialog.cancelDialogForLoading();
                // A message is shown only for code 400 with a non-empty body, parsed as a
                // BaseResult; other failures just close the dialog.
                if(!TextUtils.isEmpty(result) && errcode == 400) {
                    BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }
        });
    }
}
