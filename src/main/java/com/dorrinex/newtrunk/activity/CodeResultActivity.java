/*
 * Shows the result of a driver's code scan for a dispatch (100), loading (200) or unloading (300)
 * step, and submits the driver's confirmation or dispute of it. onCreate registers the screen with
 * AppManager and calls initView. initView reads the step code and a serialized DriverCodeScanInfo
 * from the launching intent, fills the text views and shows only the layout block for that step.
 * Both buttons set flag and call doSubmitData, which picks an accept or warning endpoint from
 * orderState and flag and posts the order and user IDs; on success it opens CompleteResultActivity
 * and posts a refresh event.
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
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.UploadDataInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class CodeResultActivity extends BaseActivity {

    private DriverCodeScanInfo mScanInfo; //承接上一个页面传递过来的数据
    /**
     * Besides 200 and 300, the value 100 marks dispatch; initView stores 10 when the intent
     * carries no value, and 10 matches no case in either switch.
     */
    private int orderState = 0; //区分装车、卸车标识 将订单状态作为标识 200：装车确认 300：卸车确认
    private int flag = 0;//flag为1是有异议  flag为0是正确
    private TextView carNumTxt;//车牌号
    /**
     * pdLayout and paiLayout are bound to the same view, as are xiecheLayout and xieLayout;
     * visibility is switched through pdLayout and xiecheLayout.
     */
    private LinearLayout pdLayout, xiecheLayout, zhuangLayout, paiLayout, xieLayout;//布局
    private TextView unitPriceTxt, iolPriceTxt;//单价油价
    private TextView startTxt, endTxt, startAddressTxt, endAddressTxt, shiWeightTxt, costAllTxt, shishouTxt;//起止地、实收
    private TextView startzTxt, endzTxt, startAddresszTxt, endAddresszTxt;//装车
    private TextView correctTxt, errorTxt;//正确、有异议
    private TextView infoTxt1, infoTxt2, infoTxt3, infoTxt4, infoTxt5, addShowTxt;//信息费、扣款
    private TextView jingTxt, maoTxt, carWeightTxt, jingTxt2, carTxt2, xcFeeTxt;//装车、卸车重量
    private RelativeLayout xcFeeLayout, addShowLayout;//卸车费、补贴
    private TextView xcTypeTxt, shishouWetTxt;

    /**
     * Filled only in the unloading step, from the server's success response, and handed on to
     * CompleteResultActivity.
     */
    private UploadDataInfo mDataInfo;

    /**
     * Opens this screen with a fade transition and passes only an int under "pos"; initView takes
     * its step code from "orderState" and its data from "datas".
     */
    public static void startAction(Activity activity, int pos) {
        Intent intent = new Intent(activity, CodeResultActivity.class);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_result_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(CodeResultActivity.this);
        // With the default 10 neither switch acts, so the title and the block visibility stay as
        // the layout defines them.
        orderState = getIntent().getIntExtra("orderState", 10);
        mScanInfo = (DriverCodeScanInfo) getIntent().getSerializableExtra("datas");
        //车牌号
        carNumTxt = findViewById(R.id.car_num_txt);
        pdLayout = findViewById(R.id.pai_layout);
        //单价和油价
        unitPriceTxt = findViewById(R.id.unit_price_text);
        iolPriceTxt = findViewById(R.id.iol_price_text);
        //装车信息
        startTxt = findViewById(R.id.start_text);
        startAddressTxt = findViewById(R.id.start_address_text);
        endTxt = findViewById(R.id.end_text);
        endAddressTxt = findViewById(R.id.end_address_text);
        //实收
        shiWeightTxt = findViewById(R.id.shishou_weight_txt);
        costAllTxt = findViewById(R.id.cost_all_txt);
        //扣款
        infoTxt5 = findViewById(R.id.info_txt5);
        addShowTxt = findViewById(R.id.info_txt6);
        addShowLayout = findViewById(R.id.add_show_layout);
        //加粗
        shishouWetTxt = findViewById(R.id.shishou_wettxt);
        // Fake bold thickens the drawn strokes without needing a bold typeface.
        shishouWetTxt.getPaint().setFakeBoldText(true);
        //布局显示隐藏
        paiLayout = findViewById(R.id.pai_layout);
        zhuangLayout = findViewById(R.id.zhuang_layout);
        xieLayout = findViewById(R.id.xieche_layout);
        xcTypeTxt = findViewById(R.id.xc_type_text);
        //卸车装车信息
        startzTxt = findViewById(R.id.start_ztext);
        startAddresszTxt = findViewById(R.id.start_zaddress_text);
        endzTxt = findViewById(R.id.end_ztext);
        endAddresszTxt = findViewById(R.id.end_address_ztext);
        //按钮
        correctTxt = findViewById(R.id.correct_text);
        errorTxt = findViewById(R.id.error_text);
        // Both buttons route to onClick, which tells them apart by view id.
        correctTxt.setOnClickListener(this);
        errorTxt.setOnClickListener(this);
        //卸车
        xiecheLayout = findViewById(R.id.xieche_layout);
        xcFeeLayout = findViewById(R.id.xc_fee_layout);
        xcFeeTxt = findViewById(R.id.xc_fee_txt);
        jingTxt = findViewById(R.id.jing_text);
        maoTxt = findViewById(R.id.mao_text);
        carWeightTxt = findViewById(R.id.car_text);
        jingTxt2 = findViewById(R.id.jing_text2);
        carTxt2 = findViewById(R.id.car_text2);
        shishouTxt = findViewById(R.id.shishou_txt);
        infoTxt1 = findViewById(R.id.info_txt1);
        infoTxt2 = findViewById(R.id.info_txt2);
        infoTxt3 = findViewById(R.id.info_txt3);
        infoTxt4 = findViewById(R.id.info_txt4);

        // A text field is filled only when its value is non-empty, so an empty value leaves
        // whatever text the layout gives it; the start and end names go into both the general and
        // the loading copies of the route.
        if (mScanInfo != null) {
            //车牌号赋值
            if (!TextUtils.isEmpty(mScanInfo.getScanVehicleNumber())) {
                carNumTxt.setText(mScanInfo.getScanVehicleNumber());
            }
            //单价和油价
            if (!TextUtils.isEmpty(mScanInfo.getScanUnitPrice())) {
                unitPriceTxt.setText(mScanInfo.getScanUnitPrice() + "元/吨");
            }
            if (!TextUtils.isEmpty(mScanInfo.getScanOilMoney())) {
                iolPriceTxt.setText(mScanInfo.getScanOilMoney() + "元");
            }
            //起始地信息
            if (!TextUtils.isEmpty(mScanInfo.getScanStartPlaceName())) {
                startTxt.setText(mScanInfo.getScanStartPlaceName());
                startzTxt.setText(mScanInfo.getScanStartPlaceName());
            }
            if (!TextUtils.isEmpty(mScanInfo.getScanStartPlaceFullName())) {
                startAddressTxt.setText(mScanInfo.getScanStartPlaceFullName());
                startAddresszTxt.setText(mScanInfo.getScanStartPlaceFullName());
            }
            //终点信息
            if (!TextUtils.isEmpty(mScanInfo.getScanEndPlaceName())) {
                endTxt.setText(mScanInfo.getScanEndPlaceName());
                endzTxt.setText(mScanInfo.getScanEndPlaceName());
            }
            if (!TextUtils.isEmpty(mScanInfo.getScanEndPlaceFullName())) {
                endAddressTxt.setText(mScanInfo.getScanEndPlaceFullName());
                endAddresszTxt.setText(mScanInfo.getScanEndPlaceFullName());
            }
        }
        //判断为卸车还是装车
        switch (orderState) {
            case 100:   //派单
                titleCenterText.setText("派单信息");
                pdLayout.setVisibility(View.VISIBLE);
                xiecheLayout.setVisibility(View.GONE);
                zhuangLayout.setVisibility(View.GONE);
                xcTypeTxt.setVisibility(View.GONE);
                break;
            case 200:   //装车
                titleCenterText.setText("装车确认");
                pdLayout.setVisibility(View.GONE);
                xiecheLayout.setVisibility(View.GONE);
                zhuangLayout.setVisibility(View.VISIBLE);
                // The truck type label is shown only for "pb" or "zx"; any other or empty value
                // hides it.
                if (!TextUtils.isEmpty(mScanInfo.getXcType())) {
                    xcTypeTxt.setVisibility(View.VISIBLE);
                    if ("pb".equals(mScanInfo.getXcType())) {
                        xcTypeTxt.setText("平板车");
                    } else if ("zx".equals(mScanInfo.getXcType())) {
                        xcTypeTxt.setText("自卸车");
                    } else {
                        xcTypeTxt.setVisibility(View.GONE);
                    }
                } else {
                    xcTypeTxt.setVisibility(View.GONE);
                }
                jingTxt.setText(mScanInfo.getScanSendNetWeight() + "吨");
                maoTxt.setText(mScanInfo.getScanSendGrossWeight() + "吨");
                DecimalFormat format = new DecimalFormat("0.00");
                // Tare is gross minus net, e.g. gross 49.5 and net 32.3 give 17.2, shown as
                // "17.20吨" by the two-decimal pattern; the net and gross labels above show the raw
                // values.
                double carWeight = mScanInfo.getScanSendGrossWeight() - mScanInfo.getScanSendNetWeight();
                carWeightTxt.setText(format.format(carWeight) + "吨");
                break;
            case 300:   //卸车
                titleCenterText.setText("卸车确认");
                pdLayout.setVisibility(View.GONE);
                zhuangLayout.setVisibility(View.GONE);
                xcTypeTxt.setVisibility(View.GONE);
                xiecheLayout.setVisibility(View.VISIBLE);
                jingTxt2.setText(mScanInfo.getScanSendNetWeight() + "吨");
                shiWeightTxt.setText(mScanInfo.getScanReceiveNetWeight() + "吨");
                costAllTxt.setText(mScanInfo.getScanTotalMoney() + "元");
                // sub rounds the difference to two places and is used only to decide whether there
                // is a loss; a difference below 0.005, e.g. 32.3 sent and 32.297 received giving
                // 0.003, rounds to 0 and falls to the else branch.
                double netDiff = sub(mScanInfo.getScanSendNetWeight(), mScanInfo.getScanReceiveNetWeight());
                if (netDiff > 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The shown loss is recomputed by plain double subtraction and formatted to
                    // two places, e.g. 32.3 minus 32.1 gives a double just under 0.2, displayed as
                    // "-0.20吨".
                    double lossWeight = mScanInfo.getScanSendNetWeight() - mScanInfo.getScanReceiveNetWeight();
                    carTxt2.setText("-" + df.format(lossWeight) + "吨");
                } else {
                    // No loss, or a gain in weight, is shown as a zero loss.
                    carTxt2.setText("-0.0吨");
                }
                carTxt2.getPaint().setFakeBoldText(true);
                shishouTxt.setText(mScanInfo.getScanPayMoney() + "元");
                // Deductions get a minus sign in front of the raw value; the small amount below
                // gets no sign.
                infoTxt1.setText("-" + mScanInfo.getScanInfoMoney() + "元");
                infoTxt2.setText("-" + mScanInfo.getScanKouMoney() + "元");
                infoTxt3.setText("-" + mScanInfo.getScanOilMoney() + "元");
                infoTxt4.setText("-" + mScanInfo.getScanServiceMoney() + "元");
                if (!TextUtils.isEmpty(mScanInfo.getScanSmallMoney())) {
                    infoTxt5.setText(mScanInfo.getScanSmallMoney() + "元");
                }
                //小车补贴
                if (!TextUtils.isEmpty(mScanInfo.getScanSubsidyMoney()) && Double.valueOf(mScanInfo.getScanSubsidyMoney()) > 0) {
                    addShowLayout.setVisibility(View.VISIBLE);
                    addShowTxt.setText("+" + mScanInfo.getScanSubsidyMoney() + "元");
                } else {
                    addShowLayout.setVisibility(View.GONE);
                }
                //卸车费
                if (!TextUtils.isEmpty(mScanInfo.getXcType())) {
                    if ("pb".equals(mScanInfo.getXcType())) {
                        xcFeeLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mScanInfo.getScanUnloadingMoney())) {
                            xcFeeTxt.setText("-" + mScanInfo.getScanUnloadingMoney() + "元");
                        }
                    } else if ("zx".equals(mScanInfo.getXcType())) {
                        xcFeeLayout.setVisibility(View.GONE);
                    } else {
                        xcFeeLayout.setVisibility(View.GONE);
                    }
                } else {
                    xcFeeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /***
     *  加减乘除（减）
     */
    public Double sub(Double v1, Double v2) {
        // Subtracts through BigDecimal values built from each Double's string form, so 32.3 minus
        // 32.1 gives exactly 0.2, then rounds half-up to two places, e.g. 0.125 becomes 0.13; a
        // null argument throws NullPointerException at toString.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new BigDecimal(b1.subtract(b2).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value picked by SDK level: common_ffffff from API 23 (M) on,
        // common_374755 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        // flag 0 confirms the shown data and flag 1 raises a dispute; doSubmitData reads it to
        // pick an accept or a warning endpoint.
        switch (v.getId()) {
            case R.id.correct_text:
                flag = 0;
                doSubmitData();
                break;
            case R.id.error_text:
                flag = 1;
                doSubmitData();
                break;
        }
    }

    /***
     *提交确认结果
     */
    private void doSubmitData() {
        // The dialog opens first; the no-network return cancels it here, and on the request path
        // onFinish cancels it.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        String url = "";
        RequestParams params = new RequestParams(this);

        // Each step posts orderId plus the scanning user's id under a step-specific name (pdyId,
        // loadingUserId or unloadingUserId), all taken from getScanUpdateUserId.
        switch (orderState) {
            case 100: //派车
                if (flag == 0) {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/accept/pdy";
                } else {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/warning/pdy";
                }
                params.addFormDataPart("orderId", mScanInfo.getOrderId());
                params.addFormDataPart("pdyId", mScanInfo.getScanUpdateUserId());
                break;
            case 200: //装车
                if (flag == 0) {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/accept/loadingUser";
                } else {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/warning/loadingUser";
                }
                params.addFormDataPart("orderId", mScanInfo.getOrderId());
                params.addFormDataPart("loadingUserId", mScanInfo.getScanUpdateUserId());
                break;
            case 300: //卸车
                if (flag == 0) {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/accept/unloadingUser";
                } else {
                    url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/driver/warning/unloadingUser";
                }
                params.addFormDataPart("orderId", mScanInfo.getOrderId());
                params.addFormDataPart("unloadingUserId", mScanInfo.getScanUpdateUserId());
                break;
        }

        // The token is read from the app's shared preferences under "access_token"; with none
        // stored the header is just "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(CodeResultActivity.this) {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                // A non-empty body without the rescan phrase opens the result screen; a body with
                // the phrase is shown as a toast instead.
                if (!TextUtils.isEmpty(result)){
                    if (!result.contains("请重新扫码")){
                        if (orderState == 300) {
                            // Only the unloading step parses the body, into UploadDataInfo for the
                            // next screen; loading forwards the scanned data and dispatch forwards
                            // no data.
                            mDataInfo = new Gson().fromJson(result, UploadDataInfo.class);
                        }
                        Intent intent = new Intent(CodeResultActivity.this, CompleteResultActivity.class);
                        if (orderState == 200) {
                            intent.putExtra("dataInfo", mScanInfo);
                        } else if (orderState == 300) {
                            intent.putExtra("dataInfo", mDataInfo);
                        }
                        intent.putExtra("orderState", orderState);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // Posts a refresh event with code 1001 on the default EventBus for
                        // subscribers to act on.
                        EventBus.getDefault().post(new MsgEvent("刷新", 1001));
                    }else {
                        if (!TextUtils.isEmpty(result)){
                            // Drops the first and last characters, e.g. a body of "abc" wrapped in
                            // quotes becomes abc.
                            ToastUtil.showShort(result.substring(1,result.length()-1));
                        }
                    }
                }
                // Runs on every success outcome, including an empty body and the rescan message,
                // after CompleteResultActivity has been started where that applies.
                AppManager.getAppManager().finishAllActivity();
                finish();
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                // Only a 400 with a body is shown, parsed as BaseResult for its message; other
                // failures show nothing here beyond the superclass call.
                if (!TextUtils.isEmpty(msg) && code == 400) {
                    ToastUtil.showShort(new Gson().fromJson(msg, BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in doSubmitData whether the request succeeded or
                // failed.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }
}
