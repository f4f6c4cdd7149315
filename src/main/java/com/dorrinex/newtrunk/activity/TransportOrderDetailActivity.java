/*
 * Shows one transport order in detail and lets the driver act on it according to the order's
 * state. startAction passes the order id and a flag in the Intent. onCreate binds the views,
 * starts periodic AMap location updates and fetches the detail, whose JSON is parsed into
 * DriverOrderDetailInfo and written to the screen by setDetailData. setDetailData also stores
 * values that later clicks read: orderId, carNumString, phoneString, userId, zhdf, remarks and the
 * label of the centre button, which onClick uses to choose between rating the order, viewing a
 * rating and opening the driver-shift code screen. Cancelling and rating post forms to the server,
 * and taps on the location rows first check that GPS is on, re-prompting through the system
 * settings screen until it is.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderDetailInfo;
import com.dorrinex.newtrunk.bean.PersonLocationInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.math.BigDecimal;
import java.net.HttpURLConnection;

/**
 * Handles its own AMap location updates and the callbacks of both dialog widgets, so each pop-up
 * created here reports back into this class. Clicks on views registered with
 * setOnClickListener(this) arrive in onClick.
 */
public class TransportOrderDetailActivity extends BaseActivity implements AMapLocationListener, CommonAlertDialog.OnCancelClickListener, CommonBottomDialog.OnCancelClickListener, CommonBottomDialog.OnConfirmClickListener, CommonBottomDialog.OnConfirmEvaluateClickListener {

    private LinearLayout codeLayout;
    private RelativeLayout xcFeeLayout;
    private TextView xcFeeTxt;
    private TextView companyNameTxt;
    private RelativeLayout detailLayout;
    private LinearLayout startEnterLayout;
    private LinearLayout endEnterLayout;
    private TextView carNumTxt;
    private TextView stateTxt;
    private TextView shishouFlagTxt;
    private TextView transportCostTxt;
    private ImageView headImg;
    private TextView costTxt;
    private LinearLayout costLayout;
    private TextView infoTxt;
    private TextView kouTxt;
    private TextView iocTxt;
    private TextView serviceTxt;
    private TextView moneyShowTxt;
    private TextView sellTxt;
    private RelativeLayout moneyShowLayout;
    private LinearLayout btnLayout;
    private LinearLayout reduceTipsLayout;
    /**
     * Order id from the launching Intent. It builds the detail URL and is the orderId sent when
     * cancelling.
     */
    private String id = "";
    /**
     * Contact number for the current state, taken from getPdyPhone, getLoadingUserPhone or
     * getUnloadingUserPhone in states 100, 200 and 300. The telephone row dials it only when it is
     * non-empty.
     */
    private String phoneString = "";
    /**
     * Vehicle number from the last detail load, passed on to both code screens.
     */
    private String carNumString = "";
    /**
     * Starts at 10 and is replaced by the server's state on each load, whether or not the switch
     * handles that value. It is passed on to the code screens.
     */
    private int orderState = 10;
    /**
     * Id field of the fetched detail. Rating submits this value, while cancelling sends id from
     * the Intent instead.
     */
    private String orderId = "";
    private TextView startPointTxt;
    private TextView startAddressTxt;
    private TextView endPointTxt;
    private TextView endAddressTxt;
    private LinearLayout startLayout;
    /**
     * Score shown by showEvaluateDialog. It comes from the detail and is overwritten locally after
     * a successful rating. It must hold text that parses as a double.
     */
    private String zhdf = "";
    /**
     * Remark shown alongside zhdf, refreshed the same way after a local rating.
     */
    private String remarks = "";
    /**
     * Bottom pop-up currently on screen. Every left or centre click assigns a new instance, and
     * the cancel and confirm callbacks close whichever instance this field holds at that moment.
     */
    private CommonBottomDialog mBottomDialog;
    /**
     * Reason text chosen in the cancel pop-up. It keeps its previous value when the chosen index
     * has no mapping.
     */
    private String reaseString = "";
    /**
     * Read from the "pos" Intent extra, which startAction does not set, so it reads as 0 when
     * started through it.
     */
    private int pos = 0;
    /**
     * Loading and unloading place coordinates, copied from the detail on each load.
     */
    private double startLatitude = 0;
    private double startLongitude = 0;
    private double endLatitude = 0;
    private double endLongitude = 0;
    /**
     * Reference to this activity, used as the image loader's context.
     */
    private TransportOrderDetailActivity mActivity;
    private EmptyLayout mErrorLayout;
    /**
     * Last parsed detail. It is null until the first successful fetch, and the right_layout and
     * check_layout clicks dereference it directly.
     */
    private DriverOrderDetailInfo mDetailInfo;
    private TextView goodsNameTxt;
    private TextView goodsPriceTxt;
    private TextView goodsWeightTxt1;
    private TextView goodsWeightTxt2;
    private TextView sendTxt;
    private TextView acceptTxt;
    private TextView leastTimeTxt;
    private TextView orderIdTxt;
    private TextView jdTimeTxt;
    private TextView pdTimeTxt;
    private TextView zcTimeTxt;
    private TextView xcTimeTxt;
    private TextView jdNameTxt;
    private TextView transportNameTxt;
    private TextView linetxt;
    private LinearLayout bottomLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout weight2Layout;
    private RelativeLayout weight1Layout;
    private RelativeLayout paLayout;
    private RelativeLayout zcLayout;
    private RelativeLayout xcLayout;
    private LinearLayout sourceLayout1;
    private LinearLayout sourceLayout2;
    private TextView costCutTxt;
    private RelativeLayout tmLayout;
    private LinearLayout phoneLayout;
    private LinearLayout contactLayout;
    private TextView startLocationTxt;
    private LinearLayout leftLayout;
    private LinearLayout centerLayout;
    private LinearLayout rightLayout;
    private TextView centerText;
    private TextView tmNumTxt;
    private RelativeLayout checkLayout;
    /**
     * Location client created in initView, stopped in onPause and released in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    /**
     * GPS prompt from the latest openGPSSettings call. onActivityResult dismisses it once GPS is
     * found on.
     */
    private AlertDialog mDialog;
    /**
     * Request code that links the settings-screen launch to the check in onActivityResult.
     */
    private final int GPS_REQUEST_CODE = 10;
    /**
     * Value of the "flag" extra, 0 when absent. When it is 1, setDetailData hides the action bar
     * and every navigation and contact entry, whatever the state.
     */
    private int flag = 0;

