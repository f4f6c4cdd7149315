/*
 * Shows one transport order to the driver and handles its load, unload, cancel and evaluate
 * actions. The order id injected by ARouter is fetched through OrderDetailViewModel. Each detail
 * response fills the views, and changeByOrderState then picks buttons and rows by order state.
 * Load and unload go through a LoadConfirmDialog that can first take a photo: processResult and
 * uploadImage put its url in billPictureUrl, and the request sends that url with the coordinates
 * taken from LocEvent. Each successful load, unload, cancel or evaluation reloads the detail and
 * posts an OrderEvent. pendingImageTarget is shared state that routes a picked image either back
 * to a dialog or to a pound slot.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderDetailInfo;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.LoadConfirmDialog;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LocUtil;
import com.dorrinex.newtrunk.util.PermissionUtil;
import com.dorrinex.newtrunk.util.ReportUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.SystemUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.LoodGoodViewModel;
import com.dorrinex.newtrunk.viewmodel.OrderCountViewModel;
import com.dorrinex.newtrunk.viewmodel.OrderDetailViewModel;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.ImagePop;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.PoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/order/OrderDetailActivity")
public class OrderDetailActivity extends BaseSelectImageActivity implements CommonBottomDialog.OnCancelClickListener, CommonBottomDialog.OnConfirmEvaluateClickListener {
    /**
     * Filled from the intent extra "id" by ARouter.inject in onCreate, and sent as the order id
     * with every request this screen makes.
     */
    @Autowired
    public String id = "";
    /**
     * When true, the first successful detail response opens the unload dialog without a tap, and
     * the observer then resets it to false.
     */
    @Autowired
    public boolean isAutoUnload = false;
    private PoundView loadPoundView, unloadPoundView;
    private TextView tvTotalWeight, tvCompany, tvCreateTime, startPointTxt, startAddressTxt, endPointTxt, priceTxt, reminkTxt,
            tvLoadName, tvUnloadName, tvCashName, tvLoadTime, tvUnloadTime, tvLoadWeight, tvUnloadWeight, tvCarNumber, tvEvaluateDetail;
    private LinearLayout llLoadLayout, llLoadContact, llUnloadContact, llCash;
    private Button btCancel, btLoadGood, btUnload, btContactOwner, btEvaluate;
    private CommonBottomDialog mBottomDialog;
    /**
     * The four values pendingImageTarget can take. With the two dialog values, processResult shows
     * the picked image in a dialog. With the two pound values, uploadImage goes on to save the
     * picture to the order.
     */
    public static final int LOAD_POUND_DIALOG = 0;
    public static final int UNLOAD_POUND_DIALOG = 1;
    public static final int LOAD_POUND = 2;
    public static final int UNLOAD_POUND = 3;
    private LoadConfirmDialog loadDialog, unloadDialog;
    private EmptyLayout mErrorLayout;
    /**
     * Null until the first successful detail response, and replaced on every later one. The click
     * handlers and observers read fields from it.
     */
    private DriverOrderDetailInfo mDetailInfo;
    /**
     * Sent as the cancel reason, and always the empty string because it is final.
     */
    private final String reaseString = "";
    /**
     * Written only by locEventBus and left at 0.0 until a code 3 LocEvent arrives. Load and unload
     * requests send whatever values are current.
     */
    private double latitude, longitude;
    /**
     * billPictureUrl holds the latest uploaded image url until a load or unload request sends it,
     * or until uploadBillPicture saves it to a pound slot.
     */
    protected String loadPoundUrl, unloadPoundUrl, billPictureUrl;
    protected int pendingImageTarget = 0;//0装车弹窗，1卸车弹窗，2装车磅单，3卸车磅单

    private OrderDetailViewModel orderDetailViewModel;
    private LoodGoodViewModel loodGoodViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // anchorView is kept because popups such as the evaluation sheet, the image viewer and the
        // phone popup are shown against it.
        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_transport_order_detail, null);
        setContentView(anchorView);
        StatusBarUtil.setStatusBarTextColor(this);
        // Must run before getDetaiData, because the detail request and every later request use the
        // injected id.
        ARouter.getInstance().inject(this);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
        // Must come before getDetaiData, which calls orderDetailViewModel, the field this method
        // assigns.
        initViewModel();
        getDetaiData();

        // Registration lets locEventBus receive coordinates, and onDestroy pairs it with an
        // unregister.
        EventBus.getDefault().register(this);
    }

    private void initViewModel() {
        loodGoodViewModel = ViewModelProviders.of(this).get(LoodGoodViewModel.class);
        // Every observer below closes the loading dialog that its matching request opened before
        // it went out.
        loodGoodViewModel.getLoadLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                toast("装车成功");
                // Location tracking starts after the server accepts the load. The area codes
                // passed to the report come from the last loaded detail.
                alwaysLoc();
                Log.i("xx", "id = " + id);
                ReportUtil.startReport(this, id, mDetailInfo.startPlaceAreaCode, mDetailInfo.endPlaceAreaCode);
                getDetaiData();
                EventBus.getDefault().post(new OrderEvent());
            } else if (data.code == 400) {
                showErrorDialog(data.message);
            } else {
                toast("装车失败");
            }
        });

        loodGoodViewModel.getUnLoadLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                toast("卸车成功");
                // The location service that alwaysLoc started after a successful load is stopped
                // only once no order awaits unloading (the OrderCountViewModel observer below).
                ViewModelProviders.of(this).get(OrderCountViewModel.class).getOrderCount();
                ReportUtil.stopReport(this, id, mDetailInfo.startPlaceAreaCode, mDetailInfo.endPlaceAreaCode);
                getDetaiData();
                EventBus.getDefault().post(new OrderEvent());
            } else if (data.code == 400) {
                showErrorDialog(data.message);
            } else {
                toast("卸车失败");
            }
        });
        // Stops the location service only when the count request succeeds and returns the string
        // "0". Any other count leaves the service running.
        ViewModelProviders.of(this).get(OrderCountViewModel.class).orderCountLiveData().observe(this, data -> {
            if (data.code == 200 && TextUtils.equals("0", data.data)) {
                LocUtil.stopService(this);
            }
        });

        orderDetailViewModel = ViewModelProviders.of(this).get(OrderDetailViewModel.class);
        orderDetailViewModel.getDetailLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                mErrorLayout.setErrorType(4);
                mDetailInfo = data.data;
                setDetailData();

                // The auto unload is tried once. If the location permission is missing or GPS is
                // off, that prompt is shown instead, and the flag is still cleared. Later
                // refreshes after load, unload or cancel therefore never reopen the dialog.
                if (isAutoUnload) {
                    if (!PermissionUtil.checkPermission(OrderDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions();
                    } else if (!CommonUtil.checkGPSIsOpen(OrderDetailActivity.this)) {
                        openGPSSettings();
                    } else {
                        startLocService();
                        showUnloadDialog();
                    }
                    isAutoUnload = false;
                }
            } else {
                mErrorLayout.setErrorType(1);
            }
        });

        orderDetailViewModel.getCancelLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                toast("取消订单成功");
                getDetaiData();
                EventBus.getDefault().post(new OrderEvent());
            } else {
                toast(data.message);
            }
        });

        orderDetailViewModel.getEvaluateLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                toast("评价成功");
                getDetaiData();
                EventBus.getDefault().post(new OrderEvent());
            } else {
                toast(data.message);
            }
        });
    }

    /**
     * The extra code 3 matches the only LocEvent code that locEventBus accepts, so these
     * coordinates are the ones that load and unload send.
     */
    private void startLocService() {
        Intent intent = new Intent(this, LocService.class);
        intent.putExtra("code", 3);
        startService(intent);
    }

    private void initView() {
        titleCenterText.setText("运单详情");
        mErrorLayout = findViewById(R.id.empty_view);
        tvTotalWeight = findViewById(R.id.tv_total_weight);
        tvCompany = findViewById(R.id.tv_company);
        tvCreateTime = findViewById(R.id.tv_create_time);
        startPointTxt = findViewById(R.id.start_point_txt);
        startAddressTxt = findViewById(R.id.start_address_txt);
        endPointTxt = findViewById(R.id.end_point_txt);
        priceTxt = findViewById(R.id.price_text);
        reminkTxt = findViewById(R.id.note_content_text);
        btCancel = findViewById(R.id.bt_cancel);
        btLoadGood = findViewById(R.id.bt_load_good);
        btUnload = findViewById(R.id.bt_unload);
        tvLoadName = findViewById(R.id.tv_load_name);
        tvUnloadName = findViewById(R.id.tv_unload_name);
        llLoadContact = findViewById(R.id.ll_load_contact);
        llUnloadContact = findViewById(R.id.ll_unload_contact);
        llCash = findViewById(R.id.ll_cash);
        tvCashName = findViewById(R.id.tv_cash_name);
        btContactOwner = findViewById(R.id.bt_contact_owner);
        btEvaluate = findViewById(R.id.bt_evaluate);
        tvLoadTime = findViewById(R.id.tv_load_time);
        tvUnloadTime = findViewById(R.id.tv_unload_time);
        tvLoadWeight = findViewById(R.id.tv_load_weight);
        tvUnloadWeight = findViewById(R.id.tv_unload_weight);
        tvCarNumber = findViewById(R.id.tv_car_number);
        llLoadLayout = findViewById(R.id.ll_load_layout);
        tvEvaluateDetail = findViewById(R.id.tv_evalutedetail);
        // The null check covers taps made before the first detail response arrives. After that,
        // the tap opens the organisation page using the broker id and organisation name.
        tvEvaluateDetail.setOnClickListener(view -> {
            if (null != mDetailInfo) {
                ARouter.getInstance()
                        .build("/org/OrgDetailActivity")
                        .withString("brokerId", mDetailInfo.brokerId)
                        .withString("orgName", mDetailInfo.getOrgName())
                        .navigation();
            }
        });

        initPoundView();
    }

    /**
     * The view first gets error type 2. Without a network it gets the same error type 1 as a
     * failed response, and no request goes out.
     */
    private void getDetaiData() {
        mErrorLayout.setErrorType(2);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        orderDetailViewModel.getDetaiData(id);
    }

    private void setDetailData() {
        // Pound images are set before the state switch, because setLoadPoundVisibility in states
        // 400 and 500 decides whether to show a pound row from the urls set here.
        setPoundView(mDetailInfo.billPicturesUrls);
        tvCreateTime.setText(mDetailInfo.getCreateTime());

        String companyStr = mDetailInfo.getOrgName();
        // Names longer than 40 characters are cut to 40 characters plus "...". For example, 45
        // characters become 43. The text view is then given a fixed width: the row's measured
        // width minus common_space_50.
        if (companyStr != null && companyStr.length() > 40) {
            LinearLayout llCompany = findViewById(R.id.ll_company);
            int width = llCompany.getMeasuredWidth();
            LinearLayout.LayoutParams renterCompanyParams = new LinearLayout.LayoutParams(width - (int) getResources().getDimension(R.dimen.common_space_50), ViewGroup.LayoutParams.WRAP_CONTENT);
            renterCompanyParams.setMarginStart((int) getResources().getDimension(R.dimen.common_space_25));
            tvCompany.setLayoutParams(renterCompanyParams);
            companyStr = companyStr.substring(0, 40) + "...";
        }
        tvCompany.setText(companyStr);

        tvTotalWeight.setText(mDetailInfo.getWbpStr() + "   " + mDetailInfo.getGoodsName());
        if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceFullName())) {
            startPointTxt.setText(mDetailInfo.getStartPlaceFullName() + mDetailInfo.startAddressDetail);
            startPointTxt.getPaint().setFakeBoldText(true);
        }
        if (!TextUtils.isEmpty(mDetailInfo.getLoadingStartTime())) {
            startAddressTxt.setText(mDetailInfo.getLoadingStartTime() + " 至 " + mDetailInfo.getLoadingEndTime());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceFullName())) {
            endPointTxt.setText(mDetailInfo.getEndPlaceFullName() + mDetailInfo.endAddressDetail);
            endPointTxt.getPaint().setFakeBoldText(true);
        }
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getUnitPrice()))) {
            priceTxt.setText(mDetailInfo.getUnitValue());
        }
        // An empty remark hides the remark text instead of leaving a blank line.
        if (!TextUtils.isEmpty(mDetailInfo.goodsRemarks)) {
            reminkTxt.setText(mDetailInfo.goodsRemarks);
        } else {
            reminkTxt.setVisibility(View.GONE);
        }

        changeByOrderState();
    }

    private void changeByOrderState() {
        Log.i("xx", "orderstate = " + mDetailInfo.getOrderState());
        // Each case sets only the views it touches, so any view a case leaves alone keeps its
        // visibility from an earlier call or from the layout. A state not listed here changes
        // nothing.
        switch (mDetailInfo.getOrderState()) {
            case 10:
            // States 10 and 20 show neither the load section, the cash row, nor the load and
            // cancel buttons.
            case 20:
                llLoadLayout.setVisibility(View.GONE);
                llCash.setVisibility(View.GONE);
                btLoadGood.setVisibility(View.GONE);
                btCancel.setVisibility(View.GONE);
                break;
            case 100:
            // States 100 and 200 show the load section with its time and weight rows hidden, and
            // offer the cancel and load buttons.
            case 200:
                llCash.setVisibility(View.GONE);
                llLoadLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.line_contact_1).setVisibility(View.GONE);
                setLoadGone();
                setLoadCarNumber();
                btLoadGood.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.VISIBLE);
                btCancel.setOnClickListener(view -> {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setOnSubmitListener(() -> {
                        dialog.dismiss();
                        doCancelOrder(id, reaseString);
                    });
                    dialog.setTitle("确认取消该笔运单？");
                    dialog.show();
                });
                btLoadGood.setOnClickListener(view -> {
                    // Loading needs the fine location permission and GPS. The location service is
                    // started before the dialog opens, so coordinates can arrive while the driver
                    // fills it in.
                    if (!PermissionUtil.checkPermission(OrderDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions();
                        return;
                    }
                    if (!CommonUtil.checkGPSIsOpen(OrderDetailActivity.this)) {
                        openGPSSettings();
                    } else {
                        startLocService();
                        showLoadDialog();
                    }
                });
                break;
            // State 300 swaps the load and cancel buttons for the unload button, which goes
            // through the same permission and GPS checks as loading.
            case 300:
                llCash.setVisibility(View.GONE);
                llLoadLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_load_pound).setVisibility(View.VISIBLE);
                findViewById(R.id.line_contact_1).setVisibility(View.VISIBLE);
                setLoadContactLayout();
                setLoadCarNumber();
                setLoadVisible();
                setLoadTimeLayout();
                setLoadWeightLayout();
                btLoadGood.setVisibility(View.GONE);
                btCancel.setVisibility(View.GONE);
                btUnload.setVisibility(View.VISIBLE);
                btUnload.setOnClickListener(view -> {
                    if (!PermissionUtil.checkPermission(OrderDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions();
                        return;
                    }
                    if (!CommonUtil.checkGPSIsOpen(OrderDetailActivity.this)) {
                        openGPSSettings();
                    } else {
                        startLocService();
                        showUnloadDialog();
                    }
                });
                setLoadContactLayout();
                break;
            case 400:
                // When orderSettleStatus is "100", both pound rows are shown even without an
                // image. Otherwise only a row with a stored url is shown.
                if (TextUtils.equals(mDetailInfo.orderSettleStatus, "100")) {
                    findViewById(R.id.ll_load_pound).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_unload_pound).setVisibility(View.VISIBLE);
                } else {
                    setLoadPoundVisibility();
                }
                llCash.setVisibility(View.VISIBLE);
                setCashName();
                findViewById(R.id.line_contact_1).setVisibility(View.VISIBLE);
                setLoadCarNumber();
                setLoadContactLayout();
                setLoadVisible();
                setLoadTimeLayout();
                setLoadWeightLayout();
                btUnload.setVisibility(View.GONE);
                // State 400 shows the cash receiver and lets the driver call the broker.
                btContactOwner.setVisibility(View.VISIBLE);
                btContactOwner.setOnClickListener(view -> callPhonePop(mDetailInfo.brokerPhone));
                break;
            case 500:
                setLoadCarNumber();
                setLoadContactLayout();
                setLoadVisible();
                setLoadTimeLayout();
                setLoadWeightLayout();
                setLoadPoundVisibility();
                btUnload.setVisibility(View.GONE);
                llCash.setVisibility(View.VISIBLE);
                setCashName();
                // The evaluate button appears only for evaluation states 0 and 2. Any other state
                // hides it.
                if (mDetailInfo.getEvaluationState() == 0 || mDetailInfo.getEvaluationState() == 2) {
                    btEvaluate.setVisibility(View.VISIBLE);
                    btEvaluate.setOnClickListener(view -> showEvaluateDialog());
                } else {
                    btEvaluate.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * This only ever shows rows, so a row shown earlier stays visible even when its url is empty
     * now.
     */
    private void setLoadPoundVisibility() {
        if (!TextUtils.isEmpty(loadPoundUrl)) {
            findViewById(R.id.ll_load_pound).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unloadPoundUrl)) {
            findViewById(R.id.ll_unload_pound).setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLoadVisible sets the same eight views back to VISIBLE.
     */
    private void setLoadGone() {
        findViewById(R.id.line1).setVisibility(View.GONE);
        findViewById(R.id.line2).setVisibility(View.GONE);
        findViewById(R.id.line_unload_weight).setVisibility(View.GONE);
        findViewById(R.id.line_unload_time).setVisibility(View.GONE);
        findViewById(R.id.ll_load_time_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_load_weight_layout).setVisibility(View.GONE);
        findViewById(R.id.ll_unload_weight).setVisibility(View.GONE);
        findViewById(R.id.ll_unload_time).setVisibility(View.GONE);
    }

    private void setLoadVisible() {
        findViewById(R.id.line1).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.VISIBLE);
        findViewById(R.id.line_unload_weight).setVisibility(View.VISIBLE);
        findViewById(R.id.line_unload_time).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_load_time_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_load_weight_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_unload_weight).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_unload_time).setVisibility(View.VISIBLE);
    }

    private void showLoadDialog() {
        // Clearing the url stops an image from an earlier dialog or pound upload from being sent
        // with this load. Target 0 makes processResult put the picked image back into this dialog.
        billPictureUrl = null;
        pendingImageTarget = 0;
        loadDialog = new LoadConfirmDialog(this);
        setSelectImage(loadDialog);
        loadDialog.setOnSubmitListener(value -> {
            loadDialog.dismiss();
            loadRequest(value);
        });
        loadDialog.setTitle("确认已经装车完成？");
        loadDialog.show();
    }

    private void showUnloadDialog() {
        billPictureUrl = null;
        // Target 1 sends the picked image to unloadDialog. Apart from that, unloading uses the
        // same dialog class as loading, set to unload mode with a weight label for unloading.
        pendingImageTarget = 1;
        unloadDialog = new LoadConfirmDialog(this);
        setSelectImage(unloadDialog);
        unloadDialog.setIsLoad(false);
        unloadDialog.setLoadWeightTxt("卸车重量");
        unloadDialog.setOnSubmitListener(value -> {
            unloadDialog.dismiss();
            unloadRequest(value);
        });
        unloadDialog.setTitle("确认已经卸货完成？");
        unloadDialog.show();
    }

    private void showEvaluateDialog() {
        mBottomDialog = new CommonBottomDialog(OrderDetailActivity.this, 1);
        mBottomDialog.setOnCancelClickListener(this);
        mBottomDialog.setOnConfirmEvaluateClickListener(this);
        mBottomDialog.showPop(anchorView);
        // The dimmed background is set back to 1 by both onCancelClick and onConfirmEvaluateClick.
        backgroundAlpha(0.5f);
    }

    private void setCashName() {
        tvCashName.setText(mDetailInfo.moneyReceiverName);
    }

    private void setLoadCarNumber() {
        tvCarNumber.setText("承运车辆：" + mDetailInfo.getVehicleNumber());
    }

    private void setLoadTimeLayout() {
        tvLoadTime.setText(mDetailInfo.getLoadingTime());
        // The unload time row is shown only when the detail carries an unloading time.
        if (TextUtils.isEmpty(mDetailInfo.getUnloadingTime())) {
            findViewById(R.id.line_unload_time).setVisibility(View.GONE);
            findViewById(R.id.ll_unload_time).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line_unload_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_unload_time).setVisibility(View.VISIBLE);
            tvUnloadTime.setText(mDetailInfo.getUnloadingTime());
        }
    }

    private void setLoadWeightLayout() {
        // A weight of 32.5 reads "32.5吨". A receive weight of exactly 0 hides the unload weight
        // row.
        tvLoadWeight.setText(mDetailInfo.getSendNetWeight() + "吨");
        if (mDetailInfo.getReceiveNetWeight() == 0) {
            findViewById(R.id.line_unload_weight).setVisibility(View.GONE);
            findViewById(R.id.ll_unload_weight).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line_unload_weight).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_unload_weight).setVisibility(View.VISIBLE);
            tvUnloadWeight.setText(mDetailInfo.getReceiveNetWeight() + "吨");
        }
    }

    /**
     * Each contact row is shown only when its name is present, and a tap opens the phone popup for
     * that contact. A row is never hidden here.
     */
    private void setLoadContactLayout() {
        if (!TextUtils.isEmpty(mDetailInfo.getLoadingUserName())) {
            llLoadContact.setVisibility(View.VISIBLE);
            tvLoadName.setText(mDetailInfo.getLoadingUserName());
            llLoadContact.setOnClickListener(view -> callPhonePop(mDetailInfo.getLoadingUserPhone()));
        }
        if (!TextUtils.isEmpty(mDetailInfo.getUnloadingUserName())) {
            llUnloadContact.setVisibility(View.VISIBLE);
            tvUnloadName.setText(mDetailInfo.getUnloadingUserName());
            llUnloadContact.setOnClickListener(view -> callPhonePop(mDetailInfo.getUnloadingUserPhone()));
        }
    }

    private void loadRequest(final double value) {
        // The loading dialog opens first. It is closed right here when there is no network;
        // otherwise the load observer closes it once the response arrives.
        LoadingDialog.showDialogForLoading(OrderDetailActivity.this, "", false);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderDetailActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        // billPictureUrl is null unless a photo was uploaded after the dialog opened.
        loodGoodViewModel.loadRequest(id, latitude, longitude, billPictureUrl, value);
    }

    private void unloadRequest(double value) {
        LoadingDialog.showDialogForLoading(OrderDetailActivity.this, "", false);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderDetailActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        loodGoodViewModel.unloadRequest(id, latitude, longitude, billPictureUrl, value);
    }

    private void callPhonePop(String contacPhone) {
        CallphoneUtil.callPhone(this, anchorView, contacPhone);
    }

    @Override
    public void onCancelClick(CommonBottomDialog commonBottomDialog) {
        backgroundAlpha(1);
        mBottomDialog.disMissPop();
    }

    /**
     * Uses the same network check and loading dialog pattern as loadRequest. The result arrives in
     * the cancel observer.
     */
    private void doCancelOrder(String id, String reason) {
        LoadingDialog.showDialogForLoading(OrderDetailActivity.this, "", false);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderDetailActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        orderDetailViewModel.doCancelOrder(id, reason);
    }

    @Override
    public void onConfirmEvaluateClick(CommonBottomDialog commonBottomDialog, int tagDescribeIndex, int tagDriverIndex,
                                       int tagTransportationIndex, int tagCarIndex, int tagProfessionIndex,
                                       String tagStatus) {
        // The five tag indexes and the status come from the bottom sheet and are sent unchanged.
        doSubmitData(tagDescribeIndex, tagDriverIndex, tagTransportationIndex, tagCarIndex, tagProfessionIndex, tagStatus);
        backgroundAlpha(1);
        commonBottomDialog.disMissPop();
    }

    private void doSubmitData(int tagDescribeIndex, int tagDriverIndex, int tagTransportationIndex,
                              int tagCarIndex, int tagProfessionIndex, String tagStatus) {
        LoadingDialog.showDialogForLoading(OrderDetailActivity.this, "", false);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderDetailActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        orderDetailViewModel.doSubmitData(id, tagDescribeIndex, tagDriverIndex, tagTransportationIndex, tagCarIndex, tagProfessionIndex, tagStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent locEvent) {
        if (locEvent.code == 3) {
            latitude = locEvent.latitude;
            longitude = locEvent.longitude;
        }
    }

    @Override
    public void processResult(Bitmap bitmap) {
        // For the two dialog targets, the picked image is shown in the dialog that setSelectImage
        // dismissed, and that dialog is shown again. The pound targets show nothing here. Every
        // target then uploads the inherited imageFile.
        if (pendingImageTarget == LOAD_POUND_DIALOG) {
            loadDialog.setSelectImage(bitmap);
            loadDialog.show();
        } else if (pendingImageTarget == UNLOAD_POUND_DIALOG) {
            unloadDialog.setSelectImage(bitmap);
            unloadDialog.show();
        }
        uploadImage(imageFile);
    }

    public void setSelectImage(LoadConfirmDialog dialog) {
        // The dialog is dismissed while the photo picker is open and shown again by processResult.
        // The -1 passed on is the same value that the pound views use.
        dialog.setOnSelectImageListener(() -> {
            dialog.dismiss();
            showTakePhotoPop(-1);
        });

    }

    //照片上传
    private void uploadImage(File resFile) {
        LoadingDialog.showDialogForLoading(OrderDetailActivity.this, "", true);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderDetailActivity.this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        List<File> filesUpStr = new ArrayList<>();
        filesUpStr.add(resFile);
        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", filesUpStr);
        // Sends the file as the multipart part "files", with a bearer token read from the
        // "access_token" preference.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String upLoadImagePath = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/pda/test/uploadFiles";
        HttpRequest.post(upLoadImagePath, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int errorCode, String body) {
                super.onLogicSuccess(errorCode, body);
                LoadingDialog.cancelDialogForLoading();
                // The url is the text after the first "url=", with every `)"` removed, so a body
                // ending in url=abc.jpg)" gives abc.jpg. If "url=" is absent, indexOf returns -1
                // and the substring starts at index 3.
                int startIndex = body.indexOf("url=");
                billPictureUrl = body.substring(startIndex + 4).replace(")\"", "");
                Log.i("xx", "url = " + billPictureUrl);
                // For pound targets 2 and 3 the url is saved to the order at once, as bill picture
                // type 1 or 2. For the dialog targets it stays in billPictureUrl until the load or
                // unload request sends it.
                if (pendingImageTarget == LOAD_POUND) {
                    uploadBillPicture(id, 1);
                } else if (pendingImageTarget == UNLOAD_POUND) {
                    uploadBillPicture(id, 2);
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String body) {
                super.onLogicFailure(errorCode, body);
                LoadingDialog.cancelDialogForLoading();
                Log.e("xx", "response = " + body);
                // The server message is parsed with Gson and shown only for error code 400 with a
                // non-empty body. Any other failure only closes the loading dialog and logs the
                // body.
                if (!TextUtils.isEmpty(body) && errorCode == 400) {
                    ToastUtil.showShort(new Gson().fromJson(body, BaseResult.class).getMessage());
                }
            }
        });
    }

    protected void uploadBillPicture(String orderId, final int billPicturesType) {
        LoadingDialog.showDialogForLoading(this, "", true);
        //网络不可用
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderId);
        params.addFormDataPart("billPicturesUrl", billPictureUrl);
        params.addFormDataPart("billPicturesType", billPicturesType);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String upLoadImagePath = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/driver/billPictureUrl/save";
        HttpRequest.post(upLoadImagePath, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int errorCode, String body) {
                super.onLogicSuccess(errorCode, body);
                LoadingDialog.cancelDialogForLoading();
                // Type 1 fills the load pound slot, and any other type fills the unload slot.
                // Clearing billPictureUrl afterwards keeps this image from being sent with a later
                // load or unload.
                if (billPicturesType == 1) {
                    loadPoundUrl = billPictureUrl;
                    Glide.with(OrderDetailActivity.this).load(loadPoundUrl).into(loadPoundView.getIvPound());
                    billPictureUrl = null;
                } else {
                    unloadPoundUrl = billPictureUrl;
                    Glide.with(OrderDetailActivity.this).load(unloadPoundUrl).into(unloadPoundView.getIvPound());
                    billPictureUrl = null;
                }

            }

            @Override
            public void onLogicFailure(int errorCode, String body) {
                super.onLogicFailure(errorCode, body);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(body) && errorCode == 400) {
                    ToastUtil.showShort(new Gson().fromJson(body, BaseResult.class).getMessage());
                }
            }
        });
    }

    protected void showErrorDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // With the cancel button hidden, the dialog has one button, and it only closes the dialog.
        dialog.setCancelGone();
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void openGPSSettings() {
        SystemUtil.showOpenGpsDialog(this);
    }

    private void showImagePop(String url) {
        ImagePop imagePop = new ImagePop(this);
        imagePop.setImage(url);
        imagePop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    private void setPoundView(String billPicturesUrls) {
        // The comma list gives the load pound first and the unload pound second. For example,
        // "a.jpg,b.jpg" sets both slots, while an entry with no comma sets only the load slot and
        // leaves unloadPoundUrl as it was.
        String[] poundUrl = billPicturesUrls.split(",");
        if (poundUrl.length > 0) {
            loadPoundUrl = poundUrl[0];
            Glide.with(OrderDetailActivity.this).load(poundUrl[0]).into(loadPoundView.getIvPound());
        }

        if (poundUrl.length > 1) {
            unloadPoundUrl = poundUrl[1];
            Glide.with(OrderDetailActivity.this).load(poundUrl[1]).into(unloadPoundView.getIvPound());
        }
    }

    private void initPoundView() {
        loadPoundView = findViewById(R.id.load_poundview);
        // A pound slot that already has a url opens the image viewer. An empty slot sets its pound
        // target and starts the photo picker, so the picked image is uploaded and saved straight
        // to the order.
        loadPoundView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(loadPoundUrl)) {
                showImagePop(loadPoundUrl);
            } else {
                pendingImageTarget = LOAD_POUND;
                showTakePhotoPop(-1);
            }
        });

        unloadPoundView = findViewById(R.id.unload_poundview);
        unloadPoundView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(unloadPoundUrl)) {
                showImagePop(unloadPoundUrl);
            } else {
                pendingImageTarget = UNLOAD_POUND;
                showTakePhotoPop(-1);
            }
        });
    }

    private void alwaysLoc() {
        // This is started after a successful load and stopped through LocUtil.stopService after a
        // successful unload, once no order awaits unloading.
        LocUtil.startService(this);
    }
}
