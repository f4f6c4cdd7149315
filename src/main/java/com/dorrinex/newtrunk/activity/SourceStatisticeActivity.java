/*
 * Shows money statistics for one goods source. startAction passes goodsId and orderState as
 * extras; onCreate inflates the layout and calls initView, which binds the text views, reads both
 * extras and starts getOrderDetailData. That method sends an authorized GET to the stat endpoint
 * for goodsId. On a 200 response with a body it parses the JSON with Gson into mDetailInfo and
 * calls setData to fill the views. A loading dialog opens before the request and is closed either
 * on the no-network early return or in onFinish.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.OrderGoodsDetailInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

public class SourceStatisticeActivity extends BaseActivity {
    private ImageView bgImg;

    private TextView priceTxt1;
    private TextView priceTxt2;
    private TextView priceTxt3;
    private TextView detailTxt;
    private TextView detailPriceTxt;
    private TextView infoTxt;
    private TextView kouTxt;
    private TextView oilTxt;
    private TextView subsidyTxt;
    /**
     * Used as a path segment of the stat URL, so it must be read from the intent before
     * getOrderDetailData runs.
     */
    private String  goodsId ="";
    /**
     * Chooses the detail row in setData: 2 shows the available balance, 3 shows the refunded
     * amount, and any other value leaves that row as the layout defines it.
     */
    private int orderState=0;
    /**
     * Assigned only in the success callback, just before setData reads it.
     */
    private OrderGoodsDetailInfo mDetailInfo;
    /**
     * Callers supply the source id and order state here; the fade animations replace the default
     * transition for this start.
     */
    public static void startAction(Activity activity, String goodsId,int orderState) {
        Intent intent = new Intent(activity, SourceStatisticeActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("orderState", orderState);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_layout);
        initTitleViews();
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initView();
    }




    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("货源统计");

        bgImg=findViewById(R.id.bg_img);

        GlideHelper.getInstance().displayCustomerRadius(this, R.mipmap.hsj_bg, bgImg,8);

        priceTxt1=findViewById(R.id.price_txt1);
        priceTxt2=findViewById(R.id.price_txt2);
        priceTxt3=findViewById(R.id.price_txt3);
        detailTxt=findViewById(R.id.detail_txt);
        detailPriceTxt=findViewById(R.id.detail_price_txt);
        subsidyTxt=findViewById(R.id.subsidy_txt);
        infoTxt=findViewById(R.id.info_txt);
        kouTxt=findViewById(R.id.kou_txt);
        oilTxt=findViewById(R.id.oil_txt);

        // Extras are read after the views are bound and before the request. A missing goodsId
        // comes back as null, which string concatenation turns into the text "null" inside the
        // URL.
        goodsId=getIntent().getStringExtra("goodsId");
        orderState=getIntent().getIntExtra("orderState",0);
        getOrderDetailData();
    }
    private void getOrderDetailData() {
        // The dialog opens before the network check, so the early return has to close it again.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        // The id sits in the path: goodsId "A1" gives the base URL followed by
        // "/order/v1.0/order/goods/A1/stat".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/goods/" + goodsId + "/stat";
        // The bearer token comes from the saved access_token; with none saved, the header is just
        // "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int errCode, String body) {
                super.onLogicSuccess(errCode, body);
                // Only a 200 code with a non-empty body updates the screen; other codes leave the
                // views as they were.
                if (errCode == 200) {
                    if (!TextUtils.isEmpty(body)) {
                        LogUtil.v("shuju----------", body);
                        Gson gson = new Gson();
                        mDetailInfo = gson.fromJson(body, OrderGoodsDetailInfo.class);
                        setData();
                     }
                }
            }

            @Override
            public void onLogicFailure(int errCode, String body) {
                super.onLogicFailure(errCode, body);
                // A 400 with a body is read as BaseResult so that its message can be toasted;
                // other failures show nothing beyond what the base callback does.
                if (!TextUtils.isEmpty(body) && errCode == 400) {
                    BaseResult result = new Gson().fromJson(body, BaseResult.class);
                    ToastUtil.showShort(result.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing the dialog here, rather than in each branch, covers both the success and
                // failure callbacks above.
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    private void setData(){
        // Each value is written only when its string is non-empty, so an absent field keeps the
        // layout's text instead of showing an empty amount.
        if (mDetailInfo!=null){
             if (!TextUtils.isEmpty(mDetailInfo.getSavingsMoney())){
                priceTxt1.setText("预存"+ CommonUtil.formatMoney(mDetailInfo.getSavingsMoney()));
            }
            if (mDetailInfo!=null&&!TextUtils.isEmpty(mDetailInfo.getPayMoney())){
                priceTxt2.setText("已支付"+CommonUtil.formatMoney(mDetailInfo.getPayMoney()));
            }
            // Example: orderState 3 with returnMoney "50" sets the label to the refunded text and
            // the amount to CommonUtil.formatMoney("50"); orderState 2 uses effectiveMoney
            // instead.
            if (orderState==2){
                detailTxt.setText("可用余额");
                if (mDetailInfo!=null&&!TextUtils.isEmpty(mDetailInfo.getEffectiveMoney()))
                detailPriceTxt.setText(CommonUtil.formatMoney(mDetailInfo.getEffectiveMoney()));
            }else if (orderState==3){
                detailTxt.setText("已退款");
                if (mDetailInfo!=null&&!TextUtils.isEmpty(mDetailInfo.getReturnMoney()))
                detailPriceTxt.setText(CommonUtil.formatMoney(mDetailInfo.getReturnMoney()));
            }
            // The info, kou and oil amounts get a leading "+" and the subsidy amount a leading
            // "-", each placed before the formatMoney result.
            if(!TextUtils.isEmpty(mDetailInfo.getInfoMoney())){
                infoTxt.setText("+"+CommonUtil.formatMoney(mDetailInfo.getInfoMoney()));
            }
            if (!TextUtils.isEmpty(mDetailInfo.getKouMoney()))
                kouTxt.setText("+"+CommonUtil.formatMoney(mDetailInfo.getKouMoney()));
            if (!TextUtils.isEmpty(mDetailInfo.getOilMoney()))
                oilTxt.setText("+"+CommonUtil.formatMoney(mDetailInfo.getOilMoney()));
            if (!TextUtils.isEmpty(mDetailInfo.getSubsidyMoney()))
                subsidyTxt.setText("-"+CommonUtil.formatMoney(mDetailInfo.getSubsidyMoney()));
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a color resolved from resources rather than a layout: common_ffffff on Android M
     * (API 23) and later, common_374755 on earlier versions.
     */
    @Override
    protected int getLayoutId() {
        final int layoutColorId;
        if(null != this && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            layoutColorId = getResources().getColor(R.color.common_ffffff);
        }else {
            layoutColorId = getResources().getColor(R.color.common_374755);
        }
        return layoutColorId;
    }

    @Override
    public void onClick(View v) {

    }
}