    /**
     * Launches this screen with the order id under "id" and the flag under "flag". The fade
     * transition is applied straight after startActivity, which is when overridePendingTransition
     * affects that launch.
     */
    public static void startAction(Activity from, String orderId, int flag) {
        Intent i = new Intent(from, TransportOrderDetailActivity.class);
        i.putExtra("id", orderId);
        i.putExtra("flag", flag);
        from.startActivity(i);
        from.overridePendingTransition(R.anim.fade_in, R.anim.fade_out); // 淡入淡出
    }

    /**
     * The layout must be set before initView can find any view, and the title views must be
     * initialised before initView writes the title text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_order_detail_layout);

        // Registers the screen in both of AppManager's lists, the token list and the general
        // activity list.
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);

        mActivity = this;

        initTitleViews();
        initView();
    }

    /**
     * Latest fix from onLocationChanged, updated only when a result reports error code 0.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;
    /**
     * Id of the person whose location is queried. Each in-transport state sets it just before
     * calling getPersonLocationData.
     */
    private String userId = "";
    /**
     * Coordinates returned by the location endpoint for userId. They stay 0.0 until a successful
     * response arrives.
     */
    private double mudiLatitude = 0.0;
    private double mudiLongitude = 0.0;

    /**
     * Reads the Intent extras, binds views, starts location and fires the first fetch. The extras
     * must be read before getDetaiData runs, because the request URL is built from id.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("订单详情");
        id = getIntent().getStringExtra("id");
        pos = getIntent().getIntExtra("pos", 0);
        flag = getIntent().getIntExtra("flag", 0);
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        codeLayout.setOnClickListener(this);
        xcFeeLayout = (RelativeLayout)findViewById(R.id.xc_fee_layout);
        xcFeeTxt = (TextView)findViewById(R.id.xc_fee_txt);
        companyNameTxt = (TextView) findViewById(R.id.company_name_text);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        carNumTxt = (TextView) findViewById(R.id.car_num_text);
        stateTxt = (TextView) findViewById(R.id.state_text);
        // Bolds the text through the paint object, so no separate bold typeface is needed.
        stateTxt.getPaint().setFakeBoldText(true);
        shishouFlagTxt = (TextView) findViewById(R.id.shishou_txt);
        shishouFlagTxt.getPaint().setFakeBoldText(true);
        transportCostTxt = (TextView) findViewById(R.id.yunfei_txt);
        headImg = (ImageView) findViewById(R.id.head_img);
        costTxt = (TextView) findViewById(R.id.cost_txt);
        costLayout = (LinearLayout) findViewById(R.id.cost_layout);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        infoTxt = (TextView) findViewById(R.id.info_txt);
        kouTxt = (TextView) findViewById(R.id.kou_txt);
        iocTxt = (TextView) findViewById(R.id.iol_txt);
        serviceTxt = (TextView) findViewById(R.id.service_txt);
        sellTxt = (TextView) findViewById(R.id.sell_txt);
        reduceTipsLayout = (LinearLayout) findViewById(R.id.reduce_tips_layout);
        reduceTipsLayout.setOnClickListener(this);
        startPointTxt = (TextView) findViewById(R.id.start_point_txt);
        startAddressTxt = (TextView) findViewById(R.id.start_address_txt);
        endPointTxt = (TextView) findViewById(R.id.end_point_txt);
        endAddressTxt = (TextView) findViewById(R.id.end_address_txt);

        startEnterLayout = (LinearLayout) findViewById(R.id.start_enter_layout);
        endEnterLayout = (LinearLayout) findViewById(R.id.end_enter_layout);
        startEnterLayout.setOnClickListener(this);
        endEnterLayout.setOnClickListener(this);

        startLayout = (LinearLayout) findViewById(R.id.start_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.telephone_layout);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        startLocationTxt = (TextView) findViewById(R.id.start_location_txt);

        phoneLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
        weight2Layout = (RelativeLayout) findViewById(R.id.weight2_layout);
        weight1Layout = (RelativeLayout) findViewById(R.id.weight1_layout);
        sourceLayout1 = (LinearLayout) findViewById(R.id.source_layout1);
        sourceLayout2 = (LinearLayout) findViewById(R.id.source_layout2);
        goodsNameTxt = (TextView) findViewById(R.id.goods_name_txt);
        goodsPriceTxt = (TextView) findViewById(R.id.goods_price_txt);
        goodsWeightTxt1 = (TextView) findViewById(R.id.goods_weight_txt1);
        goodsWeightTxt2 = (TextView) findViewById(R.id.goods_weight_txt2);
        sendTxt = (TextView) findViewById(R.id.send_txt);
        acceptTxt = (TextView) findViewById(R.id.accept_txt);
        leastTimeTxt = (TextView) findViewById(R.id.least_time_txt);
        orderIdTxt = (TextView) findViewById(R.id.order_id_txt);
        jdTimeTxt = (TextView) findViewById(R.id.jd_time_txt);
        pdTimeTxt = (TextView) findViewById(R.id.pd_time_txt);
        zcTimeTxt = (TextView) findViewById(R.id.zc_time_txt);
        xcTimeTxt = (TextView) findViewById(R.id.xc_time_txt);
        jdNameTxt = (TextView) findViewById(R.id.jd_name_txt);
        transportNameTxt = (TextView) findViewById(R.id.transport_name_txt);
        paLayout = (RelativeLayout) findViewById(R.id.pd_layout);
        zcLayout = (RelativeLayout) findViewById(R.id.zc_layout);
        xcLayout = (RelativeLayout) findViewById(R.id.xc_layout);
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        linetxt = (TextView) findViewById(R.id.line_txt);
        costCutTxt = (TextView) findViewById(R.id.cost_cut_txt);
        centerText = (TextView) findViewById(R.id.center_text);
        tmNumTxt = (TextView) findViewById(R.id.tm_num_txt);
        tmLayout = (RelativeLayout) findViewById(R.id.tm_layout);
        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        moneyShowLayout = (RelativeLayout) findViewById(R.id.money_show_layout);
        moneyShowTxt = (TextView) findViewById(R.id.money_show_txt);

        // The listener and option are attached to the client before startLocation. That order
        // matters, because the high-accuracy mode and the 2000 ms interval apply only to a client
        // that already holds the option.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the empty or error layout repeats the same fetch, so a failed load can be
        // retried without leaving the screen.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetaiData();
            }
        });

        checkLayout = (RelativeLayout)findViewById(R.id.check_layout);
        checkLayout.setOnClickListener(this);

        // First load of the detail. Views and the status layout must be bound before this point,
        // because the callbacks write to them.
        getDetaiData();
    }

    /**
     * 获取详细信息
     */
    private void getDetaiData() {
        // The status layout is reset before the network check, so a retry tap replaces any earlier
        // error display. Without a network no request is sent and the layout is left in its type 1
        // state.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        RequestParams params = new RequestParams(this);
        // Path is base URL + "/order/v1.0/order/" + id + "/detail"; for id "123" that is
        // ".../order/v1.0/order/123/detail".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + id + "/detail";
        // The bearer token is read from the application's shared preferences on every request, so
        // a refreshed token is picked up without recreating the screen.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, null, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int code, String responseInfo) {
                super.onLogicSuccess(code, responseInfo);
                // Only HTTP 200 reveals the detail panel and parses the body. Any other code
                // accepted as a logical success leaves the screen as it was.
                if (code == HttpURLConnection.HTTP_OK) {
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    // The null check matters because Gson returns null for an empty body, and
                    // setDetailData dereferences mDetailInfo throughout.
                    mDetailInfo = gson.fromJson(responseInfo, DriverOrderDetailInfo.class);
                    if (mDetailInfo != null) {
                        setDetailData();
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String responseInfo) {
                super.onLogicFailure(code, responseInfo);
                // A logical failure puts the status layout into the same type 1 state used for a
                // missing network.
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onNetworkError() {
                // Network errors set type 6 before the base callback runs its own handling.
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }
        });
    }

