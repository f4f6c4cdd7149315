/*
 * Shows the detail of one order record, fetched from the server by the order id that startAction
 * puts in the launching Intent. onCreate binds the views and calls getDetailData, which sends an
 * authorised GET, parses the body into mDetailInfo and hands it to setDetailData. setDetailData
 * picks which panels and buttons are visible from the order state code and fills the text views,
 * copying many values into String fields with units added. The evaluation button runs checkData,
 * whose response feeds a CommonAlertDialog that is closed again through onCancelClick. The empty
 * layout retries getDetailData when tapped, so the load can run more than once and later results
 * overwrite earlier ones.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.CheckEvaluateInfo;
import com.dorrinex.newtrunk.bean.OrderRecordDetailInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 订单记录货源订单详情
 */
public class SourceOrderRecordDetailActivity extends BaseActivity implements
        CommonAlertDialog.OnCancelClickListener {

    /**
     * Parsed detail response. It stays null until a load succeeds; setDetailData, the print
     * request and the picture click read it without loading it again.
     */
    private OrderRecordDetailInfo mDetailInfo;

    /**
     * Taken from the "orderId" extra in initView and spliced straight into the detail and
     * appraisal URL paths.
     */
    private String orderId = "";

    /**
     * Remark from the appraisal response. It is only replaced when the response has a non-empty
     * remark, so an earlier remark stays if a later check returns none.
     */
    private String remarkString = "";

    /**
     * Score read from the appraisal response through getZhdf and passed to the evaluation dialog
     * together with remarkString.
     */
    private double evaluateStore = 0.00;

    /**
     * Set to true once a detail response is parsed and to false after a failed load; the shown
     * code only writes it.
     */
    private boolean isPrint = false;

    private TextView carNumTxt;
    private TextView stateTxt;
    private LinearLayout mipsLayout;
    private TextView shifuTxt;
    private TextView startPointTxt;
    private TextView startAddressTxt;
    private TextView endPointTxt;
    private TextView endAddressTxt;
    private TextView sourceNameTxt;
    private TextView unitPriceTxt;
    private TextView weightTxt1;
    private TextView weightTxt2;
    private TextView priceTxt;
    private TextView totalTxt;
    private TextView infoMoneyTxt;
    private TextView reduceMoneyTxt;
    private TextView oilMoneyTxt;
    private TextView jdOrderTxt;
    private TextView pdOrderTxt;
    private TextView zcOrderTxt;
    private TextView xcOrderTxt;
    private TextView ydOrderTxt;
    private TextView jdCarTxt;
    private TextView ydCarTxt;
    private RelativeLayout bottomLayout;
    private TextView cancelTxt;
    private TextView cancelStringTxt;
    private TextView checkTxt;
    private TextView printTxt;
    private RelativeLayout xcFeeLayout;
    private TextView xcFeeTxt;
    private LinearLayout costLayout;
    private RelativeLayout checkLayout;

    /**
     * These three views are bound at the end of initView, after getDetailData has started, and
     * setDetailData writes to them when the response is handled.
     */
    private TextView addShowMoneyTxt;
    private TextView moMoneyTxt;
    private RelativeLayout moneyShowLayout;

    /**
     * detailLayout is made visible on a 200 response, and mErrorLayout switches between numbered
     * error types as the load progresses.
     */
    private View detailLayout;
    private EmptyLayout mErrorLayout;

    /**
     * Filled by setDetailData from the detail response, often with a unit suffix. They start as
     * empty strings, so any field the response leaves empty stays "".
     */
    private String companyName = "";
    private String goodName = "";
    private String startPlace = "";
    private String endPlace = "";
    private String startUnit = "";
    private String endUnit = "";
    private String orderdDriver = "";
    private String startWeight = "";
    private String endWeight = "";
    private String startMaoWeight = "";
    private String endMaoWeight = "";
    private String driverPhone = "";
    private String orderdPhone = "";
    private String orderNum = "";
    private String equNum = "";
    private String orderTime = "";
    private String vehicleNumber = "";
    private String unitPrice = "";
    /**
     * Final and empty, so it can never hold anything but "".
     */
    private final String endTime = "";

    /**
     * Launches this screen for one order: the id travels as the "orderId" extra, and a
     * fade-in/fade-out transition replaces the default animation.
     */
    public static void startAction(Activity mActivity, String orderId) {
        Intent intent = new Intent(mActivity, SourceOrderRecordDetailActivity.class);
        intent.putExtra("orderId", orderId);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there looks up
        // ids in this layout.
        setContentView(R.layout.activity_source_order_record_detail_layout);

        // Registers this activity with AppManager through addTokenActivity before any request is
        // sent.
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // From Android 6.0 (API 23, VERSION_CODES.M) this returns the white colour resource; on
        // older versions it returns common_374755. The base class decides how the value is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        }
        return getResources().getColor(R.color.common_374755);
    }

    private void initView() {
        // StatusBarUtil sets the status bar text colour for this activity before the views are
        // bound.
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("订单详情");
        // If the extra is absent, orderId becomes null and the string "null" ends up in the
        // request URLs.
        orderId = getIntent().getStringExtra("orderId");
        carNumTxt = (TextView) findViewById(R.id.car_num_text);
        stateTxt = (TextView) findViewById(R.id.order_state_text);
        // Fake bold draws the state text heavier through the Paint, without needing a bold
        // typeface.
        stateTxt.getPaint().setFakeBoldText(true);
        mipsLayout = (LinearLayout) findViewById(R.id.mips_layout);
        // Clicks land in onClick, where the mips_layout case currently does nothing.
        mipsLayout.setOnClickListener(this);
        shifuTxt = (TextView) findViewById(R.id.shifu_txt);
        shifuTxt.getPaint().setFakeBoldText(true);
        startPointTxt = (TextView) findViewById(R.id.start_point_txt);
        startAddressTxt = (TextView) findViewById(R.id.start_address_txt);
        endPointTxt = (TextView) findViewById(R.id.end_point_txt);
        endAddressTxt = (TextView) findViewById(R.id.end_address_txt);
        sourceNameTxt = (TextView) findViewById(R.id.source_name_txt);
        unitPriceTxt = (TextView) findViewById(R.id.unit_price_txt);
        weightTxt1 = (TextView) findViewById(R.id.weight_txt1);
        weightTxt2 = (TextView) findViewById(R.id.weight_txt2);
        priceTxt = (TextView) findViewById(R.id.price_txt);
        totalTxt = (TextView) findViewById(R.id.total_money_txt);
        infoMoneyTxt = (TextView) findViewById(R.id.info_money_txt);
        reduceMoneyTxt = (TextView) findViewById(R.id.reduce_money_txt);
        oilMoneyTxt = (TextView) findViewById(R.id.oil_money_txt);
        jdOrderTxt = (TextView) findViewById(R.id.jd_txt);
        pdOrderTxt = (TextView) findViewById(R.id.pd_txt);
        zcOrderTxt = (TextView) findViewById(R.id.zc_txt);
        xcOrderTxt = (TextView) findViewById(R.id.xc_txt);
        ydOrderTxt = (TextView) findViewById(R.id.yd_txt);
        jdCarTxt = (TextView) findViewById(R.id.jd_car_txt);
        ydCarTxt = (TextView) findViewById(R.id.yd_car_txt);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        cancelTxt = (TextView) findViewById(R.id.cancel_text);
        cancelStringTxt = (TextView) findViewById(R.id.cancel_string_text);
        checkTxt = (TextView) findViewById(R.id.check_text);
        checkTxt.setOnClickListener(this);
        printTxt = (TextView) findViewById(R.id.print_text);
        printTxt.setOnClickListener(this);
        xcFeeLayout = (RelativeLayout) findViewById(R.id.xc_fee_layout);
        xcFeeTxt = (TextView) findViewById(R.id.xc_fee_txt);
        costLayout = (LinearLayout) findViewById(R.id.cost_layout);

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        detailLayout = findViewById(R.id.detail_layout);

        // Tapping the empty or error view reruns the whole detail request. Each response writes
        // mDetailInfo and the views again.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDetailData();
            }
        });

        // The request starts here, before checkLayout and the money views below are bound. Those
        // assignments must still finish before the response reaches setDetailData, which uses
        // them.
        getDetailData();

        checkLayout = (RelativeLayout) findViewById(R.id.check_layout);
        checkLayout.setOnClickListener(this);

        addShowMoneyTxt = (TextView) findViewById(R.id.add_show_money_txt);
        moMoneyTxt = (TextView) findViewById(R.id.mo_money_txt);
        moneyShowLayout = (RelativeLayout) findViewById(R.id.money_show_layout);
    }

    @Override
    public void finish(View v) {
        finish();
    }

    /**
     * Dispatches by view id. check_text opens the evaluation dialog, and check_layout opens the
     * uploaded picture at full size; print_text is registered as a listener but has no case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mips_layout:
                break;
            case R.id.check_text://查看评价
                checkData();
                break;
            case R.id.check_layout://点击图片查看大图
                // Passes the end-place upload URL and the flag 1 to CheckPicActivity. This depends
                // on mDetailInfo being loaded, because the layout is shown only after
                // setDetailData.
                CheckPicActivity.startAction(this, mDetailInfo.getEndPlaceUploadBdUrl(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * 打印运单
     */
    private void doSubmitPrintData() {

        // Without a network it shows a toast, closes any LoadingDialog and stops before building
        // the request.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // Uses the order number from the loaded detail and equNum, which setDetailData sets to
        // device brand plus model. It also adds the user id, phone and real name of the logged-in
        // user from LoginManager.
        params.addFormDataPart("orderNumber", mDetailInfo.getOrderNumber());
        params.addFormDataPart("serialNumber", equNum);
        params.addFormDataPart("userId", LoginManager.getUserInfo().getUserSerialNumber());
        params.addFormDataPart("phone", LoginManager.getUserInfo().getUsername());
        params.addFormDataPart("name", LoginManager.getUserInfo().getRealname());

        //加入token
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString("access_token", ""));

        // Posts the form to the print-save endpoint under the configured base URL.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/pda/print/save";

        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                // On success nothing happens beyond the base callback's handling.
                super.onLogicSuccess(code, msg);
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                // Only a 400 code with a body is surfaced: the body is parsed as BaseResult and
                // its message is shown as a toast.
                if (!TextUtils.isEmpty(msg) && code == 400) {
                    BaseResult resultData = new Gson().fromJson(msg, BaseResult.class);
                    ToastUtil.showShort(resultData.getMessage());
                }
            }
        });
    }

    /**
     * 获取评价数据
     */
    private void checkData() {
        // The same offline guard as the print request: a toast, then any loading dialog is closed.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // Appraisals are fetched per order from the path /order/{orderId}/appraises, with the
        // bearer token added as a header below.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderId + "/appraises";

        //加入token
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                // The dialog opens only for code 200 with a non-empty body that Gson parses to a
                // non-null object; every other case shows the same failure toast.
                if (code == 200 && !TextUtils.isEmpty(msg)) {
                    CheckEvaluateInfo mEvaluateInfo = new Gson().fromJson(msg, CheckEvaluateInfo.class);
                    if (mEvaluateInfo != null) {
                        if (!TextUtils.isEmpty(mEvaluateInfo.getRemarks())) {
                            remarkString = mEvaluateInfo.getRemarks();
                        }
                        // The score is always overwritten, unlike the remark, which is kept when
                        // the new one is empty.
                        evaluateStore = mEvaluateInfo.getZhdf();
                        showEvaluateDialog();
                    } else {
                        ToastUtil.showShort("数据获取失败");
                    }
                } else {
                    ToastUtil.showShort("数据获取失败");
                }

                // The raw body is logged after every success callback, including the failure
                // branches.
                LogUtil.v("------shuju", msg);
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                // On a 400 with a body, the message is toasted only if the parsed BaseResult and
                // its message are both present.
                if (!TextUtils.isEmpty(msg) && code == 400) {
                    BaseResult resultData = new Gson().fromJson(msg, BaseResult.class);
                    if (resultData != null && !TextUtils.isEmpty(resultData.getMessage())) {
                        ToastUtil.showShort(resultData.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A new dialog is built on every check, with style code 12 and the current score and remark.
     * This activity is its cancel listener, so onCancelClick closes it.
     */
    private void showEvaluateDialog() {
        CommonAlertDialog mDialog = new CommonAlertDialog(this, 12);
        mDialog.setEvaluateContent(evaluateStore, remarkString);
        mDialog.setOnCancelClickListener(this);
        mDialog.show();
    }

    /**
     * 获取详情数据
     */
    private void getDetailData() {

        // The error layout goes to type 2 before the network check. It then moves to 1 when
        // offline or on failure, 6 on a network error, and 4 on success.
        mErrorLayout.setErrorType(2);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        RequestParams params = new RequestParams();

        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderId + "/detail";
        //加入token
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            protected void onNetworkError() {
                // The layout type is set before the base class handles the network error.
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }

            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                // Success requires code 200 and a non-empty body. Only then is the detail panel
                // shown and the error layout set to 4.
                if (code == 200 && !TextUtils.isEmpty(msg)) {
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    mDetailInfo = gson.fromJson(msg, OrderRecordDetailInfo.class);
                    // setDetailData runs only for a non-null parse, and isPrint becomes true only
                    // after the views are filled.
                    if (mDetailInfo != null) {
                        setDetailData();
                        isPrint = true;
                    }
                } else {
                    // A non-200 code or an empty body shows a toast, disables printing and
                    // switches the error layout to 1.
                    ToastUtil.showShort("请求数据失败");
                    isPrint = false;
                    mErrorLayout.setErrorType(1);
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                // A logic failure behaves like the non-200 branch but shows no toast of its own.
                super.onLogicFailure(code, msg);
                isPrint = false;
                mErrorLayout.setErrorType(1);
            }
        });
    }

    /**
     * 设置详情界面数据
     */
    private void setDetailData() {
        //判断状态
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getOrderState()))) {
            // Codes 10 and 20 are cancelled orders: they show the cancel texts and reason and hide
            // the cost, check, print and mips views. Codes 100, 200 and 300 are in transit and
            // hide the cost layout. Codes 400 and 500 are completed and show costs. Any other code
            // leaves visibility as the layout defines it.
            switch (mDetailInfo.getOrderState()) {
                case 10://已取消 司机取消
                    stateTxt.setText("已取消-司机取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelTxt.setVisibility(View.VISIBLE);
                    cancelStringTxt.setVisibility(View.VISIBLE);
                    checkTxt.setVisibility(View.GONE);
                    printTxt.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    //判断是否有取消原因
                    if (!TextUtils.isEmpty(mDetailInfo.getCancelReason())) {
                        // The reason text is replaced only when the server sends one; otherwise
                        // the text from the layout stays.
                        cancelStringTxt.setText(mDetailInfo.getCancelReason());
                    }
                    mipsLayout.setVisibility(View.GONE);
                    break;
                case 20://已取消 经纪人取消
                    stateTxt.setText("已取消-经纪人取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelTxt.setVisibility(View.VISIBLE);
                    cancelStringTxt.setVisibility(View.VISIBLE);
                    costLayout.setVisibility(View.GONE);
                    checkTxt.setVisibility(View.GONE);
                    printTxt.setVisibility(View.GONE);
                    //判断是否有取消原因
                    if (!TextUtils.isEmpty(mDetailInfo.getCancelReason())) {
                        cancelStringTxt.setText(mDetailInfo.getCancelReason());
                    }
                    mipsLayout.setVisibility(View.GONE);
                    break;
                case 100://运输中 未派单
                    stateTxt.setText("运输中-未派单");
                    // Code 100 hides the whole bottom bar, so its child buttons are left
                    // untouched.
                    bottomLayout.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    mipsLayout.setVisibility(View.VISIBLE);
                    break;
                case 200://运输中 未装车
                    stateTxt.setText("运输中-未装车");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelTxt.setVisibility(View.GONE);
                    cancelStringTxt.setVisibility(View.GONE);
                    printTxt.setVisibility(View.GONE);
                    checkTxt.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    mipsLayout.setVisibility(View.VISIBLE);
                    break;
                case 300://运输中 未卸车
                    stateTxt.setText("运输中-未卸车");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelTxt.setVisibility(View.GONE);
                    cancelStringTxt.setVisibility(View.GONE);
                    printTxt.setVisibility(View.GONE);
                    checkTxt.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    mipsLayout.setVisibility(View.VISIBLE);
                    break;
                case 400://已完成 未收款
                    stateTxt.setText("已完成-未收款");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelTxt.setVisibility(View.GONE);
                    cancelStringTxt.setVisibility(View.GONE);
                    checkTxt.setVisibility(View.VISIBLE);
                    printTxt.setVisibility(View.GONE);
                    costLayout.setVisibility(View.VISIBLE);
                    //判断
                    if (mDetailInfo.getEvaluationState() == 0) {//未点赞
                        bottomLayout.setVisibility(View.VISIBLE);
                        checkTxt.setVisibility(View.GONE);
                    } else {//已点赞
                        bottomLayout.setVisibility(View.VISIBLE);
                        checkTxt.setVisibility(View.VISIBLE);
                    }
                    mipsLayout.setVisibility(View.VISIBLE);

                    //判断卸车费显示方式
                    if (!TextUtils.isEmpty(mDetailInfo.getXcType())) {
                        // Only the "pb" unloading type shows the fee row, as a deduction: for
                        // example, unloading money "50" is shown as "-50元". "zx", any other value
                        // and an empty type all hide the row.
                        if ("pb".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mDetailInfo.getUnloadingMoney())) {
                                xcFeeTxt.setText("-" + mDetailInfo.getUnloadingMoney() + "元");
                            }
                        } else if ("zx".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.GONE);
                        } else {
                            xcFeeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        xcFeeLayout.setVisibility(View.GONE);
                    }
                    break;
                case 500://已完成 已收款
                    // Code 500 never sets the bottom bar before the branch below, but both
                    // branches make it visible. Print stays hidden in both.
                    stateTxt.setText("已完成-已收款");
                    cancelTxt.setVisibility(View.GONE);
                    cancelStringTxt.setVisibility(View.GONE);
                    checkTxt.setVisibility(View.VISIBLE);
                    costLayout.setVisibility(View.VISIBLE);

                    //判断
                    if (mDetailInfo.getEvaluationState() == 0) {//未点赞
                        bottomLayout.setVisibility(View.VISIBLE);
                        checkTxt.setVisibility(View.GONE);
                        printTxt.setVisibility(View.GONE);
                    } else {//已点赞
                        bottomLayout.setVisibility(View.VISIBLE);
                        checkTxt.setVisibility(View.VISIBLE);
                        printTxt.setVisibility(View.GONE);
                    }
                    mipsLayout.setVisibility(View.VISIBLE);
                    //判断卸车费显示方式
                    if (!TextUtils.isEmpty(mDetailInfo.getXcType())) {
                        // This is the same unloading-fee rule as code 400: "pb" shows the fee
                        // prefixed with "-", and anything else hides the row.
                        if ("pb".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mDetailInfo.getUnloadingMoney())) {
                                xcFeeTxt.setText("-" + mDetailInfo.getUnloadingMoney() + "元");
                            }
                        } else if ("zx".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.GONE);
                        } else {
                            xcFeeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        xcFeeLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            //判断车牌号
            if (!TextUtils.isEmpty(mDetailInfo.getVehicleNumber())) {
                carNumTxt.setText(mDetailInfo.getVehicleNumber());
                vehicleNumber = mDetailInfo.getVehicleNumber();
            }
            //判断装卸地简称
            if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceName())) {
                startPointTxt.setText(mDetailInfo.getStartPlaceName());
            }
            //判断详细地址
            if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceFullName())) {
                startAddressTxt.setText(mDetailInfo.getStartPlaceFullName());
            }
            //判断装卸地简称
            if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceName())) {
                endPointTxt.setText(mDetailInfo.getEndPlaceName());
            }
            //判断详细地址
            if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceFullName())) {
                endAddressTxt.setText(mDetailInfo.getEndPlaceFullName());
            }
            //判断货物名称
            if (!TextUtils.isEmpty(mDetailInfo.getGoodsName())) {
                sourceNameTxt.setText(mDetailInfo.getGoodsName());
            }
            //判断单价
            if (!TextUtils.isEmpty(mDetailInfo.getUnitPrice())) {
                // The view gets "元/吨" directly after the price, while the stored unitPrice adds a
                // space before the unit. For example, "120" becomes "120元/吨" on screen and "120
                // 元/吨" in the field.
                unitPriceTxt.setText(mDetailInfo.getUnitPrice() + "元/吨");
                unitPrice = mDetailInfo.getUnitPrice() + " 元/吨";
            }
            //判断派单时间
            if (!TextUtils.isEmpty(mDetailInfo.getPdyTime())) {
                orderTime = mDetailInfo.getPdyTime();
            }
            //获取设备品牌和型号
            if (!TextUtils.isEmpty(CommonUtil.getDeviceBrand()) || !TextUtils.isEmpty(CommonUtil.getSystemModel())) {
                // Brand and model are joined with no separator. If only one is non-empty, the
                // other is still appended as returned.
                equNum = CommonUtil.getDeviceBrand() + CommonUtil.getSystemModel();
            }
            //判断司机电话
            if (!TextUtils.isEmpty(mDetailInfo.getDriverPhone())) {
                driverPhone = mDetailInfo.getDriverPhone();
            }
            //判断派单员电话
            if (!TextUtils.isEmpty(mDetailInfo.getPdyPhone())) {
                orderdPhone = mDetailInfo.getPdyPhone();
            }
            //判断司机姓名
            if (!TextUtils.isEmpty(mDetailInfo.getDriverName())) {
                orderdDriver = mDetailInfo.getDriverName();
            }
            //判断装车净重
            if (!TextUtils.isEmpty(mDetailInfo.getSendNetWeight())) {
                // Only the exact string "0" maps to "0.00吨". Other values, even "0.0", go through
                // getDecimalStr and get a space before "吨"; for example, "32.5" becomes the
                // getDecimalStr result plus " 吨".
                if ("0".equals(mDetailInfo.getSendNetWeight())) {
                    startWeight = "0.00吨";
                } else {
                    startWeight = CommonUtil.getDecimalStr(mDetailInfo.getSendNetWeight()) + " 吨";
                }
            }
            //判断卸车净重
            if (!TextUtils.isEmpty(mDetailInfo.getReceiveNetWeight())) {
                // This uses the same "0" rule as the loading net weight, applied to the receiving
                // net weight.
                if ("0".equals(mDetailInfo.getReceiveNetWeight())) {
                    endWeight = "0.00吨";
                } else {
                    endWeight = CommonUtil.getDecimalStr(mDetailInfo.getReceiveNetWeight()) + " 吨";
                }
            }
            //判断装车毛重
            if (!TextUtils.isEmpty(mDetailInfo.getSendGrossWeight())) {
                // This uses the same "0" rule, applied to the loading gross weight.
                if ("0".equals(mDetailInfo.getSendGrossWeight())) {
                    startMaoWeight = "0.00吨";
                } else {
                    startMaoWeight = CommonUtil.getDecimalStr(mDetailInfo.getSendGrossWeight()) + " 吨";
                }
            }

            // The picture entry is shown only when the upload state is 2 and a URL exists. This
            // guards the CheckPicActivity launch in onClick.
            if (mDetailInfo.getEndPlaceUploadBdState() == 2 && !TextUtils.isEmpty(mDetailInfo.getEndPlaceUploadBdUrl())) {
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                checkLayout.setVisibility(View.GONE);
            }
            //判断卸车毛重
            if (!TextUtils.isEmpty(mDetailInfo.getReceiveGrossWeight())) {
                // This uses the same "0" rule, applied to the receiving gross weight.
                if ("0".equals(mDetailInfo.getReceiveGrossWeight())) {
                    endMaoWeight = "0.00吨";
                } else {
                    endMaoWeight = CommonUtil.getDecimalStr(mDetailInfo.getReceiveGrossWeight()) + " 吨";
                }
            }
            //判断公司名称
            if (!TextUtils.isEmpty(mDetailInfo.getOrgName())) {
                companyName = mDetailInfo.getOrgName();
            }
            //判断货物名称
            if (!TextUtils.isEmpty(mDetailInfo.getGoodsName())) {
                goodName = mDetailInfo.getGoodsName();
            }
            //判断装货地
            if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceName())) {
                startPlace = mDetailInfo.getStartPlaceName();
            }
            //判断卸货地
            if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceName())) {
                endPlace = mDetailInfo.getEndPlaceName();
            }
            //判断发货单位
            if (!TextUtils.isEmpty(mDetailInfo.getFhdwName())) {
                startUnit = mDetailInfo.getFhdwName();
            }
            //判断收货单位
            if (!TextUtils.isEmpty(mDetailInfo.getShdwName())) {
                endUnit = mDetailInfo.getShdwName();
            }
            //判断司机
            if (!TextUtils.isEmpty(mDetailInfo.getDriverName())) {
                // orderdDriver is assigned again from the same driver name already copied above,
                // so the result does not change.
                orderdDriver = mDetailInfo.getDriverName();
            }
            //判断装货重量
            if (!TextUtils.isEmpty(mDetailInfo.getSendNetWeight())) {
                // Unlike startWeight, the visible weights show the raw server string plus "吨"
                // without formatting, and "—" when the value is empty.
                weightTxt1.setText(mDetailInfo.getSendNetWeight() + "吨");
            } else {
                weightTxt1.setText("—");
            }
            //判断卸货重量
            if (!TextUtils.isEmpty(mDetailInfo.getReceiveNetWeight())) {
                weightTxt2.setText(mDetailInfo.getReceiveNetWeight() + "吨");
            } else {
                weightTxt2.setText("—");
            }
            //判断总运费
            if (!TextUtils.isEmpty(mDetailInfo.getTotalMoney())) {
                // Amounts pass through CommonUtil.formatMoney before "元" is added. Info, deduction
                // and oil money get a "-" prefix because they are subtracted.
                priceTxt.setText(CommonUtil.formatMoney(mDetailInfo.getTotalMoney()) + "元");
            }
            //判断信息费
            if (!TextUtils.isEmpty(mDetailInfo.getInfoMoney())) {
                infoMoneyTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getInfoMoney()) + "元");
            }
            //判断补助费
            if (mDetailInfo.getSubsidy() == 1) {//有
                moneyShowLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mDetailInfo.getSubsidyMoney())) {
                    addShowMoneyTxt.setText("+" + CommonUtil.formatMoney(mDetailInfo.getSubsidyMoney()) + "元");
                }
            } else {//无
                moneyShowLayout.setVisibility(View.GONE);
            }
            //判断抹零金额
            if (!TextUtils.isEmpty(mDetailInfo.getSmallMoney())) {
                // The rounding-off amount is shown as sent, without formatMoney or a sign prefix.
                moMoneyTxt.setText(mDetailInfo.getSmallMoney() + "元");
            }
            //判断扣款
            if (!TextUtils.isEmpty(mDetailInfo.getKouMoney())) {
                reduceMoneyTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getKouMoney()) + "元");
            }
            //判断油费
            if (!TextUtils.isEmpty(mDetailInfo.getOilMoney())) {
                oilMoneyTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getOilMoney()) + "元");
            }
            //判断合计金额
            if (!TextUtils.isEmpty(mDetailInfo.getBrokerMoney())) {
                // The total shown is the broker money field, not a sum computed here.
                totalTxt.setText(CommonUtil.formatMoney(mDetailInfo.getBrokerMoney()) + "元");
            }
            //判断接单时间
            if (!TextUtils.isEmpty(mDetailInfo.getReceiveTime())) {
                jdOrderTxt.setText(mDetailInfo.getReceiveTime());
            }
            //判断派单时间
            if (!TextUtils.isEmpty(mDetailInfo.getPdyTime())) {
                pdOrderTxt.setText(mDetailInfo.getPdyTime());
            }
            //判断装车时间
            if (!TextUtils.isEmpty(mDetailInfo.getLoadingTime())) {
                zcOrderTxt.setText(mDetailInfo.getLoadingTime());
            }
            //判断卸车时间
            if (!TextUtils.isEmpty(mDetailInfo.getUnloadingTime())) {
                xcOrderTxt.setText(mDetailInfo.getUnloadingTime());
            }
            //判断运单号
            if (!TextUtils.isEmpty(mDetailInfo.getOrderNumber())) {
                ydOrderTxt.setText(mDetailInfo.getOrderNumber());
                // orderNum keeps the waybill number alongside the view text; the print request
                // reads the number from mDetailInfo instead.
                orderNum = mDetailInfo.getOrderNumber();
            }
            //判断接单司机姓名
            if (!TextUtils.isEmpty(mDetailInfo.getReceiveDriverName())) {
                jdCarTxt.setText(mDetailInfo.getReceiveDriverName());
            }
            //判断运单司机姓名
            if (!TextUtils.isEmpty(mDetailInfo.getTransportDriverName())) {
                ydCarTxt.setText(mDetailInfo.getTransportDriverName());
            }
        }
    }

    @Override
    public void onCancelClick(CommonAlertDialog commonDialog) {
        // The dialog is dismissed only if it exists and is still showing, so a repeated or late
        // callback does nothing.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }
}
