/*
 * Shows one freight source record fetched by its id and lets the user act on it from a drop-down
 * menu. getDetailData requests the record, parses it with Gson into mSourceDetailInfo, and
 * setDetailData fills the views. showPopWindow later reads the same object to choose which menu
 * group and items to show, based on the goods state and on whether the logged-in user is the
 * record's broker. A menu pick either opens another screen, some of which make onActivityResult
 * reload the detail, or sets flagString and opens a confirm dialog whose confirm calls
 * doSubmitData. Deposit payment chains wallet lookup, pay dialog, code request, code dialog and
 * doPayData, sharing freightString, phoneCode and isPayDialog.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.SelectVehicleAdapter;
import com.dorrinex.newtrunk.adapter.TagAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AccountInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.CheckOrderInfo;
import com.dorrinex.newtrunk.bean.PersonInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.bean.VehicleListBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonWalletBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.MyGridView;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

/**
 * 类描述 : 货源订单详情
 */

public class SourceOrderDetailActivity extends BaseActivity implements View.OnTouchListener, AMapLocationListener, CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener, CommonAlertDialog.OnGetCodeClickListener,
        CommonWalletBottomDialog.OnCancelClickListener, CommonWalletBottomDialog.OnConfirmClickListener,
        CommonWalletBottomDialog.OnShowClickListener, CommonWalletBottomDialog.OnTransferInClickListener {

    /**
     * setDetailData fills the second list and grid with goods users of type 2 and the third with
     * users of every other type.
     */
    private MyGridView mGridView1, mGridView2, mGridView3;
    private ArrayList<PersonInfo> mDataList1, mDataList2, mDataList3;
    private TagAdapter mTagAdapter1, mTagAdapter2, mTagAdapter3;

    /**
     * Reassigned each time showPopWindow inflates the menu. popLayout2, popLayout4, popLayout1 and
     * popLayout3 are the menu groups shown for goods states 1, 2, 3 and 4, in that order.
     */
    private LinearLayout topLayout, baseLayout, popLayout1, popLayout2, popLayout3, popLayout4;
    private TextView startPointTxt, startAddTxt, endPointTxt, endAddTxt;
    private TextView typeTxt, weightTxt, priceTxt, sendTxt, acceptTxt, numTxt, tagTxt;
    private TextView uploadTxt, leastTimeTxt, timeTxt, orgNameTxt;
    private TextView typeTxt1, unitPriceTxt, unitTypeTxt, costCutTxt;

    private TextView tipsText, noteTxt;
    private LinearLayout costCutLayout;
    private TextView startTimeTxt, endTimeTxt;
    private TextView emptyTxt, recordTxt, stateText, supplierTxt;
    private LinearLayout startEnterLayout, endEnterLayout;
    private TextView uploadDetailTxt;

    /**
     * A new window replaces this on every showPopWindow call. The onClick cases that dismiss it
     * expect the menu to have been opened at least once.
     */
    private PopupWindow mPopupWindow;
    /**
     * Prompt built by openGPSSettings. onActivityResult dismisses it when GPS is found on after
     * returning from the location settings screen.
     */
    private AlertDialog mDialog;
    /**
     * Record id passed in by startAction and read back in initView. It goes into the detail,
     * status-change, code and payment requests for this record.
     */
    private String goodsId = "";
    /**
     * Selects the endpoint in doSubmitData: 1 cancels, 2 closes, 3 suspends and 4 recovers the
     * record. onClick sets it around showing the confirm dialog, and it keeps that value until the
     * next menu pick, so the confirm runs whichever action was chosen last.
     */
    private int flagString = 0;
    /**
     * Null until the first successful detail load. Several onClick cases and showPopWindow read
     * it. Without it, showPopWindow leaves the four menu groups at their inflated defaults.
     */
    private SourceDetailInfo mSourceDetailInfo;
    private EmptyLayout mErrorLayout;
    private View detailLayout;
    private ImageView showBannerImg;
    private TextView emptyBannerTxt;
    /**
     * Copied from the detail only when non-empty, so a later load with an empty value keeps the
     * earlier one. Both values are passed to the wallet pay dialog.
     */
    private String subsidyTotalMoney = "";
    private String freightMoney = "";
    private LinearLayout moneyShowLayout;
    private TextView addMoneyShowTxt;//补贴金额
    private ImageView menuImageView, exclusiveIcon;
    private RelativeLayout supplierLayout, chooseStaffLayout;
    private MyListView vehicleShowListView;
    private ArrayList<VehicleListBean> mSelectData;
    protected SelectVehicleAdapter vehicleAdapter;
    private LinearLayout vehicleShowLayout;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private AccountInfo mAccountInfo;
    /**
     * onLocationChanged updates the coordinates after each successful fix; they stay 0 until the
     * first one. availableBalance is the wallet balance from the last account fetch and is
     * compared with the freight to pick the pay dialog mode.
     */
    private double currentLatitude = 0, currentLongitude = 0, availableBalance = 0;
    /**
     * Created in initView with 60000 ms total and a 1000 ms step. It is started after each
     * successful code request and writes its label into phoneCodeDialog.
     */
    private TimeCount timeCount;
    /**
     * Both are set at the end of setDetailData. freightString is the amount sent with the code
     * request and with the deposit payment. goodId is handed to the wallet lookup.
     */
    private String freightString = "", goodId = "";
    /**
     * Set true in showPhoneCodeDialog and never set back to false in this class. After that, a
     * confirm from any other CommonAlertDialog still reaches doSubmitData through the dialog
     * identity check in onConfirmClick.
     */
    private boolean isPayDialog = false;
    private CommonWalletBottomDialog mBottomDialog;
    private CommonAlertDialog phoneCodeDialog;
    /**
     * Code typed into the code dialog. onConfirmClick stores it and doPayData sends it as verCode.
     */
    private String phoneCode = "";
    /**
     * Set true just before doPayData runs, and cleared as the first step of doPayData.
     */
    private boolean isDoublePay = false;
    /**
     * Request code for the location settings screen. onActivityResult matches on it to check GPS
     * again.
     */
    private int GPS_REQUEST_CODE = 10;

    /**
     * Puts the id under the goodsId extra that initView reads back, then applies the fade
     * transition used by the other screens opened here.
     */
    public static void startAction(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, SourceOrderDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * onClick starts the transport cost, source time and person adjust screens with request codes
     * 3005, 3014 and 1001. A RESULT_OK from any of them reloads the detail, and 3005 also needs
     * result data. The GPS branch ignores resultCode and tests the GPS state directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3005 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            getDetailData();
        } else if (requestCode == 3014 && resultCode == RESULT_OK) {
            getDetailData();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            getDetailData();
        } else if (requestCode == GPS_REQUEST_CODE) {
            if (CommonUtil.checkGPSIsOpen(this)) {
                mDialog.dismiss();
            } else {
                // GPS is still off after returning from settings, so the same modal prompt is
                // built and shown again.
                openGPSSettings();
            }
        }
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCancelClick(CommonWalletBottomDialog dialog) {
        // Restores the full window opacity that showPayDialog dimmed to 0.5.
        dialog.disMissPop();
        backgroundAlpha(1f);
    }

    /**
     * One handler for the title button, the detail body views and every item in the pop window.
     * Cases ending in break fall through to the shared backgroundAlpha(1f) at the end. Cases that
     * return skip it: they restore opacity themselves, open nothing that dims, or, for the title
     * button, must keep the dim while the menu is open.
     */
    @Override
    public void onClick(View view) {

        Intent intent1;
        switch (view.getId()) {
            case R.id.title_right_linearlayout:
                // Dims the screen while the menu is up. The menu's dismiss listener restores it.
                showPopWindow(titleRightLayout);
                backgroundAlpha(0.5f);
                return;
            case R.id.close_text:
                // The confirm returns to onConfirmClick, which runs doSubmitData. flagString 2,
                // set just below, makes that a close request.
                CommonAlertDialog closeOrderTransportDialog = new CommonAlertDialog(this, 8);
                closeOrderTransportDialog.setContentTextSize("手动关闭货源后，已抢单司机的订单仍可执行");
                closeOrderTransportDialog.setOnConfirmParmerClickListener(this, "");
                closeOrderTransportDialog.setOnCancelClickListener(this);
                closeOrderTransportDialog.show();
                mPopupWindow.dismiss();
                flagString = 2;
                break;
            case R.id.top_layout:
            case R.id.base_layout:
                mPopupWindow.dismiss();
                break;
            case R.id.stop_text:
                // Transport state 3 is labelled paused in setDetailData, so this item resumes the
                // record with flag 4. Any other state suspends it with flag 3. showPopWindow uses
                // the same test to choose the item label.
                if (mSourceDetailInfo.getTransportState() == 3) {
                    CommonAlertDialog stopOrderTransportDialog = new CommonAlertDialog(this, 8);
                    stopOrderTransportDialog.setContentTextSize("恢复货源，允许司机继续抢单?");
                    stopOrderTransportDialog.setOnConfirmParmerClickListener(this, "");
                    stopOrderTransportDialog.setOnCancelClickListener(this);
                    stopOrderTransportDialog.show();
                    flagString = 4;
                    mPopupWindow.dismiss();
                } else {
                    CommonAlertDialog stopOrderTransportDialog = new CommonAlertDialog(this, 8);
                    stopOrderTransportDialog.setContentTextSize("暂停此货源，司机将不能抢单\n 可通过恢复货源，恢复司机继续抢单?");
                    stopOrderTransportDialog.setOnConfirmParmerClickListener(this, "");
                    stopOrderTransportDialog.setOnCancelClickListener(this);
                    stopOrderTransportDialog.show();
                    flagString = 3;
                    mPopupWindow.dismiss();
                }
                break;
            // These three menu items only run the unpaid-record check; nothing else follows in
            // this handler.
            case R.id.send_text:
            case R.id.complete_send_txt:
            case R.id.cancel_send_txt:
                mPopupWindow.dismiss();
                doCheckOrder(mSourceDetailInfo.getId());
                break;
            // Opens the wallet lookup with flagInt 0, which shows the pay dialog once the balance
            // arrives. freightString and goodId come from the last setDetailData, so they are
            // empty strings if no detail has loaded yet.
            case R.id.pop2_charge_text:
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
                getWalletData(view, freightString, goodId, 0);
                return;
            case R.id.cost_text:
                // The whole loaded record goes to the next screen as an extra. A RESULT_OK reply
                // makes onActivityResult reload the detail.
                intent1 = new Intent(this, TransportCostActivity.class);
                intent1.putExtra("data", mSourceDetailInfo);
                startActivityForResult(intent1, 3005);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                mPopupWindow.dismiss();
                break;
            case R.id.adjust_text:
                // Request code 1001 reloads the detail on a RESULT_OK return.
                intent1 = new Intent(this, PersonAdjustActivity.class);
                intent1.putExtra("data", mSourceDetailInfo);
                startActivityForResult(intent1, 1001);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                mPopupWindow.dismiss();
                break;
            case R.id.order_text:
                backgroundAlpha(1f);
                mPopupWindow.dismiss();
                // Opens the order record list for this id. The explicit opacity reset lets the
                // case return without reaching the shared one.
                SourceOrderRecordNewActivity.startAction(this, goodsId);
                return;
            case R.id.change_text:
                // The next screen needs the record id. With no loaded detail it only shows a toast
                // and returns, without dismissing the menu or restoring opacity.
                if (mSourceDetailInfo != null && !TextUtils.isEmpty(mSourceDetailInfo.getId())) {
                    intent1 = new Intent(this, AgentShowCodeActivity.class);
                    intent1.putExtra("goodsNum", mSourceDetailInfo.getGoodsNumber());
                    intent1.putExtra("goodsState", mSourceDetailInfo.getGoodsState());
                    intent1.putExtra("id", mSourceDetailInfo.getId());
                    intent1.putExtra("transportState", mSourceDetailInfo.getTransportState());
                    startActivity(intent1);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    mPopupWindow.dismiss();
                } else {
                    ToastUtil.showShort("详情数据初始化失败");
                    return;
                }
                break;
            case R.id.pay_text:
                // Only records with autoPay 1 open the freight supplement screen. Others get a
                // toast, and the case returns after restoring opacity itself.
                if (mSourceDetailInfo.getAutoPay() == 1) {
                    SourcePayCostActivity.startAction(this, goodsId);
                    mPopupWindow.dismiss();
                } else {
                    ToastUtil.showShort("非自动支付货源，不可线上补充运费");
                    mPopupWindow.dismiss();
                    backgroundAlpha(1f);
                    return;
                }
                break;
            case R.id.source_text:
                // The current latest loading time is passed along so the next screen starts from
                // it. Request code 3014 reloads the detail on a RESULT_OK return.
                intent1 = new Intent(this, AdjustSourceTimeActivity.class);
                intent1.putExtra("id", goodsId);
                intent1.putExtra("loadTimeString", mSourceDetailInfo.getLoadingEndTime());
                startActivityForResult(intent1, 3014);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                mPopupWindow.dismiss();
                break;
            case R.id.complete_record_txt:
                mPopupWindow.dismiss();
                SourceOrderRecordNewActivity.startAction(this, goodsId);
                break;
            // This view sits in the detail body rather than the menu, so there is no pop window to
            // dismiss and no dim to undo.
            case R.id.record_text:
                PriceRecordListActivity.startAction(this, goodsId);
                return;
            case R.id.pop2_source_text:
                // Same action as the source_text item, reached from the menu group shown for goods
                // state 1.
                intent1 = new Intent(this, AdjustSourceTimeActivity.class);
                intent1.putExtra("id", goodsId);
                intent1.putExtra("loadTimeString", mSourceDetailInfo.getLoadingEndTime());
                startActivityForResult(intent1, 3014);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                mPopupWindow.dismiss();
                break;
            // Flag 1 makes the confirm in onConfirmClick send the cancel request.
            case R.id.pop2_cancel_text:
                mPopupWindow.dismiss();
                flagString = 1;
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, 8);
                commonAlertDialog.setContentText("确定取消该货源吗?");
                commonAlertDialog.setOnConfirmParmerClickListener(this, "");
                commonAlertDialog.setOnCancelClickListener(this);
                commonAlertDialog.show();
                break;
            case R.id.show_banner_icon:
                // Uses the id from the loaded record rather than the goodsId extra.
                Intent intent = new Intent(this, ShowRewardWebViewActivity.class);
                intent.putExtra("goodsId", mSourceDetailInfo.getId());
                startActivity(intent);
                return;
            case R.id.start_enter_layout:
                if (!CommonUtil.checkGPSIsOpen(this)) {
                    openGPSSettings();
                    return;
                } else {
                    if (!TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceLatitude()) &&
                            !TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceLongitude())) {
                    }
                }
                return;
            case R.id.end_enter_layout:
                if (!CommonUtil.checkGPSIsOpen(this)) {
                    openGPSSettings();
                    return;
                } else {
                    if (!TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceLatitude()) &&
                            !TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceLongitude())) {
                    }
                }
                return;
            default:
                return;
        }
        // Reached only by cases that end with break; each of them has already dismissed the menu
        // or opened no dim.
        backgroundAlpha(1f);
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String phone) {
        // isPayDialog decides where a confirm goes. True, for a confirm from the code entry dialog,
        // sends it to the deposit payment with the code just typed; otherwise it runs the status
        // change chosen earlier through flagString. Only showPhoneCodeDialog sets it to true.
        if (isPayDialog && dialog == phoneCodeDialog) {
            // The code arrives as the dialog's text parameter and must be stored before doPayData
            // reads phoneCode.
            phoneCode = phone;
            isDoublePay = true;
            if (isDoublePay) {
                doPayData();
            }
        } else {
            // Uses the flagString set by the last menu pick. The dialog is dismissed right away,
            // while the request result is reported by toast.
            doSubmitData();
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirmClick(CommonWalletBottomDialog dialog, int pos) {
        // Requests a code with flag 0, so a 200 reply starts the countdown and opens the code
        // dialog. The pay dialog is hidden now, before that reply arrives.
        getPayCode(0);
        dialog.disMissPop();
        backgroundAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_order_detail_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        // initView writes to titleCenterText and titleRightLayout, so the title bar is set up first.
        initTitleViews();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client and cancels the countdown, which holds the dialog
        // label it keeps updating.
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public void onGetClick(CommonAlertDialog dialog) {
        // Resend from the code dialog. Flag 1 only restarts the countdown on a 200 reply, since
        // the dialog is already showing.
        getPayCode(1);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful AMap fix, and only then are the coordinates
        // stored. The type and accuracy getters are called, but their results are not kept.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                currentLatitude = aMapLocation.getLatitude();//获取纬度
                currentLongitude = aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops updates while paused. In this class startLocation is called only in initView.
        super.onPause();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onShowClick(CommonWalletBottomDialog dialog) {
        // The explanatory text gives prestored freight as planned-volume freight plus a guarantee
        // of unit price times 50. For example, unit price 100 and planned volume 30 give 3000 +
        // 5000 = 8000.
        CommonAlertDialog transfeDialog = new CommonAlertDialog(this, 20);
        transfeDialog.setOnCancelClickListener(this);
        transfeDialog.setTranfsferContent("运费说明",
                "为什么预存运费？\n预存运费是为了保证货源能够正常发布，同时也能够保证司机运输的积极性； ",
                "预存运费的计算方法？\n预存运费包括计划量运费和超吨保证金的和值计划量运费= 单价* 计划量 \n超吨保障金= 单价* 50  （50为防超吨固定值）",
                "");
        transfeDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event for the touched view's own handling.
        return false;
    }

    @Override
    public void onTransferInClick(CommonWalletBottomDialog dialog) {
        // Closes the pay dialog and its dim before opening the top-up screen with argument 1.
        dialog.disMissPop();
        backgroundAlpha(1f);
        TransferInActivity.startAction(this, 1);
    }

    //校验是否存在未交费货源
    private void doCheckOrder(String goodsId) {
        // The loading dialog is shown cancellable and closed in onFinish, which runs after either
        // outcome.
        LoadingDialog.showDialogForLoading(this, "", true);
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/"
                + LoginManager.getUserInfo().getId() + "/validateNewGoods";
        // The requests in this class send the stored access token as a bearer Authorization
        // header.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorNo, String strMsg) {
                super.onLogicFailure(errorNo, strMsg);
                if (!TextUtils.isEmpty(strMsg)) {
                    if (errorNo == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(strMsg, BaseResult.class);
                        if (baseResult != null) {
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onLogicSuccess(int errorNo, String strMsg) {
                super.onLogicSuccess(errorNo, strMsg);
                if (errorNo == 200) {
                    if (!TextUtils.isEmpty(strMsg)) {
                        Gson gson = new Gson();
                        CheckOrderInfo mInfo = gson.fromJson(strMsg, CheckOrderInfo.class);
                        // A null parse result or a zero supplementNum both end silently.
                        if (mInfo != null && mInfo.getSupplementNum() != 0) {
                            ToastUtil.showShort("您存在未完成交费的货源");
                        }
                    }
                }
            }
        });
    }

    //提交确认交费
    private void doPayData() {
        isDoublePay = false;
        LoadingDialog.showDialogForLoading(this, "", true);
        // The loading dialog is already up at this point, so the offline path cancels it before
        // returning.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        final RequestParams params = new RequestParams();
        // Carries the same broker, record, freight and user name as the code request in
        // getPayCode, plus the typed code.
        params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("freight", freightString);
        params.addFormDataPart("userName", LoginManager.getUserInfo().getUsername());
        params.addFormDataPart("verCode", phoneCode);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/depositFreight", params,
                new MyBaseHttpRequestCallback<BaseResult>(this) {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onLogicFailure(int errorNo, String strMsg) {
                        super.onLogicFailure(errorNo, strMsg);
                        if (!TextUtils.isEmpty(strMsg)) {
                            if (errorNo == 400) {
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(strMsg, BaseResult.class);
                                ToastUtil.showShort(baseResult.getMessage());
                            }
                        }
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onLogicSuccess(int errorNo, String strMsg) {
                        super.onLogicSuccess(errorNo, strMsg);
                        if (errorNo == 200) {
                            ToastUtil.showShort("支付成功");
                            // Both dialogs exist here, because this request only runs from a code
                            // dialog confirm that follows showPayDialog and showPhoneCodeDialog.
                            phoneCodeDialog.dismiss();
                            mBottomDialog.disMissPop();
                            backgroundAlpha(1f);
                        } else {
                            ToastUtil.showShort("提交数据失败");
                        }
                    }
                });
    }

    //提交数据
    private void doSubmitData() {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        String url = "";
        // Flags 1 to 4 map to cancel, close, suspend and recover. Each URL ends with the goodsId
        // extra.
        if (1 == flagString) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/cancelGoodsById/" + goodsId;
        } else if (2 == flagString) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/closeGoodsById/" + goodsId;
        } else if (3 == flagString) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/suspendGoodsById/" + goodsId;
        } else if (4 == flagString) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/recoverGoodsById/" + goodsId;
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.put(url, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int code, String strMsg) {
                super.onLogicFailure(code, strMsg);
                if (!TextUtils.isEmpty(strMsg)) {
                    if (code == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(strMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onLogicSuccess(int code, String strMsg) {
                super.onLogicSuccess(code, strMsg);
                // Finishing here closes the detail screen after any successful status change. The
                // menu is not rebuilt for the new state.
                if (code == 200) {
                    ToastUtil.showShort("提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Loads the record and drives the empty layout: type 2 before the request, type 1 when offline
     * or on a logic failure, type 6 on a network error, and type 4 together with a visible
     * detailLayout on a 200 reply. A null parse leaves the previous data on screen. The empty
     * layout's tap also calls this method to retry.
     */
    private void getDetailData() {
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams params = new RequestParams();
        // The id goes as a form part on a GET. How it reaches the server is decided by the HTTP
        // library.
        params.addFormDataPart("goodsId", goodsId);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getGoodsInfo", params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            protected void onNetworkError() {
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }

            @Override
            public void onLogicFailure(int code, String strMsg) {
                super.onLogicFailure(code, strMsg);
                mErrorLayout.setErrorType(1);
            }

            @Override
            public void onLogicSuccess(int code, String strMsg) {
                super.onLogicSuccess(code, strMsg);
                if (code == 200) {
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    if (strMsg != null) {
                        // Replaces the shared record that onClick, showPopWindow and setDetailData
                        // read.
                        mSourceDetailInfo = gson.fromJson(strMsg, SourceDetailInfo.class);
                        if (mSourceDetailInfo != null) {
                            setDetailData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server to validate the freight and send a code. Flag 0 comes from the pay dialog
     * confirm and also opens the code dialog; flag 1 comes from the resend button. Both restart
     * the 60-second countdown, but only on a 200 reply. A 400 body is parsed as BaseResult for its
     * message.
     */
    private void getPayCode(final int flag) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        final RequestParams params = new RequestParams();
        params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("freight", freightString);
        params.addFormDataPart("userName", LoginManager.getUserInfo().getUsername());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/validateFreight", params,
                new MyBaseHttpRequestCallback<BaseResult>(this) {

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onLogicFailure(int errorNo, String strMsg) {
                        super.onLogicFailure(errorNo, strMsg);
                        if (!TextUtils.isEmpty(strMsg)) {
                            if (errorNo == 400) {
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(strMsg, BaseResult.class);
                                ToastUtil.showShort(baseResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onLogicSuccess(int errorNo, String strMsg) {
                        super.onLogicSuccess(errorNo, strMsg);
                        if (errorNo == 200) {
                            if (flag == 0) {
                                // The countdown's first tick is delivered later through the main
                                // looper, after showPhoneCodeDialog below has assigned
                                // phoneCodeDialog.
                                timeCount.start();
                                showPhoneCodeDialog();
                            } else if (flag == 1) {
                                timeCount.start();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the user's wallet account and caches availableBalance. flagInt 0 opens a new pay
     * dialog. flagInt 1 refreshes the existing mBottomDialog with the same mode rule, 0 when
     * freight exceeds the balance and 1 otherwise. This class only calls it with 0. freight must
     * parse as a double.
     */
    private void getWalletData(final View view, final String freight, final String goodsId, final int flagInt) {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/account/"
                + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorNo, String strMsg) {
                super.onLogicFailure(errorNo, strMsg);
                if (!TextUtils.isEmpty(strMsg)) {
                    Gson gson = new Gson();
                    if (errorNo == 400) {
                        BaseResult baseResult = gson.fromJson(strMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onLogicSuccess(int errorNo, String strMsg) {
                super.onLogicSuccess(errorNo, strMsg);
                if (errorNo == 200) {
                    Gson gson = new Gson();
                    if (strMsg != null) {
                        // Assigned before any dialog is shown, so availableBalance is up to date
                        // when showPayDialog compares it.
                        mAccountInfo = gson.fromJson(strMsg, AccountInfo.class);
                        if (mAccountInfo != null) {
                            availableBalance = mAccountInfo.getAvailableBalance();
                            if (flagInt == 0) {
                                showPayDialog(view, freight, goodsId);
                            } else if (flagInt == 1) {
                                if (Double.parseDouble(freight) > availableBalance) {
                                    mBottomDialog.setData(freight, availableBalance, freightMoney, subsidyTotalMoney, 0);
                                } else {
                                    mBottomDialog.setData(freight, availableBalance, freightMoney, subsidyTotalMoney, 1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the goodsId extra, binds views, and wires listeners and adapters. It then creates the
     * countdown, starts high-accuracy location updates every 2000 ms, and makes the first detail
     * request. mErrorLayout and detailLayout are found before getDetailData, which uses both.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        goodsId = getIntent().getStringExtra("goodsId");
        titleCenterText.setText("货源详情");
        titleRightLayout.setVisibility(View.VISIBLE);
        menuImageView = findViewById(R.id.title_right_menu_imageview);
        titleRightLayout.setOnClickListener(this);
        menuImageView.setVisibility(View.VISIBLE);
        stateText = findViewById(R.id.state_text);
        startPointTxt = findViewById(R.id.start_point_txt);
        startAddTxt = findViewById(R.id.start_address_txt);
        endPointTxt = findViewById(R.id.end_point_txt);
        endAddTxt = findViewById(R.id.end_address_txt);
        startEnterLayout = findViewById(R.id.start_enter_layout);
        endEnterLayout = findViewById(R.id.end_enter_layout);
        startEnterLayout.setOnClickListener(this);
        endEnterLayout.setOnClickListener(this);
        typeTxt = findViewById(R.id.type_txt);
        typeTxt.getPaint().setFakeBoldText(true);
        weightTxt = findViewById(R.id.weight_txt);
        priceTxt = findViewById(R.id.unit_price_txt);
        recordTxt = findViewById(R.id.record_text);
        recordTxt.setOnClickListener(this);
        sendTxt = findViewById(R.id.send_txt);
        acceptTxt = findViewById(R.id.accept_txt);
        numTxt = findViewById(R.id.num_txt);
        tagTxt = findViewById(R.id.tag_txt);
        uploadTxt = findViewById(R.id.upload_txt);
        leastTimeTxt = findViewById(R.id.last_time_text);
        timeTxt = findViewById(R.id.time_text);
        orgNameTxt = findViewById(R.id.org_txt);
        startTimeTxt = findViewById(R.id.start_time_txt);
        endTimeTxt = findViewById(R.id.end_time_txt);
        typeTxt1 = findViewById(R.id.typetext);
        unitPriceTxt = findViewById(R.id.unit_price_text);
        unitTypeTxt = findViewById(R.id.unit_type_text);
        costCutLayout = findViewById(R.id.cost_cut_layout);
        costCutTxt = findViewById(R.id.cost_cut_txt);
        tipsText = findViewById(R.id.tips_text);
        noteTxt = findViewById(R.id.note_text);
        mGridView2 = findViewById(R.id.gridview2);
        mGridView3 = findViewById(R.id.gridview3);
        mDataList2 = new ArrayList<>();
        mDataList3 = new ArrayList<>();
        // Both tag adapters start on empty lists. setDetailData fills the lists and passes them
        // back through setData.
        mTagAdapter2 = new TagAdapter(this, mDataList2, 1);
        mTagAdapter3 = new TagAdapter(this, mDataList3, 1);
        mGridView2.setAdapter(mTagAdapter2);
        mGridView3.setAdapter(mTagAdapter3);
        exclusiveIcon = findViewById(R.id.exclusive_icon);
        vehicleShowLayout = findViewById(R.id.vehicle_show_layout);
        vehicleShowListView = findViewById(R.id.vehicle_show_lv);
        mSelectData = new ArrayList<>();
        // Starts on an empty list that setDetailData refills for exclusive records.
        vehicleAdapter = new SelectVehicleAdapter(this, mSelectData, 1);
        vehicleShowListView.setAdapter(vehicleAdapter);
        addMoneyShowTxt = findViewById(R.id.add_money_show_txt);
        moneyShowLayout = findViewById(R.id.money_show_layout);
        uploadDetailTxt = findViewById(R.id.upload_detail_txt);
        emptyTxt = findViewById(R.id.empty_txt);
        chooseStaffLayout = findViewById(R.id.choose_staff_layout3);
        supplierLayout = findViewById(R.id.supplier_layout);
        supplierTxt = findViewById(R.id.supplier_txt);
        // 60000 ms ticking every 1000 ms makes a one-minute resend lock on the code button label.
        timeCount = new TimeCount(60000, 1000);
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // The listener is this activity, so fixes arrive in onLocationChanged until onPause or
        // onDestroy stops them.
        mlocationClient.startLocation();
        mErrorLayout = findViewById(R.id.empty_view);
        detailLayout = findViewById(R.id.detail_layout);
        // Tapping the empty layout retries the detail request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
        showBannerImg = findViewById(R.id.show_banner_icon);
        showBannerImg.setOnClickListener(this);
        emptyBannerTxt = findViewById(R.id.empty_banner_txt);
        getDetailData();
    }

    /**
     * Builds a modal prompt that back cannot cancel. The settings button opens the system location
     * settings with GPS_REQUEST_CODE, so onActivityResult checks GPS again on return. A new dialog
     * replaces mDialog on each call.
     */
    private void openGPSSettings() {
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.gpsNotifyMsg)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                                mDialog.dismiss();
                            }
                        }).setCancelable(false)
                .show();
    }

    /**
     * Copies mSourceDetailInfo into the views. Goods states 1 to 4 set the status text. For states
     * 1 and 4 the menu button shows only when the record's broker is the logged-in user; other
     * states keep the visibility set in initView. Most text fields are written only when
     * non-empty, so a later load with an empty field keeps the earlier text.
     */
    private void setDetailData() {
        if (mSourceDetailInfo != null) {
            int statusFlag = mSourceDetailInfo.getGoodsState();
            switch (statusFlag) {
                case 1:
                    stateText.setText("待充值");
                    if (mSourceDetailInfo.getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                        titleRightLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleRightLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Transport state 3 is labelled paused and 2 invalid; any other value shows
                    // plain in-transport text.
                    if (mSourceDetailInfo.getTransportState() == 3) {
                        stateText.setText("运输中(暂停)");
                    } else if (mSourceDetailInfo.getTransportState() == 2) {
                        stateText.setText("运输中(无效)");
                    } else {
                        stateText.setText("运输中");
                    }
                    break;
                case 3:
                    stateText.setText("已完成");
                    break;
                case 4:
                    stateText.setText("已取消");
                    if (mSourceDetailInfo.getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                        titleRightLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleRightLayout.setVisibility(View.GONE);
                    }
                    break;
            }

            // The reward banner shows only for rewarded records: the second image in state 3, the
            // first image in state 2. emptyBannerTxt follows the image's visibility in every
            // branch.
            if (mSourceDetailInfo.getRewardFlag() != 0) {
                if (mSourceDetailInfo.getGoodsState() == 3) {
                    showBannerImg.setImageResource(R.mipmap.jl_banner_icon2);
                    showBannerImg.setVisibility(View.VISIBLE);
                    emptyBannerTxt.setVisibility(View.VISIBLE);
                } else if (mSourceDetailInfo.getGoodsState() == 2) {
                    showBannerImg.setImageResource(R.mipmap.jl_banner_icon);
                    showBannerImg.setVisibility(View.VISIBLE);
                    emptyBannerTxt.setVisibility(View.VISIBLE);
                } else {
                    showBannerImg.setVisibility(View.GONE);
                    emptyBannerTxt.setVisibility(View.GONE);
                }
            } else {
                showBannerImg.setVisibility(View.GONE);
                emptyBannerTxt.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceName())) {
                startPointTxt.setText(mSourceDetailInfo.getStartPlaceName());
            }//起点

            if (!TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceFullName())) {
                startAddTxt.setText(mSourceDetailInfo.getStartPlaceFullName());
            }//起点详细地址

            if (!TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceName())) {
                endPointTxt.setText(mSourceDetailInfo.getEndPlaceName());
            }//终点

            if (!TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceFullName())) {
                endAddTxt.setText(mSourceDetailInfo.getEndPlaceFullName());
            }//终点详细地址

            if (!TextUtils.isEmpty(mSourceDetailInfo.getGoodsNumber())) {
                numTxt.setText(mSourceDetailInfo.getGoodsNumber());
            }//货源编号

            if (!TextUtils.isEmpty(mSourceDetailInfo.getSupplier())) {
                supplierTxt.setText(mSourceDetailInfo.getSupplier());
                supplierLayout.setVisibility(View.VISIBLE);
            } else {
                supplierLayout.setVisibility(View.GONE);
            }//供应商

            if (!TextUtils.isEmpty(mSourceDetailInfo.getOrgName())) {
                orgNameTxt.setText(mSourceDetailInfo.getOrgName());
            }

            // Kept in fields rather than views because only the pay dialog uses them.
            if (!TextUtils.isEmpty(mSourceDetailInfo.getSubsidyTotalMoney())) {
                subsidyTotalMoney = mSourceDetailInfo.getSubsidyTotalMoney();
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getFreightMoney())) {
                freightMoney = mSourceDetailInfo.getFreightMoney();
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getLoadingEndTime())) {
                leastTimeTxt.setText("最晚装货时间 " + mSourceDetailInfo.getLoadingEndTime());
            }//最晚装货时间

            if (!TextUtils.isEmpty(mSourceDetailInfo.getCreateTime())) {
                // createTime must match yyyy-MM-dd HH:mm:ss for the CommonUtil parse, and the
                // parsed date is then formatted for display.
                timeTxt.setText(CommonUtil.getTimeFormatText(CommonUtil.getStringToDate(mSourceDetailInfo.getCreateTime(),
                        "yyyy-MM-dd HH:mm:ss")));
            }

            // Range types other than 1 and 2 leave the previous text.
            if (mSourceDetailInfo.getRangeType() == 1) {
                typeTxt1.setText("按货源地");
            } else if (mSourceDetailInfo.getRangeType() == 2) {
                typeTxt1.setText("按装车员");
            }

            // Exclusive records show the icon and their vehicle teams. The team list is rebuilt
            // into fresh VehicleListBean copies only when the server list is non-null; otherwise
            // the earlier entries stay.
            if (mSourceDetailInfo.getExclusive() == 1) {
                exclusiveIcon.setVisibility(View.VISIBLE);
                vehicleShowLayout.setVisibility(View.VISIBLE);
                vehicleAdapter.setData(mSelectData);
                exclusiveIcon.setImageResource(R.mipmap.exclusive_icon);
                if (mSourceDetailInfo.getVehicleTeamList() != null) {
                    mSelectData.clear();
                    for (int i = 0; i < mSourceDetailInfo.getVehicleTeamList().size(); i++) {
                        VehicleListBean bean = new VehicleListBean();
                        bean.setId(mSourceDetailInfo.getVehicleTeamList().get(i).getId());
                        bean.setVehicleNum(mSourceDetailInfo.getVehicleTeamList().get(i).getVehicleNum());
                        bean.setTeamName(mSourceDetailInfo.getVehicleTeamList().get(i).getTeamName());
                        mSelectData.add(bean);
                    }
                    vehicleAdapter.setData(mSelectData);
                }
            } else {
                exclusiveIcon.setVisibility(View.GONE);
                vehicleShowLayout.setVisibility(View.GONE);
            }

            // The per-vehicle subsidy text is written only when subsidyMoney is non-empty, but the
            // layout shows whenever subsidy is 1.
            if (mSourceDetailInfo.getSubsidy() == 1) {
                moneyShowLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mSourceDetailInfo.getSubsidyMoney())) {
                    addMoneyShowTxt.setText("补贴" + mSourceDetailInfo.getSubsidyMoney() + "元/车");
                }
            } else {
                moneyShowLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getGoodsName())) {
                typeTxt.setText(mSourceDetailInfo.getGoodsName());
            }// 货名

            // Both total and loaded weight must be present, yet the text shows the separate
            // surplus weight field.
            if (!TextUtils.isEmpty(mSourceDetailInfo.getTotalWeight()) && !TextUtils.isEmpty(mSourceDetailInfo.getLoadedWeight())) {
                weightTxt.setText("货物余量" + mSourceDetailInfo.getSurplusWeight() + "吨");
            }// 货物重量、已拉重量

            if (!TextUtils.isEmpty(mSourceDetailInfo.getUnitPrice() + "")) {
                priceTxt.setText(mSourceDetailInfo.getUnitPrice() + "元/吨");
            }// 单价

            if (!TextUtils.isEmpty(mSourceDetailInfo.getFhdwName())) {
                sendTxt.setText(mSourceDetailInfo.getFhdwName());
            }//发货单位

            if (!TextUtils.isEmpty(mSourceDetailInfo.getShdwName())) {
                acceptTxt.setText(mSourceDetailInfo.getShdwName());
            }//收货单位

            if (!TextUtils.isEmpty(mSourceDetailInfo.getLoadingStartTime())) {
                startTimeTxt.setText("开始 " + mSourceDetailInfo.getLoadingStartTime());
            }// 开始时间

            if (!TextUtils.isEmpty(mSourceDetailInfo.getLoadingEndTime())) {
                endTimeTxt.setText("结束 " + mSourceDetailInfo.getLoadingEndTime());
            }// 结束时间

            if (!TextUtils.isEmpty(mSourceDetailInfo.getInfoFee() + "")) {
                unitPriceTxt.setText(mSourceDetailInfo.getInfoFee() + "元/车");
            }// 信息费

            // tagTxt and the auto-weigh hint below both depend on endPlaceAuto being 1.
            if (mSourceDetailInfo.getEndPlaceAuto() == 1) {
                tagTxt.setVisibility(View.VISIBLE);
            } else {
                tagTxt.setVisibility(View.GONE);
            }

            // Oil fee values other than 1 and 2 leave the previous text.
            if (1 == mSourceDetailInfo.getOilFee()) {
                unitTypeTxt.setText("带油票");
            } else if (2 == mSourceDetailInfo.getOilFee()) {
                unitTypeTxt.setText("不带油票");
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getDeductionsInfo())) {
                tipsText.setText(mSourceDetailInfo.getDeductionsInfo());
            }//扣费规则说明

            // Both lists are cleared and rebuilt only when the server list is non-empty, so an
            // empty list keeps the people from an earlier load. The three person fields are copied
            // as they are for every user.
            if (mSourceDetailInfo.getGoodsUsersList() != null && mSourceDetailInfo.getGoodsUsersList().size() > 0) {
                mDataList3.clear();
                mDataList2.clear();
                for (int i = 0; i < mSourceDetailInfo.getGoodsUsersList().size(); i++) {
                    PersonInfo mInfo = null;
                    if (mSourceDetailInfo.getGoodsUsersList().get(i).getType() == 2) {
                        mInfo = new PersonInfo();
                        mInfo.setRealname(mSourceDetailInfo.getGoodsUsersList().get(i).getUserName());
                        mInfo.setUsername(mSourceDetailInfo.getGoodsUsersList().get(i).getUserPhone());
                        mInfo.setId(mSourceDetailInfo.getGoodsUsersList().get(i).getIdX());
                        mDataList2.add(mInfo);
                    } else {
                        mInfo = new PersonInfo();
                        mInfo.setRealname(mSourceDetailInfo.getGoodsUsersList().get(i).getUserName());
                        mInfo.setUsername(mSourceDetailInfo.getGoodsUsersList().get(i).getUserPhone());
                        mInfo.setId(mSourceDetailInfo.getGoodsUsersList().get(i).getIdX());
                        mDataList3.add(mInfo);
                    }
                }
                mTagAdapter3.setData(mDataList3);
                mTagAdapter2.setData(mDataList2);
            }

            if (mSourceDetailInfo.getEndPlaceAuto() == 1) {
                emptyTxt.setVisibility(View.VISIBLE);
                emptyTxt.setText("提示:收货地为自动过磅，无收货员。");
                chooseStaffLayout.setVisibility(View.GONE);
            } else {
                emptyTxt.setVisibility(View.GONE);
                chooseStaffLayout.setVisibility(View.VISIBLE);
            }

            // Runs after the auto-weigh block and writes emptyTxt and chooseStaffLayout in both
            // branches, so its values are the ones left on screen. It also switches the slip label
            // between loading-only and loading-and-unloading.
            if (mSourceDetailInfo.getEndPlaceUploadBd() == 1) {
                emptyTxt.setVisibility(View.VISIBLE);
                emptyTxt.setText("提示:收货地为司机手动上传卸货磅单，无需选择收货员。");
                uploadDetailTxt.setText("装车磅单");
                chooseStaffLayout.setVisibility(View.GONE);
            } else {
                emptyTxt.setVisibility(View.GONE);
                uploadDetailTxt.setText("装卸磅单");
                chooseStaffLayout.setVisibility(View.VISIBLE);
            }

            // bdUpload values other than 0 and 1 leave the previous text.
            if (mSourceDetailInfo.getBdUpload() == 0) {
                uploadTxt.setText("不需上传");
            } else if (mSourceDetailInfo.getBdUpload() == 1) {
                uploadTxt.setText("需上传");
            }

            if (!TextUtils.isEmpty(mSourceDetailInfo.getRemarks())) {
                noteTxt.setText(mSourceDetailInfo.getRemarks());
            } else {
                noteTxt.setText("未填写备注信息");
            }

            // Assigned without an empty check, so freightString and goodId always match the latest
            // record.
            freightString = mSourceDetailInfo.getFreight();
            goodId = mSourceDetailInfo.getId();

            // A smallChange of "10" hides the deduction layout and any other non-empty value shows
            // it. An empty smallChange leaves both the layout and its text unchanged.
            if (!TextUtils.isEmpty(mSourceDetailInfo.getSmallChange())) {
                if ("10".equals(mSourceDetailInfo.getSmallChange())) {
                    costCutLayout.setVisibility(View.GONE);
                } else {
                    costCutLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mSourceDetailInfo.getSmallChangeInfo())) {
                    costCutTxt.setText(mSourceDetailInfo.getSmallChangeInfo());
                }
            }
        }
    }

    /**
     * Creates a new wallet bottom dialog, registers this activity for its four callbacks, shows it
     * under view and dims the window. freight must parse as a double.
     */
    @SuppressLint("InflateParams")
    private void showPayDialog(View view, String freight, String goodsId) {
        mBottomDialog = new CommonWalletBottomDialog(this, 4);
        mBottomDialog.setOnCancelClickListener(this);
        mBottomDialog.setOnConfirmClickListener(this);
        mBottomDialog.setOnShowClickListener(this);
        mBottomDialog.setOnTransferInClickListener(this);
        mBottomDialog.showPop(view);
        backgroundAlpha(0.5f);
        // Mode 0 when the freight exceeds the balance, 1 otherwise. For example, freight "1500"
        // with a balance of 1000.0 gives 0, and freight "800" gives 1.
        if (Double.parseDouble(freight) > availableBalance) {
            mBottomDialog.setData(freight, availableBalance, freightMoney, subsidyTotalMoney, 0);
        } else {
            mBottomDialog.setData(freight, availableBalance, freightMoney, subsidyTotalMoney, 1);
        }
    }

    /**
     * Builds a new code dialog on each call and sets isPayDialog so its confirm goes to doPayData.
     * The amount line formats freightString through CommonUtil.formatMoney. The phone line passes
     * the username through CommonUtil.getPhone. Touching outside does not close it.
     */
    private void showPhoneCodeDialog() {
        isPayDialog = true;
        phoneCodeDialog = new CommonAlertDialog(this, 19);
        phoneCodeDialog.setOnCancelClickListener(this);
        phoneCodeDialog.setOnGetCodeClickListener(this);
        phoneCodeDialog.setOnConfirmParmerClickListener(this, "");
        phoneCodeDialog.setCodeContent("¥" + CommonUtil.formatMoney(freightString) + "元", "验证码已发送至" + CommonUtil.getPhone(LoginManager.getUserInfo().getUsername()), 3);
        phoneCodeDialog.show();
        phoneCodeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates a new focusable, full-width menu below the title button. The goods state picks one
     * of four groups. In state 2 the items are trimmed further for users who are not the broker
     * and for transport state 2. All items route to onClick, and dismissing the window restores
     * opacity.
     */
    @SuppressLint("InflateParams")
    private void showPopWindow(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.source_detail_dialog, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        mPopupWindow.showAsDropDown(titleRightLayout);
        mPopupWindow.update();
        topLayout = popView.findViewById(R.id.top_layout);
        baseLayout = popView.findViewById(R.id.base_layout);
        popLayout1 = popView.findViewById(R.id.layout1);
        popLayout2 = popView.findViewById(R.id.layout2);
        popLayout3 = popView.findViewById(R.id.layout3);
        popLayout4 = popView.findViewById(R.id.layout4);

        TextView closeText = popView.findViewById(R.id.close_text);//关闭货源
        TextView stopText = popView.findViewById(R.id.stop_text);//暂停或恢复
        TextView orderText = popView.findViewById(R.id.order_text);
        TextView adjustText = popView.findViewById(R.id.adjust_text);
        TextView costText = popView.findViewById(R.id.cost_text);
        TextView paidanText = popView.findViewById(R.id.paidan_text);
        TextView sendText = popView.findViewById(R.id.send_text);
        TextView sourceText = popView.findViewById(R.id.source_text);
        TextView payText = popView.findViewById(R.id.pay_text);
        TextView changeText = popView.findViewById(R.id.change_text);
        // These three listeners are set before the state switch. The other items get theirs after
        // it, but since the window shows before any tap can arrive, the order does not change
        // behaviour.
        sourceText.setOnClickListener(this);
        payText.setOnClickListener(this);
        changeText.setOnClickListener(this);

        ImageView completeLine = popView.findViewById(R.id.complete_line);
        TextView completeSendText = popView.findViewById(R.id.complete_send_txt);
        completeSendText.setOnClickListener(this);
        TextView completeRecordText = popView.findViewById(R.id.complete_record_txt);
        completeRecordText.setOnClickListener(this);
        TextView cancelSendText = popView.findViewById(R.id.cancel_send_txt);
        cancelSendText.setOnClickListener(this);
        ImageView line1 = popView.findViewById(R.id.line1);
        ImageView line2 = popView.findViewById(R.id.line2);
        ImageView line3 = popView.findViewById(R.id.line3);
        ImageView line4 = popView.findViewById(R.id.line4);
        ImageView line5 = popView.findViewById(R.id.line5);
        ImageView line6 = popView.findViewById(R.id.line6);
        ImageView line7 = popView.findViewById(R.id.line7);
        ImageView line8 = popView.findViewById(R.id.line8);

        if (mSourceDetailInfo != null) {
            int type = mSourceDetailInfo.getGoodsState();
            switch (type) {
                case 1:
                    popLayout2.setVisibility(View.VISIBLE);
                    popLayout1.setVisibility(View.GONE);
                    popLayout3.setVisibility(View.GONE);
                    popLayout4.setVisibility(View.GONE);
                    break;
                case 2:
                    popLayout2.setVisibility(View.GONE);
                    popLayout1.setVisibility(View.GONE);
                    popLayout3.setVisibility(View.GONE);
                    popLayout4.setVisibility(View.VISIBLE);
                    // Users other than the record's broker keep pause/resume, order records,
                    // paidan and the change_text entry, and lose close, adjust, cost, send, source
                    // time and pay. The broker instead loses only the change_text entry and its
                    // line.
                    if (!mSourceDetailInfo.getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                        closeText.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        stopText.setVisibility(View.VISIBLE);
                        adjustText.setVisibility(View.GONE);
                        costText.setVisibility(View.GONE);
                        sendText.setVisibility(View.GONE);
                        line2.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        line5.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.GONE);
                        sendText.setVisibility(View.GONE);
                        orderText.setVisibility(View.VISIBLE);
                        paidanText.setVisibility(View.VISIBLE);
                        sourceText.setVisibility(View.GONE);
                        line7.setVisibility(View.GONE);
                        payText.setVisibility(View.GONE);
                        line8.setVisibility(View.VISIBLE);
                        changeText.setVisibility(View.VISIBLE);
                    } else {
                        line8.setVisibility(View.GONE);
                        changeText.setVisibility(View.GONE);
                    }
                    // The label uses the same transport-state test that onClick uses to choose
                    // between resume and suspend.
                    stopText.setText(mSourceDetailInfo.getTransportState() == 3 ? "恢复货源" : "暂停货源");
                    // Transport state 2, labelled invalid, hides cost, source time, pause/resume
                    // and close for every user, on top of the trimming above.
                    if (mSourceDetailInfo.getTransportState() == 2) {
                        costText.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        line6.setVisibility(View.GONE);
                        sourceText.setVisibility(View.GONE);
                        stopText.setVisibility(View.GONE);
                        closeText.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    popLayout2.setVisibility(View.GONE);
                    popLayout1.setVisibility(View.VISIBLE);
                    popLayout3.setVisibility(View.GONE);
                    popLayout4.setVisibility(View.GONE);
                    // Only the broker sees the send item in the completed group.
                    if (mSourceDetailInfo.getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                        completeSendText.setVisibility(View.VISIBLE);
                        completeLine.setVisibility(View.VISIBLE);
                    } else {
                        completeSendText.setVisibility(View.GONE);
                        completeLine.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    popLayout2.setVisibility(View.GONE);
                    popLayout1.setVisibility(View.GONE);
                    popLayout3.setVisibility(View.VISIBLE);
                    popLayout4.setVisibility(View.GONE);
                    // Only the broker sees the send item in the cancelled group.
                    if (mSourceDetailInfo.getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                        sendText.setVisibility(View.VISIBLE);
                    } else {
                        sendText.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        TextView pop2SourceText = popView.findViewById(R.id.pop2_source_text);
        TextView pop2ChargeText = popView.findViewById(R.id.pop2_charge_text);
        TextView pop2CancelText = popView.findViewById(R.id.pop2_cancel_text);
        pop2ChargeText.setOnClickListener(this);
        pop2SourceText.setOnClickListener(this);
        pop2CancelText.setOnClickListener(this);

        closeText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        orderText.setOnClickListener(this);
        adjustText.setOnClickListener(this);
        costText.setOnClickListener(this);
        paidanText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        baseLayout.setOnClickListener(this);

        // Any dismissal restores full opacity, including one that skips the onClick path.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Drives the resend label on phoneCodeDialog. Each tick shows whole seconds left, and integer
     * division truncates, so 59999 ms shows 59s. On finish the label changes to the resend prompt.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            phoneCodeDialog.setCodeTxt("重新获取验证码");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

            phoneCodeDialog.setCodeTxt((millisUntilFinished / 1000) + "s后重新获取");
        }
    }
}