    /**
     * Maps the detail onto the screen in three passes, and their order matters. The state switch
     * sets visibility and button labels, the field copy fills the texts and the shared fields, and
     * the closing flag and rating checks override what the switch chose.
     */
    private void setDetailData() {
        // Cached so that showEvaluateDialog can display the server's score and remark without
        // another request.
        zhdf = mDetailInfo.getZhdf();
        remarks = mDetailInfo.getRemarks();
        btnLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getOrderState()))) {
            // Handles 10 and 20 (cancelled by the driver or by the broker), 100, 200 and 300 (in
            // transport: not dispatched, not loaded, not unloaded) and 400 and 500 (completed,
            // unpaid or paid). Any other value matches no case, so every layout keeps its previous
            // visibility and label.
            switch (mDetailInfo.getOrderState()) {
                // In the cancelled states the code and navigation entries and the contact row are
                // hidden, and the left and centre buttons are made invisible and disabled, so no
                // action remains except browsing the goods source.
                case 10:
                    codeLayout.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    startEnterLayout.setVisibility(View.GONE);
                    endEnterLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    sourceLayout1.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.VISIBLE);
                    weight2Layout.setVisibility(View.GONE);
                    sourceLayout2.setVisibility(View.GONE);
                    zcLayout.setVisibility(View.GONE);
                    xcLayout.setVisibility(View.GONE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.INVISIBLE);
                    centerLayout.setVisibility(View.INVISIBLE);
                    centerLayout.setEnabled(false);
                    leftLayout.setEnabled(false);
                    stateTxt.setText("已取消-司机取消");
                    break;
                case 20:
                    codeLayout.setVisibility(View.GONE);
                    costLayout.setVisibility(View.GONE);
                    startEnterLayout.setVisibility(View.GONE);
                    endEnterLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.GONE);
                    sourceLayout1.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.VISIBLE);
                    weight2Layout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    sourceLayout2.setVisibility(View.GONE);
                    zcLayout.setVisibility(View.GONE);
                    xcLayout.setVisibility(View.GONE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.INVISIBLE);
                    centerLayout.setVisibility(View.INVISIBLE);
                    stateTxt.setText("已取消-经纪人取消");
                    centerLayout.setEnabled(false);
                    leftLayout.setEnabled(false);
                    break;
                // In-transport states label the centre button 司机倒班, which onClick routes to
                // DriverShowCodeActivity, and enable the left cancel button. Each of 100, 200 and
                // 300 picks a different contact for phoneString and userId.
                case 100:
                    codeLayout.setVisibility(View.VISIBLE);
                    costLayout.setVisibility(View.GONE);
                    startEnterLayout.setVisibility(View.VISIBLE);
                    endEnterLayout.setVisibility(View.VISIBLE);
                    contactLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.GONE);
                    weight2Layout.setVisibility(View.GONE);
                    sourceLayout2.setVisibility(View.VISIBLE);
                    sourceLayout1.setVisibility(View.VISIBLE);
                    zcLayout.setVisibility(View.GONE);
                    xcLayout.setVisibility(View.GONE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.VISIBLE);
                    centerLayout.setVisibility(View.VISIBLE);
                    centerText.setText("司机倒班");
                    centerLayout.setEnabled(true);
                    leftLayout.setEnabled(true);
                    stateTxt.setText("运输中-未派单");
                    startLocationTxt.setText("去找驻矿");
                    phoneString = mDetailInfo.getPdyPhone();
                    userId = mDetailInfo.getPdyId();
                    // userId must be assigned before this call, because the location URL is built
                    // from it.
                    getPersonLocationData();
                    break;
                case 200:
                    codeLayout.setVisibility(View.VISIBLE);
                    costLayout.setVisibility(View.GONE);
                    startEnterLayout.setVisibility(View.VISIBLE);
                    endEnterLayout.setVisibility(View.VISIBLE);
                    contactLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.GONE);
                    weight2Layout.setVisibility(View.GONE);
                    sourceLayout2.setVisibility(View.VISIBLE);
                    sourceLayout1.setVisibility(View.VISIBLE);
                    zcLayout.setVisibility(View.GONE);
                    xcLayout.setVisibility(View.GONE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.VISIBLE);
                    centerLayout.setVisibility(View.VISIBLE);
                    centerText.setText("司机倒班");
                    centerLayout.setEnabled(true);
                    leftLayout.setEnabled(true);
                    stateTxt.setText("运输中-未装车");
                    startLocationTxt.setText("去找装车员");
                    phoneString = mDetailInfo.getLoadingUserPhone();
                    userId = mDetailInfo.getLoadingUserId();
                    getPersonLocationData();
                    break;
                // Before unloading, the left cancel button is hidden and disabled while the centre
                // shift button stays available, and the loading time row appears.
                case 300:
                    codeLayout.setVisibility(View.VISIBLE);
                    costLayout.setVisibility(View.GONE);
                    startEnterLayout.setVisibility(View.VISIBLE);
                    endEnterLayout.setVisibility(View.VISIBLE);
                    contactLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.VISIBLE);
                    weight2Layout.setVisibility(View.GONE);
                    sourceLayout2.setVisibility(View.VISIBLE);
                    sourceLayout1.setVisibility(View.VISIBLE);
                    zcLayout.setVisibility(View.VISIBLE);
                    xcLayout.setVisibility(View.GONE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.INVISIBLE);
                    centerLayout.setVisibility(View.VISIBLE);
                    centerLayout.setEnabled(true);
                    leftLayout.setEnabled(false);
                    centerText.setText("司机倒班");
                    stateTxt.setText("运输中-未卸车");
                    startLocationTxt.setText("去找卸车员确认");
                    phoneString = mDetailInfo.getUnloadingUserPhone();
                    userId = mDetailInfo.getUnloadingUserId();
                    // An end place with auto value 1 hides the code entry. Any other value keeps
                    // it visible, so the VISIBLE set at the top of this case decides only in that
                    // branch.
                    if (mDetailInfo.getEndPlaceAuto() == 1) {
                        codeLayout.setVisibility(View.GONE);
                    } else {
                        codeLayout.setVisibility(View.VISIBLE);
                    }
                    getPersonLocationData();
                    break;
                // Completed states hide the code, navigation and contact entries and show the cost
                // breakdown and both weight rows. The centre label depends on getEvaluationState:
                // 0 gives 评价, which opens the rating pop-up, and any other value gives 已评价, which
                // shows the stored rating.
                case 400:
                    codeLayout.setVisibility(View.GONE);
                    costLayout.setVisibility(View.VISIBLE);
                    startEnterLayout.setVisibility(View.GONE);
                    endEnterLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.VISIBLE);
                    weight2Layout.setVisibility(View.VISIBLE);
                    sourceLayout2.setVisibility(View.GONE);
                    zcLayout.setVisibility(View.VISIBLE);
                    xcLayout.setVisibility(View.VISIBLE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.INVISIBLE);
                    leftLayout.setEnabled(false);
                    if (mDetailInfo.getEvaluationState() == 0) {
                        centerLayout.setVisibility(View.VISIBLE);
                        centerText.setText("评价");
                        centerLayout.setEnabled(true);
                    } else {
                        centerLayout.setVisibility(View.VISIBLE);
                        centerText.setText("已评价");
                        centerLayout.setEnabled(true);
                    }
                    // Type "pb" shows the unloading fee as a deduction, for example unloading
                    // money "30" becomes "-30元". "zx", any other value and an empty type all hide
                    // the row. With "pb" and empty money, the row is shown with whatever text it
                    // already held.
                    if (!TextUtils.isEmpty(mDetailInfo.getXcType())) {
                        if ("pb".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(mDetailInfo.getUnloadingMoney())) {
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
                    stateTxt.setText("已完成-未收款");
                    sourceLayout1.setVisibility(View.VISIBLE);
                    break;
                // State 500 always sets the label 评价 here. The rating check at the end of
                // setDetailData then changes it to 已评价 when getEvaluationState is 1.
                case 500:
                    codeLayout.setVisibility(View.GONE);
                    costLayout.setVisibility(View.VISIBLE);
                    startEnterLayout.setVisibility(View.GONE);
                    endEnterLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    weight1Layout.setVisibility(View.VISIBLE);
                    weight2Layout.setVisibility(View.VISIBLE);
                    sourceLayout2.setVisibility(View.GONE);
                    zcLayout.setVisibility(View.VISIBLE);
                    xcLayout.setVisibility(View.VISIBLE);
                    paLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.INVISIBLE);
                    leftLayout.setEnabled(false);
                    if (mDetailInfo.getEvaluationState() == 0) {
                        centerLayout.setVisibility(View.VISIBLE);
                        centerLayout.setEnabled(true);
                    } else {
                        centerLayout.setVisibility(View.VISIBLE);
                        centerLayout.setEnabled(true);
                    }
                    centerText.setText("评价");
                    if (!TextUtils.isEmpty(mDetailInfo.getXcType())) {
                        if ("pb".equals(mDetailInfo.getXcType())) {
                            xcFeeLayout.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(mDetailInfo.getUnloadingMoney())) {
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
                    stateTxt.setText("已完成-已收款");
                    sourceLayout1.setVisibility(View.VISIBLE);
                    break;
            }
            // Stored even when the switch matched no case, so the code screens receive the
            // server's value unchanged.
            orderState = mDetailInfo.getOrderState();
        }
        // The receipt row appears only when the upload state is 2 and a URL exists, so the picture
        // viewer it opens is offered a URL to show.
        if(mDetailInfo.getEndPlaceUploadBdState() == 2 && !TextUtils.isEmpty(mDetailInfo.getEndPlaceUploadBdUrl())) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
        startLatitude = mDetailInfo.getStartPlaceLatitude();
        startLongitude = mDetailInfo.getStartPlaceLongitude();
        endLatitude = mDetailInfo.getEndPlaceLatitude();
        endLongitude = mDetailInfo.getEndPlaceLongitude();
        // An empty id or vehicle number keeps the value from the previous load instead of clearing
        // it.
        if (!TextUtils.isEmpty(mDetailInfo.getId())) {
            orderId = mDetailInfo.getId();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getVehicleNumber())) {
            carNumString = mDetailInfo.getVehicleNumber();
        }

        if (!TextUtils.isEmpty(mDetailInfo.getOrgName())) {
            companyNameTxt.setText(mDetailInfo.getOrgName());
        }
        // Subsidy flag 1 shows the amount as an addition, for example "20" becomes "+20元". Any
        // other flag hides the row.
        if (mDetailInfo.getSubsidy() == 1) {
            moneyShowLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mDetailInfo.getSubsidyMoney())) {
                moneyShowTxt.setText("+" + mDetailInfo.getSubsidyMoney() + "元");
            }
        } else {
            moneyShowLayout.setVisibility(View.GONE);
        }
        // The sign is added only when missing: "12.5" and "-12.5" both display as "-12.5元".
        if (!TextUtils.isEmpty(mDetailInfo.getSmallMoney())) {
            if (mDetailInfo.getSmallMoney().contains("-")) {
                costCutTxt.setText(mDetailInfo.getSmallMoney() + "元");
            } else {
                costCutTxt.setText("-" + mDetailInfo.getSmallMoney() + "元");
            }
        }
        // Loads the avatar as a circle into headImg, with this activity as the loader's context.
        if (!TextUtils.isEmpty(mDetailInfo.getHeadImg())) {
            GlideHelper.getInstance().LoadAgentCircleImage(mActivity, mDetailInfo.getHeadImg(), headImg);
        }
        if (!TextUtils.isEmpty(mDetailInfo.getVehicleNumber())) {
            carNumTxt.setText(mDetailInfo.getVehicleNumber());
        }
        // Totals are shown through CommonUtil.formatMoney, and each deduction below gets a leading
        // minus in front of the formatted amount.
        if (!TextUtils.isEmpty(mDetailInfo.getTotalMoney())) {
            transportCostTxt.setText(CommonUtil.formatMoney(mDetailInfo.getTotalMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getPayMoney())) {
            costTxt.setText(CommonUtil.formatMoney(mDetailInfo.getPayMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getInfoMoney())) {
            infoTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getInfoMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getKouMoney())) {
            kouTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getKouMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getOilMoney())) {
            iocTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getOilMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getServiceMoney())) {
            serviceTxt.setText("-" + CommonUtil.formatMoney(mDetailInfo.getServiceMoney()) + "元");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getReduction())) {
            // The reduction text goes through CommonUtil.convertToFloat with 1f as its second
            // argument, and the result is multiplied by 100 for display; a converted value of 0.05
            // becomes 5.0 before the % sign.
            sellTxt.setText("平台服务费为" + CommonUtil.convertToFloat(mDetailInfo.getReduction(), 1f) * 100 + "%");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceRemark())) {
            startPointTxt.setText(mDetailInfo.getStartPlaceRemark());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceFullName())) {
            // Writes "name | full name", for example "Depot | No. 1 Road, East District". Only the
            // full name is checked before the line is written.
            startAddressTxt.setText(mDetailInfo.getStartPlaceName() + " | " +mDetailInfo.getStartPlaceFullName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceRemark())) {
            endPointTxt.setText(mDetailInfo.getEndPlaceRemark());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceFullName())) {
            endAddressTxt.setText(mDetailInfo.getEndPlaceName() + " | " +mDetailInfo.getEndPlaceFullName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getGoodsName())) {
            goodsNameTxt.setText(mDetailInfo.getGoodsName());
        }
        // The tm row is shown with its number only when one exists, and is hidden otherwise, so a
        // reload without a number removes a row shown earlier.
        if (!TextUtils.isEmpty(mDetailInfo.getTmNumber())) {
            tmNumTxt.setText(mDetailInfo.getTmNumber());
            tmLayout.setVisibility(View.VISIBLE);
        } else {
            tmLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getUnitPrice()))) {
            // The unit price is shown per ton (元/吨), and both net weights below are shown in tons
            // (吨).
            goodsPriceTxt.setText(mDetailInfo.getUnitPrice() + "元/吨");
        }
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getSendNetWeight()))) {
            goodsWeightTxt1.setText(mDetailInfo.getSendNetWeight() + "吨");
        }
        if (!TextUtils.isEmpty(String.valueOf(mDetailInfo.getReceiveNetWeight()))) {
            goodsWeightTxt2.setText(mDetailInfo.getReceiveNetWeight() + "吨");
        }
        if (!TextUtils.isEmpty(mDetailInfo.getFhdwName())) {
            sendTxt.setText(mDetailInfo.getFhdwName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getShdwName())) {
            acceptTxt.setText(mDetailInfo.getShdwName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getShdwName())) {
            acceptTxt.setText(mDetailInfo.getShdwName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getLoadingEndTime())) {
            leastTimeTxt.setText(mDetailInfo.getLoadingEndTime());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getOrderNumber())) {
            orderIdTxt.setText(mDetailInfo.getOrderNumber());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getReceiveTime())) {
            jdTimeTxt.setText(mDetailInfo.getReceiveTime());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getPdyTime())) {
            pdTimeTxt.setText(mDetailInfo.getPdyTime());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getLoadingTime())) {
            zcTimeTxt.setText(mDetailInfo.getLoadingTime());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getUnloadingTime())) {
            xcTimeTxt.setText(mDetailInfo.getUnloadingTime());
        }
        // Flag 1 runs after the state switch, so it hides the action bar and every navigation,
        // code and contact entry even in states where the switch showed them.
        if (flag == 1) {
            bottomLayout.setVisibility(View.GONE);
            linetxt.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            startEnterLayout.setVisibility(View.GONE);
            endEnterLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(mDetailInfo.getReceiveDriverName())) {
            jdNameTxt.setText(mDetailInfo.getReceiveDriverName());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getTransportDriverName())) {
            transportNameTxt.setText(mDetailInfo.getTransportDriverName());
        }
        // Rating state 1 forces the centre label to 已评价 whatever the switch set, including 司机倒班 in
        // states 100 to 300. Otherwise, a label of 评价 is made visible so the rating pop-up can be
        // opened.
        if (mDetailInfo.getEvaluationState() == 1) {
            centerLayout.setVisibility(View.VISIBLE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText("已评价");
        } else {
            String text = centerText.getText().toString().trim();
            if ("评价".equals(text)) {
                centerText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches by view id. The centre button is further dispatched by its current label, so the
     * labels written in setDetailData and doSubmitData have to match the strings compared here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_layout:
                // Passes the order id, vehicle number and state from the last load, so these
                // values are empty or default until a detail has loaded.
                TransportOrderDetailCodeActivity.startAction(this, orderId, carNumString, orderState);
                break;
            case R.id.start_enter_layout:
                // With GPS off, the settings prompt opens and the click ends there.
                boolean isopen = CommonUtil.checkGPSIsOpen(this);
                if (!isopen) {
                    openGPSSettings();
                    return;
                }
                break;
            case R.id.end_enter_layout:
                boolean isopen1 = CommonUtil.checkGPSIsOpen(this);
                if (!isopen1) {
                    openGPSSettings();
                    return;
                }
                break;
            case R.id.telephone_layout:
                if (!TextUtils.isEmpty(phoneString)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneString));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.start_layout:
                boolean isopen2 = CommonUtil.checkGPSIsOpen(this);
                if (!isopen2) {
                    openGPSSettings();
                    return;
                }
                break;
            case R.id.left_layout:
                // The cancel pop-up reports the chosen reason index to onConfirmClick. The window
                // is dimmed to half alpha here, and every pop-up callback and the back key restore
                // it.
                mBottomDialog = new CommonBottomDialog(this, 0);
                mBottomDialog.setOnCancelClickListener(this);
                mBottomDialog.setOnConfirmClickListener(this);
                mBottomDialog.showPop(v);
                backgroundAlpha(0.5f);
                break;
            case R.id.center_layout:
                String text = centerText.getText().toString().trim();
                // An unrated order opens the rating pop-up, whose submit arrives in
                // onConfirmEvaluateClick. A rated order shows the stored score, and an
                // in-transport order opens the driver-shift code screen.
                if ("评价".equals(text)) {
                    mBottomDialog = new CommonBottomDialog(this, 1);
                    mBottomDialog.setOnCancelClickListener(this);
                    mBottomDialog.setOnConfirmEvaluateClickListener(this);
                    mBottomDialog.showPop(v);
                    backgroundAlpha(0.5f);
                } else if ("已评价".equals(text)) {
                    showEvaluateDialog();
                } else if ("司机倒班".equals(text)) {
                    DriverShowCodeActivity.startAction(this, orderId, carNumString, orderState);
                }
                break;
            case R.id.right_layout:
                // Reads mDetailInfo directly, so it relies on a completed detail load. An empty
                // goods id does nothing.
                if (!TextUtils.isEmpty(mDetailInfo.getGoodsId())) {
                    SourceDetailActivity.startAction(this, mDetailInfo.getGoodsId(),"order");
                }
                break;
            case R.id.reduce_tips_layout:
                CommonWebActivity.startAction(this, 5007);
                break;
            case R.id.check_layout:
                // Opens the uploaded receipt picture by URL. The row is only made visible when
                // that URL is non-empty.
                CheckPicActivity.startAction(this, mDetailInfo.getEndPlaceUploadBdUrl(), 1);
                break;
        }
    }

    /**
     * 展示评价
     */
    private void showEvaluateDialog() {
        // Rounds zhdf to two decimals, half up. After a local rating of 4, 5, 5, 4 and 5, zhdf
        // holds "9.200000000000001" (23 × 0.4 in double arithmetic), and the dialog receives 9.2.
        // zhdf must parse as a number, or Double.parseDouble throws NumberFormatException.
        CommonAlertDialog mAlertDialog = new CommonAlertDialog(this, 12);
        BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(zhdf));
        double score = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        mAlertDialog.setEvaluateContent(score, remarks);
        mAlertDialog.setOnCancelClickListener(this);
        mAlertDialog.show();
    }

    /**
     * Restores the window and closes the pop-up, then maps indices 1 to 5 to fixed reason texts.
     * Any other index keeps the previous reaseString, and the cancel request is sent in every
     * case, using the Intent id. The pos parameter shadows the field of the same name.
     */
    @Override
    public void onConfirmClick(CommonBottomDialog dialog, int pos) {
        backgroundAlpha(1f);
        mBottomDialog.disMissPop();
        switch (pos) {
            case 1:
                reaseString = "装车排队等待时间太长";
                break;
            case 2:
                reaseString = "手误 ，抢错货源订单";
                break;
            case 3:
                reaseString = "运费变价不能接受";
                break;
            case 4:
                reaseString = "工作人员态度恶劣";
                break;
            case 5:
                reaseString = "其他";
                break;
        }
        doCancelOrder(id, reaseString);
    }

    /**
     * 取消订单
     */
    private void doCancelOrder(String ordeId, String reaseString) {

        // The loading dialog is shown before the network check, so the early return has to cancel
        // it itself. onFinish is never reached on that path.
        LoadingDialog.showDialogForLoading(this, "", false);


        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        // Sends orderId and reason as multipart form fields, together with the same bearer header
        // as the detail request.
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", ordeId);
        params.addFormDataPart("reason", reaseString);

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/cancel",
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {

                    @Override
                    public void onLogicSuccess(int code, String responseInfo) {
                        super.onLogicSuccess(code, responseInfo);
                        // Success reports RESULT_OK and closes the screen. Any other code accepted
                        // as a logical success only shows the failure toast and keeps the screen
                        // open.
                        if (code == HttpURLConnection.HTTP_OK) {
                            ToastUtil.showShort("取消订单成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort("取消订单失败");
                        }
                    }

                    @Override
                    public void onLogicFailure(int errorNo, String strMsg) {
                        super.onLogicFailure(errorNo, strMsg);
                        if (!TextUtils.isEmpty(strMsg)) {
                            if (errorNo == HttpURLConnection.HTTP_BAD_REQUEST) {
                                Gson gson = new Gson();
                                BaseResult data = gson.fromJson(strMsg, BaseResult.class);
                                ToastUtil.showShort(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.cancelDialogForLoading();
                    }
                });


    }

    /**
     * Undoes the dimming from the left or centre click and closes the pop-up held in
     * mBottomDialog.
     */
    @Override
    public void onCancelClick(CommonBottomDialog dialog) {
        backgroundAlpha(1f);
        mBottomDialog.disMissPop();
    }

    /**
     * Closes the rating dialog opened by showEvaluateDialog.
     */
    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Restores full window alpha in case a bottom pop-up had dimmed it when the back key was
     * pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backgroundAlpha(1f);
    }

    /**
     * Click handler required by the base activity. It closes this screen.
     */
    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Despite its name, returns a resolved colour value: common_ffffff on Android 6.0 (API 23) and
     * later, common_374755 on older versions.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Alpha is a window attribute, so the edited attributes must be passed back through
        // setAttributes to take effect. 0.5 dims the whole screen behind a pop-up and 1 restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Location option configured in initView with high-accuracy mode and a 2000 ms interval.
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Updates currentLatitude and currentLongitude only for a non-null result with error code 0,
     * so a failed fix keeps the last good position.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                currentLatitude = amapLocation.getLatitude();//获取纬度

                currentLongitude = amapLocation.getLongitude();//获取经度

                amapLocation.getAccuracy();//获取精度信息

            }
        }
    }

    /**
     * Stops updates when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * Stops updates before releasing the client, so no callback arrives after the client has been
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mlocationClient) {

            mlocationClient.stopLocation();

            mlocationClient.onDestroy();
        }

    }

    /**
     * Submits the five ratings and the remark first, then restores the window and closes the
     * pop-up. The request is already queued when the pop-up disappears.
     */
    @Override
    public void onConfirmEvaluateClick(CommonBottomDialog dialog, int hyzs, int fwtd, int jssx, int fyhl, int dhzq, String remark) {
        doSubmitData(hyzs, fwtd, jssx, fyhl, dhzq, remark);
        backgroundAlpha(1f);
        dialog.disMissPop();
    }

    /**
     * 提交评分数据
     */
    private void doSubmitData(int hyzs, int fwtd, int jssx, int fyhl, int dhzq, String remark) {
        // As in doCancelOrder, the loading dialog is shown before the network check, so the
        // no-network branch must close it itself.
        LoadingDialog.showDialogForLoading(this, "", false);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // Uses orderId from the fetched detail, so a rating sent before any detail has loaded
        // posts an empty id.
        params.addFormDataPart("orderId", orderId);
        params.addFormDataPart("hyzs", hyzs);
        params.addFormDataPart("fwtd", fwtd);
        params.addFormDataPart("jssx", jssx);
        params.addFormDataPart("fyhl", fyhl);
        params.addFormDataPart("dhzq", dhzq);
        params.addFormDataPart("remarks", remark);

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/save/info",
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onLogicSuccess(int errorNo, String strMsg) {
                        super.onLogicSuccess(errorNo, strMsg);
                        LoadingDialog.cancelDialogForLoading();
                        // Changing the label to 已评价 makes the next centre tap open
                        // showEvaluateDialog instead of the rating pop-up, with no reload needed.
                        if (errorNo == HttpURLConnection.HTTP_OK) {
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtil.showShort("评价成功");
                            String textstring = centerText.getText().toString().trim();
                            if ("评价".equals(textstring)) {
                                centerText.setVisibility(View.VISIBLE);
                            }
                            centerText.setText("已评价");
                            // The local score is the sum of the five ratings times 0.4, so all
                            // fives give 25 × 0.4 = 10.0, stored as "10.0" for showEvaluateDialog
                            // to parse.
                            zhdf = String.valueOf((hyzs + fwtd + jssx + fyhl + dhzq) * 0.4);
                            remarks = remark;
                        } else {
                            ToastUtil.showShort("评价失败");
                        }
                    }

                    @Override
                    public void onLogicFailure(int errorNo, String strMsg) {
                        // The loading dialog is closed here and in the success branch, because
                        // this request has no onFinish override.
                        super.onLogicFailure(errorNo, strMsg);
                        LoadingDialog.cancelDialogForLoading();
                        if (!TextUtils.isEmpty(strMsg)) {
                            if (errorNo == HttpURLConnection.HTTP_BAD_REQUEST) {
                                Gson gson = new Gson();
                                BaseResult data = gson.fromJson(strMsg, BaseResult.class);
                                ToastUtil.showShort(data.getMessage());
                            }
                        }
                    }
                });
    }

    /***
     * 根据提供的userid 调用查询定位接口
     */
    private void getPersonLocationData() {
        // Without a network only a toast is shown, and the destination coordinates keep their
        // previous values.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }


        // Path is base URL + "/admin/v1.0/user/" + userId + "/location". userId comes from the
        // contact chosen for the current state.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/" + userId + "/location";
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int code, String responseInfo) {
                super.onLogicSuccess(code, responseInfo);

                if (code == HttpURLConnection.HTTP_OK) {

                    // A non-null parsed PersonLocationInfo overwrites both destination
                    // coordinates. Non-200 codes and null bodies leave them unchanged.
                    if (responseInfo != null) {
                        Gson gson = new Gson();
                        PersonLocationInfo info = gson.fromJson(responseInfo, PersonLocationInfo.class);
                        if (info != null) {

                            mudiLatitude = info.getLatitude();

                            mudiLongitude = info.getLongitude();

                        }


                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String responseInfo) {
                super.onLogicFailure(code, responseInfo);
                // As in the other requests, only a 400 with a body is parsed and its message shown
                // as a toast.
                if (!TextUtils.isEmpty(responseInfo)) {
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        Gson gson = new Gson();
                        BaseResult data = gson.fromJson(responseInfo, BaseResult.class);
                        ToastUtil.showShort(data.getMessage());
                    }
                }
            }

        });

    }

    /**
     * On return from the location settings, GPS is checked again. If it is on the prompt is
     * dismissed, and if it is still off a new prompt opens, repeating until GPS is enabled or the
     * user presses cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            boolean isopen2 = CommonUtil.checkGPSIsOpen(this);
            if (isopen2) {
                mDialog.dismiss();
            } else {
                openGPSSettings();
            }
        }
    }

    /**
     * 打开GPS设置
     */
    private void openGPSSettings() {
        //弹出对话框,提示并进入GPS设置界面
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.gpsNotifyMsg)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            // The dialog cannot be dismissed by the back key or an outside tap, so
                            // one of its two buttons must be pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the prompt. The click that raised it has
                                // already returned without acting.
                                mDialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 转入GPS设置界面
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location settings for a result with
                                // GPS_REQUEST_CODE, so onActivityResult rechecks GPS when the user
                                // comes back. The prompt is closed right after the launch.
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                                mDialog.dismiss();
                            }
                        })
                .setCancelable(false).show();
    }
}
