/*
 * Drives one confirmation screen for an order in one of three stages picked by the orderState
 * extra: 100 for dispatch, 200 for loading and 300 for unloading. initView reads the extras, shows
 * the matching inputs and registers this activity as text watcher and click handler. Each edit and
 * each returned picture or price re-runs checkAllInput, which enables the confirm button once the
 * stage's inputs are filled. Confirm validates the weights, runs a warning request through
 * jumpData for stages 100 and 200, then posts the form in doSubmitData. After a dispatch submit,
 * showCodeImg polls the driver's scan state until the driver confirms or returns the order.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AgentScanOrderInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.bean.JumpBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CameraHelper;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 派单/装车/卸车确认页
 */
public class OrderConfirmActivity extends BaseActivity implements TextWatcher,
        CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmer1ClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener, CommonBottomDialog.OnCancelClickListener {

    // 订单编号/车牌号
    private TextView orderNumTxt, car_txt;
    // 装车毛重/净重输入
    private EditText zcWeightEdit1, zcWeightEdit2;
    // 卸车毛重/净重输入
    private EditText xcWeightEdit1, xcWeightEdit2;
    // 提煤单号
    private EditText tmEditTxt;
    // 油费输入
    private EditText priceEdit;
    // 车次文本
    private TextView num1Text, num2Text, num3Text;
    /**
     * Shows the entry time picked in the time dialog; in stage 300 its text, when not empty, is
     * posted as entryTime.
     */
    private TextView timeTxt;

    private LinearLayout num3Layout, xcLayout, zcLayout;
    // 单价
    private TextView unitPriceTxt, unloadUnpriceTxt;
    // 检查
    private TextView checkTxt;
    // 确定
    private TextView confirmTxt;
    // 运费单价文字
    private TextView yunfenText;
    /**
     * Holds the oil fee input; stage 200 hides it when the order's oil fee mode is 2.
     */
    private LinearLayout oilLayout;
    /**
     * Shown for stages 200 and 300 and hidden for stage 100.
     */
    private ImageView lineImg2;

    // 传过来的订单id
    private String orderid = "";
    // 所处状态
    private int orderState = 0;
    // 请求地址
    private String optionUrl = "";
    // 请求的价格
    private String priceString = "";

    // 订单信息
    private AgentScanOrderInfo orderInfo;


    /**
     * This and the photo and picture texts come from the popup inflated in showPopWindow, so their
     * clicks only occur while the popup exists.
     */
    private TextView cancelText;
    // 进行操作的popwindow
    private PopupWindow popupWindow;

    private Uri mCutUri;
    private ImageView picImage, tipsImg, poundUnloadImg;
    private TextView photoText, pictureText, tipsTxt;
    private TextView choiceText1, choiceText2;
    private ImageView choiceImg1, choiceImg2;
    private LinearLayout choiceLayout1, choiceLayout2;

    private RelativeLayout choosePicLayout, choosePicUnloadLayout;
    private LinearLayout flagLayout, flagUnLoadLayout;

    /**
     * Not read or written anywhere in this class.
     */
    private Bitmap poundBitmap;

    // 磅单文件
    private File poundFile = null;


    // 请求码
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;

    // 未授予的权限
    private List<String> mPermissionList = new ArrayList<>();

    // 拍照标识
    private int cameraCode = 2000;

    // 图片选择标识
    private int picChooseCode = 2001;

    private RelativeLayout chooseTimeLayout, choosePriceLayout;

    /**
     * Kept as a field so the time picker's cancel listener can dismiss the same instance it was
     * created on.
     */
    private CommonAlertDialog mAlertDialog;
    private CommonBottomDialog mBottomDialog;

    /**
     * Oil fee text read at confirm time; it is posted as oilMoney only when the order's oil fee
     * mode is 1, otherwise "0" is sent.
     */
    private String oilString = "0";

    //装车毛重
    private String zcString1 = "";
    //装车净重
    private String zcString2 = "";
    //卸车毛重
    private String xcString1 = "";
    //卸车净重
    private String xcString2 = "";
    //是否需要上传磅单图片
    private boolean isShowPound = false;

    //car类型
    private String xcType = "zx";

    /**
     * Passed to ChooseCostActivity so the reference prices it offers belong to this order's goods.
     */
    private String goodsId = "";

    private String tmNumber;

    /**
     * Parsed from the picked date and time in the time dialog; only the displayed text in timeTxt
     * is sent to the server.
     */
    private long startTime = 0;
    private String second = "";

    //定时器
    private CountDownTimer mTimer;

    //选取的磅单图片Uri
    private Uri picUri;
    /**
     * Holds the Uri that CameraHelper.takePicture returns before the camera opens, or the gallery
     * Uri; onActivityResult reads it when the camera reports success.
     */
    private Uri temp;

    //司机扫码返回数据
    private DriverCodeScanInfo mScanInfo;

    /**
     * Starts this screen with only the order id and stage as extras, then applies a fade
     * transition.
     */
    public static void startAction(Activity activity, String orderid, int orderState) {
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("orderState", orderState);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_layout);
        // The activity is registered with AppManager in both lists, so a successful cancel in
        // doCancelData can close it together with the rest of the stack.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * 监听检查输入框是否已经输入完成
     */
    private void checkAllInput() {
        // Each stage enables confirm only when its required inputs are non-empty. Stage 100 needs
        // the unit price text, plus the oil fee when the oil fee mode is not 2. Stage 200 needs
        // gross and net weight, unit price and coal slip number, the oil fee when the mode is 1,
        // and the pound file when isShowPound is set. Stage 300 needs both unloading weights plus
        // the pound file when required. It reads orderInfo in stages 100 and 200, so it must only
        // run after initView has loaded it.
        switch (orderState) {
            case 100:
                if (orderInfo.getOilFee() == 2) {
                    if (!TextUtils.isEmpty(unitPriceTxt.getText().toString())) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(priceEdit.getText().toString().trim()) && !TextUtils.isEmpty(unitPriceTxt.getText().toString())) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                }
                break;
            case 200:
                if (!isShowPound) {
                    if (!TextUtils.isEmpty(zcWeightEdit1.getText().toString().trim()) && !TextUtils.isEmpty(zcWeightEdit2.getText().toString()) && !TextUtils.isEmpty(unitPriceTxt.getText().toString()) && !TextUtils.isEmpty(tmEditTxt.getText().toString()) && !(orderInfo.getOilFee() == 1 && TextUtils.isEmpty(priceEdit.getText().toString().trim()))) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(zcWeightEdit1.getText().toString().trim()) && !TextUtils.isEmpty(zcWeightEdit2.getText().toString()) && !TextUtils.isEmpty(unitPriceTxt.getText().toString()) && poundFile != null && !TextUtils.isEmpty(tmEditTxt.getText().toString()) && !(orderInfo.getOilFee() == 1 && TextUtils.isEmpty(priceEdit.getText().toString().trim()))) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                }
                break;
            case 300:
                if (!isShowPound) {
                    if (!TextUtils.isEmpty(xcWeightEdit1.getText().toString().trim()) && !TextUtils.isEmpty(xcWeightEdit2.getText().toString())) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(xcWeightEdit1.getText().toString().trim()) && !TextUtils.isEmpty(xcWeightEdit2.getText().toString()) && poundFile != null) {
                        confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
                        confirmTxt.setEnabled(true);
                    } else {
                        confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                        confirmTxt.setEnabled(false);
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Price picker result: the label gets the "元/吨" suffix and priceString gets the bare
        // value, so the display and the posted unitPrice stay in step.
        if (requestCode == 3006 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            unitPriceTxt.setText(data.getStringExtra("result") + "元/吨");
            priceString = data.getStringExtra("result");
        } else if (requestCode == cameraCode) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (temp != null) {
                picUri = temp;
                // The bitmap is compressed and written to a file for upload, while a separately
                // compressed bitmap is shown in the preview of whichever stage is active.
                poundFile = BitmapHelper.getFileByCompressedBitmap(OrderConfirmActivity.this, BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, picUri));
                if (orderState == 200) {
                    picImage.setImageBitmap(BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, temp));
                } else if (orderState == 300) {
                    poundUnloadImg.setImageBitmap(BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, temp));
                }
            } else {
                if (orderState == 200 || orderState == 300) {
                    poundFile = null;
                }
            }
        } else if (requestCode == picChooseCode) {//图库选取完成
            if (data != null && data.getData() != null) {
                temp = data.getData();
                picUri = temp;
                if (orderState == 200) {
                    picImage.setImageBitmap(BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, temp));
                } else if (orderState == 300) {
                    poundUnloadImg.setImageBitmap(BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, temp));
                }
                poundFile = BitmapHelper.getFileByCompressedBitmap(OrderConfirmActivity.this, BitmapHelper.getCompressedBitmap(OrderConfirmActivity.this, picUri));
            } else {
                if (orderState == 200 || orderState == 300) {
                    poundFile = null;
                }
            }
        } else {
            // Unrelated request codes leave without re-checking, so only price and image results
            // change the confirm button's state.
            return;
        }
        // A new price or image can complete or break the stage's required inputs, so the button
        // state is refreshed.
        checkAllInput();
    }

    /**
     * Asks the server for a warning before submitting. Stage 100 queries by goods id and stage 200
     * by order id plus the captured loading net weight, so zcString2 must be set by the confirm
     * tap first. The parameter shadows the field of the same name; callers pass the current stage.
     */
    private void jumpData(final int orderState) {
        LoadingDialog.showDialogForLoading(this, "", true);
        // The loading dialog is shown before the network check so the same cancel call covers both
        // the offline exit and the response.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        String url = "";
        //首次预警
        if (orderState == 100) {
            params.addFormDataPart("goodsId", orderInfo.getGoodsId());
            url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/goods/first/warning";
        } else if (orderState == 200) {//按装车净重二次预警
            params.addFormDataPart("orderId", orderInfo.getOrderId());
            params.addFormDataPart("sendNetWeight", zcString2);
            url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/second/warning";
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        // On a 200 reply the JSON value decides the next step. In stage 100, "3" submits at once,
        // while "1" and "2" open dialog type 25 with the visible option set to that number. In
        // stage 200, "false" submits and "true" opens dialog type 27. Any other or empty value
        // ends quietly after the loading dialog has closed.
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    JumpBean mInfo = new Gson().fromJson(t, JumpBean.class);
                    CommonAlertDialog mDialog = null;
                    if (mInfo != null && orderState == 100) {
                        if (TextUtils.isEmpty(mInfo.getValue())) {
                            return;
                        } else if ("3".equals(mInfo.getValue())) {
                            doSubmitData();
                            return;
                        } else if ("1".equals(mInfo.getValue())) {
                            mDialog = new CommonAlertDialog(OrderConfirmActivity.this, 25);
                            mDialog.setOnConfirmParmerClickListener(OrderConfirmActivity.this, "1");
                            mDialog.setOnConfirmParmer1ClickListener(OrderConfirmActivity.this, "2");
                            mDialog.setOrderVisiable(1);
                        } else if ("2".equals(mInfo.getValue())) {
                            mDialog = new CommonAlertDialog(OrderConfirmActivity.this, 25);
                            mDialog.setOnConfirmParmerClickListener(OrderConfirmActivity.this, "1");
                            mDialog.setOnConfirmParmer1ClickListener(OrderConfirmActivity.this, "2");
                            mDialog.setOrderVisiable(2);
                        } else {
                            return;
                        }
                    } else if (mInfo != null && orderState == 200) {
                        if ("false".equals(mInfo.getValue())) {
                            doSubmitData();
                            return;
                        } else if ("true".equals(mInfo.getValue())) {
                            mDialog = new CommonAlertDialog(OrderConfirmActivity.this, 27);
                            mDialog.setOnConfirmParmerClickListener(OrderConfirmActivity.this, "3");
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    // Reached only when one of the branches above built a dialog; every other path
                    // returns first, so mDialog is not null here.
                    mDialog.setOnCancelClickListener(OrderConfirmActivity.this);
                    mDialog.show();
                }
            }

            @Override
            public void onLogicFailure(int error, String msg) {
                super.onLogicFailure(error, msg);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 failure with a body is parsed, and its message is shown as a toast;
                // other failures show nothing beyond what the base callback does.
                if (!TextUtils.isEmpty(msg) && error == 400) {
                    BaseResult mInfo = new Gson().fromJson(msg, BaseResult.class);
                    if (mInfo != null && !TextUtils.isEmpty(mInfo.getMessage())) {
                        ToastUtil.showShort(mInfo.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Posts an order cancellation with the given reason; on success it closes this screen and
     * every activity tracked by AppManager, then shows a toast.
     */
    private void doCancelData(String orderid, String reason) {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderid);
        params.addFormDataPart("reason", reason);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/cancel", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    finish();
                    AppManager.getAppManager().finishAllActivity();
                    ToastUtil.showShort("取消成功");
                }
            }

            @Override
            public void onLogicFailure(int error, String msg) {
                super.onLogicFailure(error, msg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(msg) && error == 400) {
                    BaseResult mInfo = new Gson().fromJson(msg, BaseResult.class);
                    if (mInfo != null && !TextUtils.isEmpty(mInfo.getMessage())) {
                        ToastUtil.showShort(mInfo.getMessage());
                    }
                }
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        orderid = getIntent().getStringExtra("orderid");
        orderState = getIntent().getIntExtra("orderState", 0);
        // Only here is orderInfo read, from the "orderInfo" extra; startAction does not put that
        // extra, so callers that need the order details must add it themselves.
        orderInfo = (AgentScanOrderInfo) getIntent().getSerializableExtra("orderInfo");

        zcLayout = findViewById(R.id.zc_layout);
        xcLayout = findViewById(R.id.xc_layout);
        zcWeightEdit1 = findViewById(R.id.zc_edit1);
        zcWeightEdit2 = findViewById(R.id.zc_edit2);
        xcWeightEdit1 = findViewById(R.id.xc_edit1);
        xcWeightEdit2 = findViewById(R.id.xc_edit2);

        zcWeightEdit1.addTextChangedListener(this);
        zcWeightEdit2.addTextChangedListener(this);
        xcWeightEdit1.addTextChangedListener(this);
        xcWeightEdit2.addTextChangedListener(this);

        // The weight and oil fee edits share the two-decimal filter below; the coal slip number
        // edit gets a watcher but no filter.
        zcWeightEdit1.setFilters(new InputFilter[]{lengthFilter});
        zcWeightEdit2.setFilters(new InputFilter[]{lengthFilter});
        xcWeightEdit1.setFilters(new InputFilter[]{lengthFilter});
        xcWeightEdit2.setFilters(new InputFilter[]{lengthFilter});


        tmEditTxt = findViewById(R.id.mei_edit1);
        tmEditTxt.addTextChangedListener(this);

        priceEdit = findViewById(R.id.price_edit);
        priceEdit.setFilters(new InputFilter[]{lengthFilter});
        num3Layout = findViewById(R.id.num3_layout);
        orderNumTxt = findViewById(R.id.order_txt);

        choosePriceLayout = findViewById(R.id.choose_price_layout);
        choosePriceLayout.setOnClickListener(this);

        unitPriceTxt = findViewById(R.id.unit_price_text);

        checkTxt = findViewById(R.id.check_text);

        confirmTxt = findViewById(R.id.confirm_text);
        lineImg2 = findViewById(R.id.line_img2);

        num1Text = findViewById(R.id.num_text1);
        num2Text = findViewById(R.id.num_text2);
        num3Text = findViewById(R.id.num_text3);
        yunfenText = findViewById(R.id.yunfei_txt);
        car_txt = findViewById(R.id.car_txt);
        oilLayout = findViewById(R.id.oil_layout);

        choosePicLayout = findViewById(R.id.choose_pic_layout);
        choosePicLayout.setOnClickListener(this);
        flagLayout = findViewById(R.id.flag_layout);
        picImage = findViewById(R.id.pound_img);

        choosePicUnloadLayout = findViewById(R.id.choose_pic_unload_layout);
        choosePicUnloadLayout.setOnClickListener(this);
        flagUnLoadLayout = findViewById(R.id.flag_unload_layout);
        poundUnloadImg = findViewById(R.id.pound_unload_img);
        unloadUnpriceTxt = findViewById(R.id.unload_unitprice_txt);

        choiceLayout1 = findViewById(R.id.choice_layout1);
        choiceLayout2 = findViewById(R.id.choice_layout2);
        choiceImg1 = findViewById(R.id.choice_img1);
        choiceImg2 = findViewById(R.id.choice_img2);
        choiceLayout1.setOnClickListener(this);
        choiceLayout2.setOnClickListener(this);

        choiceText1 = findViewById(R.id.choice_text1);
        choiceText2 = findViewById(R.id.choice_text2);

        priceEdit.addTextChangedListener(this);
        confirmTxt.setOnClickListener(this);
        checkTxt.setOnClickListener(this);

        chooseTimeLayout = findViewById(R.id.choose_time_layout);
        timeTxt = findViewById(R.id.time_txt);
        chooseTimeLayout.setOnClickListener(this);

        // Sets up the stage: titles, which weight block is visible and the starting unit price.
        // Stage 100 calls checkAllInput at once because its price label is already filled, whereas
        // the other stages wait for the first edit.
        switch (orderState) {
            case 100:
                titleCenterText.setText("派单确认");
                confirmTxt.setText("派单确认");

                zcLayout.setVisibility(View.GONE);
                xcLayout.setVisibility(View.GONE);
                yunfenText.setVisibility(View.GONE);
                unitPriceTxt.setText(orderInfo.getScanUnitPrice() + "元/吨");
                priceString = String.valueOf(orderInfo.getScanUnitPrice());

                lineImg2.setVisibility(View.GONE);
                num3Layout.setVisibility(View.GONE);
                num3Text.setVisibility(View.GONE);
                checkAllInput();
                break;
            case 200:
                titleCenterText.setText("装车确认");
                confirmTxt.setText("装车确认");

                zcLayout.setVisibility(View.VISIBLE);
                xcLayout.setVisibility(View.GONE);
                yunfenText.setVisibility(View.GONE);
                lineImg2.setVisibility(View.VISIBLE);
                choosePriceLayout.setVisibility(View.VISIBLE);
                // Oil fee mode 2 hides the oil input; checkAllInput and doSubmitData follow the
                // same mode, requiring and sending the oil fee only for mode 1.
                if (orderInfo.getOilFee() == 2) {
                    oilLayout.setVisibility(View.GONE);
                } else {
                    oilLayout.setVisibility(View.VISIBLE);
                }
                unitPriceTxt.setText(orderInfo.getOrderUnitPrice() + "元/吨");
                priceString = String.valueOf(orderInfo.getOrderUnitPrice());
                num3Layout.setVisibility(View.VISIBLE);
                num3Text.setVisibility(View.VISIBLE);
                // Preselects the vehicle type from the order. "pb" highlights the first choice and
                // "zx" the second; a missing or unknown type falls back to "zx" without changing
                // the highlight.
                if (!TextUtils.isEmpty(orderInfo.getXcType())) {
                    if ("pb".equals(orderInfo.getXcType())) {
                        choiceImg1.setVisibility(View.VISIBLE);
                        choiceImg2.setVisibility(View.GONE);
                        choiceLayout1.setBackgroundResource(R.drawable.common_btn_empty_shape);
                        choiceLayout2.setBackgroundResource(R.drawable.common_edit_shape);
                        choiceText1.setTextColor(getResources().getColor(R.color.common_2D80FF));
                        choiceText2.setTextColor(getResources().getColor(R.color.common_7E848B));
                        xcType = "pb";
                    } else if ("zx".equals(orderInfo.getXcType())) {
                        choiceImg2.setVisibility(View.VISIBLE);
                        choiceImg1.setVisibility(View.GONE);
                        choiceLayout2.setBackgroundResource(R.drawable.common_btn_empty_shape);
                        choiceLayout1.setBackgroundResource(R.drawable.common_edit_shape);
                        choiceText2.setTextColor(getResources().getColor(R.color.common_2D80FF));
                        choiceText1.setTextColor(getResources().getColor(R.color.common_7E848B));
                        xcType = "zx";
                    } else {
                        xcType = "zx";
                    }
                } else {
                    xcType = "zx";
                }
                break;
            case 300:
                titleCenterText.setText("卸车确认");
                confirmTxt.setText("卸车确认");

                zcLayout.setVisibility(View.GONE);
                xcLayout.setVisibility(View.VISIBLE);
                yunfenText.setVisibility(View.VISIBLE);
                lineImg2.setVisibility(View.VISIBLE);
                num3Layout.setVisibility(View.VISIBLE);
                num3Text.setVisibility(View.VISIBLE);
                break;
        }
        if (orderInfo != null) {
            // Each trip count falls back to "0车" when the order gives an empty value, so the
            // labels never show a bare suffix.
            num1Text.setText(!TextUtils.isEmpty(orderInfo.getWpdNum()) ? orderInfo.getWpdNum() + "车" : "0车");
            num2Text.setText(!TextUtils.isEmpty(orderInfo.getWzcNum()) ? orderInfo.getWzcNum() + "车" : "0车");
            num3Text.setText(!TextUtils.isEmpty(orderInfo.getWxcNum()) ? orderInfo.getWxcNum() + "车" : "0车");
            if (!TextUtils.isEmpty(orderInfo.getOrderNumber())) {
                orderNumTxt.setText("订单编号 " + orderInfo.getOrderNumber());
            }
            if (!TextUtils.isEmpty(orderInfo.getScanVehicleNumber())) {
                car_txt.setText(orderInfo.getScanVehicleNumber());
            }

            car_txt.getPaint().setFakeBoldText(true);

            if (!TextUtils.isEmpty(orderInfo.getScanUnitPrice() + "")) {
                yunfenText.setText("运费单价 " + orderInfo.getScanUnitPrice() + "元");
                unloadUnpriceTxt.setText(orderInfo.getScanUnitPrice() + "元/吨");
            }
            goodsId = orderInfo.getGoodsId();
        }
        // The upload flag decides both the visibility of the pound pickers and whether
        // checkAllInput and doSubmitData require and send the pound file.
        if (orderInfo != null) {
            if (orderInfo.getBdUpload() == 0) {
                isShowPound = false;
                choosePicLayout.setVisibility(View.GONE);
                choosePicUnloadLayout.setVisibility(View.GONE);
            } else if (orderInfo.getBdUpload() == 1) {
                isShowPound = true;
                choosePicLayout.setVisibility(View.VISIBLE);
                choosePicUnloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Every watched edit re-runs the stage check after each change, which keeps the confirm button
     * in sync with the inputs.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        checkAllInput();
    }

    /**
     * Limits input to two decimals by looking at the text already in the field. With "12.3" the
     * part after the dot has 1 digit, so diff = 1 + 1 - 2 = 0 and the input passes. With "12.34",
     * diff = 1, and typing "5" is trimmed to an empty sequence and rejected. Only digits already
     * after the dot are counted, and the caret position is not considered.
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Deletions arrive as an empty source; returning null accepts them unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 2;// 这里2代表保留两位小数
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value: white from API 23 upward and the darker color below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return this.getResources().getColor(R.color.common_ffffff);
        } else {
            return this.getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm;
        switch (view.getId()) {
            case R.id.check_text://检查按钮
                // The screen is dimmed and the keyboard hidden before the bottom check dialog
                // opens; its cancel callback restores full alpha.
                backgroundAlpha(0.5f);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
                imm.hideSoftInputFromWindow(checkTxt.getWindowToken(), 0);
                CommonBottomDialog mBottomDialog = new CommonBottomDialog(this, 5, orderInfo);
                mBottomDialog.setOnCancelClickListener(this);
                mBottomDialog.showPop(checkTxt);
                break;
            // The two choice buttons are exclusive: each shows its own tick, gives itself the
            // highlighted background and text color, and resets the other. The first sets xcType
            // to "pb" and the second to "zx".
            case R.id.choice_layout1:
                choiceImg1.setVisibility(View.VISIBLE);
                choiceImg2.setVisibility(View.GONE);
                choiceLayout1.setBackgroundResource(R.drawable.common_btn_empty_shape);
                choiceLayout2.setBackgroundResource(R.drawable.common_edit_shape);
                choiceText1.setTextColor(getResources().getColor(R.color.common_2D80FF));
                choiceText2.setTextColor(getResources().getColor(R.color.common_7E848B));
                xcType = "pb";
                break;
            case R.id.choice_layout2:
                choiceImg2.setVisibility(View.VISIBLE);
                choiceImg1.setVisibility(View.GONE);
                choiceLayout2.setBackgroundResource(R.drawable.common_btn_empty_shape);
                choiceLayout1.setBackgroundResource(R.drawable.common_edit_shape);
                choiceText2.setTextColor(getResources().getColor(R.color.common_2D80FF));
                choiceText1.setTextColor(getResources().getColor(R.color.common_7E848B));
                xcType = "zx";
                break;
            // Both pick areas open the same popup; onActivityResult later routes the image to the
            // preview of the current stage.
            case R.id.choose_pic_layout://选择照片
            case R.id.choose_pic_unload_layout://选择照片
                showPopWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.choose_price_layout://参考运费
                Intent intent = new Intent(this, ChooseCostActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivityForResult(intent, 3006);
                break;
            case R.id.photo_text://相机拍照
                // Collects the storage permissions not yet granted. If none are missing, the
                // camera opens and its output Uri is kept in temp. Otherwise the missing ones are
                // requested with code 11 and no camera is opened on this tap. The popup closes in
                // both cases.
                mPermissionList.clear();
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) { //存储
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                    temp = CameraHelper.takePicture(this, 2, cameraCode, 1);
                } else {//请求权限方法
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(this, permissions, 11);
                }
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.picture_text://手机相册
                // Opens the gallery filtered to images; the chosen Uri comes back under
                // picChooseCode.
                Intent i1 = new Intent(Intent.ACTION_PICK, null);
                i1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i1, picChooseCode);
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.cancel_text://取消
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.choose_time_layout://选择进场时间
                mAlertDialog = new CommonAlertDialog(this, 6);
                mAlertDialog.setTitleText("请选择时间");
                mAlertDialog.setOnDateListener(new CommonAlertDialog.OnDateListener() {
                    @Override
                    public void onDateListener(CommonAlertDialog mDialog, String year, String month, String day, String hour, String min) {
                        // Hour and minute are zero-padded and the seconds come from the current
                        // clock. For example, hour "9", minute "5" and current second 7 give the
                        // time part " 09:05:07" after the picked date, in the "yyyy-MM-dd
                        // HH:mm:ss" format that is parsed.
                        if (Integer.valueOf(hour) < 10) {
                            hour = "0" + hour;
                        }
                        if (Integer.valueOf(min) < 10) {
                            min = "0" + min;
                        }
                        Calendar ca = Calendar.getInstance();
                        if (ca.get(Calendar.SECOND) < 10) {
                            second = "0" + ca.get(Calendar.SECOND);
                        } else {
                            second = ca.get(Calendar.SECOND) + "";
                        }
                        startTime = CommonUtil.getStringToDate(mDialog.getDate() + " " + hour + ":" + min + ":" + second, "yyyy-MM-dd HH:mm:ss");
                        timeTxt.setText(mDialog.getDate() + " " + hour + ":" + min + ":" + second);
                        mDialog.dismiss();
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog mDialog) {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
            case R.id.confirm_text://确定按钮
                // The current inputs are copied into fields here, because jumpData and
                // doSubmitData read those copies later, possibly after a dialog round trip.
                oilString = priceEdit.getText().toString().trim();
                zcString1 = zcWeightEdit1.getText().toString().trim();
                zcString2 = zcWeightEdit2.getText().toString().trim();
                xcString1 = xcWeightEdit1.getEditableText().toString().trim();
                xcString2 = xcWeightEdit2.getEditableText().toString().trim();
                tmNumber = tmEditTxt.getText().toString().trim();
                // Stage 200 checks run in order: vehicle type set, coal slip number of at least 5
                // characters, and net weight below 100. A net weight outside 30 to 40 opens the
                // confirmation dialog instead of continuing. For example, 28.5 asks for
                // confirmation, 35 goes on to the warning request and 120 is rejected.
                if (orderState == 200) {
                    if (TextUtils.isEmpty(xcType)) {
                        ToastUtil.showShort("请选择车辆类型");
                        return;
                    }
                    if (tmNumber.length() < 5) {
                        ToastUtil.showShort("请输入正确的提煤单号");
                        return;
                    }
                    if (Double.parseDouble(zcString2) >= 100) {
                        ToastUtil.showShort("你输入的货物净重数据异常");
                        return;
                    }
                    if (Double.parseDouble(zcString2) < 30 || Double.parseDouble(zcString2) > 40) {
                        showDialog(zcString2);
                        return;
                    }
                } else if (orderState == 300) {
                    // Stage 300 uses the same net weight limits on the unloading weight, without
                    // the vehicle type or slip number checks.
                    if (Double.parseDouble(xcString2) >= 100) {
                        ToastUtil.showShort("你输入的货物净重数据异常");
                        return;
                    }
                    if (Double.parseDouble(xcString2) < 30 || Double.parseDouble(xcString2) > 40) {
                        showDialog(xcString2);
                        return;
                    }
                }
                // Dispatch and loading go through the warning request first; unloading submits
                // directly.
                if (orderState == 100) {
                    jumpData(100);
                } else if (orderState == 200) {
                    jumpData(200);
                } else {
                    doSubmitData();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交数据
     */
    private void doSubmitData() {
        // Builds the form for the current stage and posts it with the bearer token from shared
        // preferences. Stages 200 and 300 first require net weight to be strictly below gross
        // weight; for example, net 35 with gross 35 is rejected before any request is sent.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        switch (orderState) {
            case 100:
                params.addFormDataPart("orderId", orderid);
                // Dispatch sends only the order id and the id of the logged-in user.
                params.addFormDataPart("pdyId", LoginManager.getUserInfo().getId());
                optionUrl = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/pdy/save/info";
                break;
            case 200:
                if (Double.parseDouble(zcString2) >= Double.parseDouble(zcString1)) {
                    ToastUtil.showShort("货物净重不能超过车辆毛重");
                    LoadingDialog.cancelDialogForLoading();
                    return;
                }
                optionUrl = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/loadingUser/save/info";
                params.addFormDataPart("unitPrice", priceString);
                // The oil fee and the pound file are sent only when the order's oil fee mode and
                // upload flag call for them, matching what checkAllInput required.
                params.addFormDataPart("oilMoney", orderInfo.getOilFee() == 1 ? oilString : "0");
                params.addFormDataPart("orderId", orderid);
                params.addFormDataPart("tmNumber", tmNumber);
                params.addFormDataPart("xcType", xcType);
                params.addFormDataPart("loadingUserId", LoginManager.getUserInfo().getId());
                params.addFormDataPart("sendGrossWeight", zcString1);
                params.addFormDataPart("sendNetWeight", zcString2);
                if (isShowPound) params.addFormDataPart("file", poundFile);
                break;
            case 300:
                if (Double.parseDouble(xcString2) >= Double.parseDouble(xcString1)) {
                    ToastUtil.showShort("货物净重不能超过车辆毛重");
                    LoadingDialog.cancelDialogForLoading();
                    return;
                }
                optionUrl = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/unloadingUser/save/info";
                params.addFormDataPart("orderId", orderid);
                params.addFormDataPart("unloadingUserId", LoginManager.getUserInfo().getId());
                params.addFormDataPart("receiveGrossWeight", xcString1);
                params.addFormDataPart("receiveNetWeight", xcString2);
                if (isShowPound) params.addFormDataPart("file", poundFile);
                // The entry time is optional and sent only if a time was picked.
                if (!TextUtils.isEmpty(timeTxt.getText().toString().trim())) {
                    params.addFormDataPart("entryTime", timeTxt.getText().toString());
                }
                break;
        }
        //设置token
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(optionUrl, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                LoadingDialog.cancelDialogForLoading();
                // A successful dispatch does not close the screen; it waits for the driver's scan,
                // while loading and unloading confirmations close it.
                if (code == 200) {
                    if (orderState == 100) {//调度使用
                        showCodeImg();
                    } else {
                        ToastUtil.showShort("确认成功");
                        finish();
                    }

                } else {
                    ToastUtil.showShort("确认失败");
                }
            }

            @Override
            public void onLogicFailure(int error, String msg) {
                super.onLogicFailure(error, msg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(msg) && error == 400) {
                    BaseResult mInfo = new Gson().fromJson(msg, BaseResult.class);
                    if (mInfo != null && !TextUtils.isEmpty(mInfo.getMessage())) {
                        ToastUtil.showShort(mInfo.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 显示司机确认中的加载框，并轮询扫码状态
     */
    private void showCodeImg() {
        // The timer runs for 120 s with a 3 s interval, so it polls about 40 times at most. Its
        // onFinish does nothing, so reaching the end simply stops polling.
        LoadingDialog.showDialogForLoading(this, "司机确认中...", true);
        mTimer = new CountDownTimer(120000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {//每隔3秒执行一次
                pollResponse();
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * 轮询显示状态
     */
    private void pollResponse() {
        // When offline, this poll only drops the loading dialog; the timer keeps running, so later
        // ticks try again.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderid + "/scan";
        //设置token
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                if (code == 200) {
                    Gson gson = new Gson();
                    mScanInfo = gson.fromJson(t, DriverCodeScanInfo.class);
                    //300 表示退回重新操作，400扫码提交成功
                    if (mScanInfo != null) {
                        if (300 == mScanInfo.getScanState()) {
                            mTimer.cancel();
                            mTimer.onFinish();
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtil.showShort("司机已退回");
                            OrderConfirmResultActivity.startAction(OrderConfirmActivity.this, 300, mScanInfo);
                            finish();
                        } else if (400 == mScanInfo.getScanState()) {
                            mTimer.cancel();
                            mTimer.onFinish();
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtil.showShort("司机已确认");
                            OrderConfirmResultActivity.startAction(OrderConfirmActivity.this, 400, mScanInfo);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int error, String msg) {
                super.onLogicFailure(error, msg);
                if (!TextUtils.isEmpty(msg) && error == 400) {
                    BaseResult mInfo = new Gson().fromJson(msg, BaseResult.class);
                    ToastUtil.showShort(mInfo.getMessage());
                }
            }
        });
    }

    /**
     * Asks the user to confirm a net weight outside the usual range. The empty type given to the
     * confirm listener is what lets onConfirmClick carry on with the normal confirm path.
     */
    private void showDialog(String weight) {
        CommonAlertDialog mAlertDialog = new CommonAlertDialog(this, 8);
        mAlertDialog.setContentText("你输入的货物净重为 " + weight + " 吨");
        mAlertDialog.setOnConfirmParmerClickListener(this, "");
        mAlertDialog.setOnCancelClickListener(this);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    private void showPopWindow(View view) {
        View contentview = LayoutInflater.from(OrderConfirmActivity.this).inflate(R.layout.pop_camera_layout, null, false);
        // The popup is focusable and dismisses on outside touch. A new one is inflated on each
        // call, replacing the field that the photo, picture and cancel handlers dismiss.
        popupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        photoText = contentview.findViewById(R.id.photo_text);
        pictureText = contentview.findViewById(R.id.picture_text);
        cancelText = contentview.findViewById(R.id.cancel_text);

        tipsImg = contentview.findViewById(R.id.tips_img);
        tipsTxt = contentview.findViewById(R.id.tips_txt);

        TextView mLine = contentview.findViewById(R.id.line_view);
        mLine.setVisibility(View.GONE);
        tipsImg.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);

        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //恢复activity背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                backgroundAlpha(1f);

            }
        });

    }

    /**
     * Shared cancel handler for the alert dialogs in this screen: it closes the dialog and clears
     * the dimmed background.
     */
    @Override
    public void onCancelClick(CommonAlertDialog mDialog) {
        mDialog.dismiss();
        backgroundAlpha(1f);
    }

    @Override
    public void onConfirmClick(CommonAlertDialog mDialog, String type) {
        mDialog.dismiss();
        // An empty type repeats the step the confirm button reaches after validation: the warning
        // request for stages 100 and 200 and a direct submit otherwise. Any non-empty type submits
        // directly, skipping the warning.
        if (TextUtils.isEmpty(type)) {
            if (orderState == 100) {
                jumpData(100);
            } else if (orderState == 200) {
                jumpData(200);
            } else {
                doSubmitData();
            }
        } else {
            doSubmitData();
        }
    }

    @Override
    public void onConfirmParmerClick(CommonAlertDialog mDialog, String type) {
        // A non-empty type cancels the order, using the order id from orderInfo and a reason made
        // of "经纪人" followed by the current user's id.
        if (!TextUtils.isEmpty(type)) {
            doCancelData(orderInfo.getOrderId(), "经纪人" + LoginManager.getUserInfo().getId());
        }
    }

    /**
     * Closes the bottom check dialog opened by the check button and restores full alpha.
     */
    @Override
    public void onCancelClick(CommonBottomDialog mDialog) {
        mDialog.disMissPop();
        backgroundAlpha(1f);
    }

    @Override
    protected void onDestroy() {
        // The polling timer is stopped before the activity is destroyed so no further scan
        // requests or result screens fire afterwards.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
