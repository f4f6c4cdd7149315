/*
 * Shows the evaluation screen for one order: five five-star rows, order details read from the
 * launching Intent, and the broker's avatar, name and grade fetched from the server. The int extra
 * "flag" picks the mode: 0 makes the stars selectable and shows the input box and confirm button,
 * while any other value locks the stars to the scores passed in and shows the stored remarks
 * instead. onCreate sets up the title bar and then runs initView, which reads the extras,
 * configures the stars, and ends by calling getBrokerData. A tap on confirm goes through onClick
 * to doSubmitData, which posts the current star counts and the trimmed text and closes the screen
 * with RESULT_OK on status 200.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AgentInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;
import com.dorrinex.newtrunk.widget.starview.StarLayoutParams;
import com.dorrinex.newtrunk.widget.starview.StarLinearLayout;

/**
 * -----------------------------------------------------------------
 * description  评价详情页Activity
 * -----------------------------------------------------------------
 */
public class EvaluateDetailActivity extends BaseActivity {
    /**
     * Five rating rows. doSubmitData maps rows 1 to 5 to the form keys hyzs, fwtd, jssx, fyhl and
     * dhzq, in that order.
     */
    private StarLinearLayout mStartLayout1;
    private StarLinearLayout mStartLayout2;
    private StarLinearLayout mStartLayout3;
    private StarLinearLayout mStartLayout4;
    private StarLinearLayout mStartLayout5;
    private TextView showContentText;
    private TextView mConfirmTxt;
    /**
     * Mode from the Intent: 0 means editable input, any other value means read-only display.
     */
    private int flag = 0;
    private EditText mEditText;
    /**
     * Trimmed input captured at the moment of the tap and sent as "remarks". It may be empty.
     */
    private String editString = "";
    private ScrollView detailScrollView;
    private String orderId = "";
    private RoundImageView headImg;//头像
    private TextView nameTxt;//名称
    private TextView gradeTxt;//等级
    private TextView startTxt;//起点
    private TextView endTxt;//终点
    private TextView goodNameTxt;//货物名称
    private TextView timeTxt;//时间
    /**
     * These strings are copied from Intent extras in initView and are null when the extra is
     * absent.
     */
    private String startPlace = "";
    private String endPlace = "";
    private String goodsName = "";
    private String pdyTime = "";
    private String brokerId = "";
    private TextView showRemarkTxt;//备注
    private String remarks = "";
    /**
     * Stored scores shown in read-only mode, one per row in the same order as mStartLayout1 to
     * mStartLayout5.
     */
    private int hyzs = 0;
    private int fwtd = 0;
    private int jssx = 0;
    private int fyhl = 0;
    private int dhzq = 0;

    /**
     * Only "flag" and "orderId" are put here. When the screen is opened this way, the other extras
     * that initView reads come back as null strings or as the score default of 5.
     */
    public static void startAction(Activity activity, int flag, String orderId) {
        Intent it = new Intent(activity, EvaluateDetailActivity.class);
        it.putExtra("flag", flag);
        it.putExtra("orderId", orderId);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_detail_layout);
        // initTitleViews has to run before initView, because initView writes to titleCenterText.
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();

    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // The default of 0 means that an Intent without "flag" opens the editable mode.
        flag = getIntent().getIntExtra("flag", 0);
        titleCenterText.setText("评价中心");
        detailScrollView = (ScrollView) findViewById(R.id.detail_scroll);
        mStartLayout1 = (StarLinearLayout) findViewById(R.id.star_layout1);
        mStartLayout2 = (StarLinearLayout) findViewById(R.id.star_layout2);
        mStartLayout3 = (StarLinearLayout) findViewById(R.id.star_layout3);
        mStartLayout4 = (StarLinearLayout) findViewById(R.id.star_layout4);
        mStartLayout5 = (StarLinearLayout) findViewById(R.id.star_layout5);

        showContentText = (TextView) findViewById(R.id.show_content_text);
        mEditText = (EditText) findViewById(R.id.edittext);
        mConfirmTxt = (TextView) findViewById(R.id.confirm_text);
        mConfirmTxt.setOnClickListener(this);
        headImg = (RoundImageView) findViewById(R.id.head_img);
        nameTxt = (TextView) findViewById(R.id.name_text);
        gradeTxt = (TextView) findViewById(R.id.grade_text);
        startTxt = (TextView) findViewById(R.id.source_text);
        endTxt = (TextView) findViewById(R.id.des_text);
        goodNameTxt = (TextView) findViewById(R.id.goods_name_text);
        timeTxt = (TextView) findViewById(R.id.time_text);
        // The broker id is concatenated into the URL in getBrokerData. If it is null, Java string
        // concatenation inserts the text "null".
        brokerId = getIntent().getStringExtra("brokerId");
        orderId = getIntent().getStringExtra("orderId");
        startPlace = getIntent().getStringExtra("startPlace");
        endPlace = getIntent().getStringExtra("endPlace");
        goodsName = getIntent().getStringExtra("goodName");
        pdyTime = getIntent().getStringExtra("pdyTime");
        // This looks up the same view id as showContentText, so the remarks go into the view that
        // only read-only mode shows.
        showRemarkTxt = (TextView) findViewById(R.id.show_content_text);
        // Each label is overwritten only when its value is non-empty, so absent extras leave the
        // layout's own text in place.
        if (!TextUtils.isEmpty(startPlace)) {
            startTxt.setText(startPlace);
        }
        if (!TextUtils.isEmpty(endPlace)) {
            endTxt.setText(endPlace);
        }
        if (!TextUtils.isEmpty(goodsName)) {
            goodNameTxt.setText(goodsName);
        }
        if (!TextUtils.isEmpty(pdyTime)) {
            timeTxt.setText(pdyTime);
        }
        remarks = getIntent().getStringExtra("remarks");
        // The double extras are cast to int, which truncates: a value of 4.7 shows 4 stars, and a
        // missing key shows 5.
        hyzs = (int) getIntent().getDoubleExtra("hyzs", 5);
        fwtd = (int) getIntent().getDoubleExtra("fwtd", 5);
        jssx = (int) getIntent().getDoubleExtra("jssx", 5);
        fyhl = (int) getIntent().getDoubleExtra("fyhl", 5);
        dhzq = (int) getIntent().getDoubleExtra("dhzq", 5);
        if (!TextUtils.isEmpty(remarks)) {
            showRemarkTxt.setText(remarks);
        }
        //定义默认星星
        StarLayoutParams params1 = new StarLayoutParams();
        StarLayoutParams params2 = new StarLayoutParams();
        StarLayoutParams params3 = new StarLayoutParams();
        StarLayoutParams params4 = new StarLayoutParams();
        StarLayoutParams params5 = new StarLayoutParams();
        detailScrollView.smoothScrollTo(0, 0);
        // All five rows start from the same base of 5 stars, none selected, with spacing 10. The
        // mode block below changes each params object and passes it to its layout again.
        params1.setNormalStar(getResources().getDrawable(R.drawable.rating_no))//未被选中的图片
                .setSelectedStar(getResources().getDrawable(R.drawable.rating_yes))//选中的图片
                .setSelectedStarNum(0)//默认选中星星
                .setTotalStarNum(5)//总星星
                .setStarHorizontalSpace(10);//设置星星之间的间距
        mStartLayout1.setStarParams(params1);
        params2.setNormalStar(getResources().getDrawable(R.drawable.rating_no))//未被选中的图片
                .setSelectedStar(getResources().getDrawable(R.drawable.rating_yes))//选中的图片
                .setSelectedStarNum(0)//默认选中星星
                .setTotalStarNum(5)//总星星
                .setStarHorizontalSpace(10);//设置星星之间的间距
        mStartLayout2.setStarParams(params2);
        params3.setNormalStar(getResources().getDrawable(R.drawable.rating_no))//未被选中的图片
                .setSelectedStar(getResources().getDrawable(R.drawable.rating_yes))//选中的图片
                .setSelectedStarNum(0)//默认选中星星
                .setTotalStarNum(5)//总星星
                .setStarHorizontalSpace(10);//设置星星之间的间距
        mStartLayout3.setStarParams(params3);
        params4.setNormalStar(getResources().getDrawable(R.drawable.rating_no))//未被选中的图片
                .setSelectedStar(getResources().getDrawable(R.drawable.rating_yes))//选中的图片
                .setSelectedStarNum(0)//默认选中星星
                .setTotalStarNum(5)//总星星
                .setStarHorizontalSpace(10);//设置星星之间的间距
        mStartLayout4.setStarParams(params4);
        params5.setNormalStar(getResources().getDrawable(R.drawable.rating_no))//未被选中的图片
                .setSelectedStar(getResources().getDrawable(R.drawable.rating_yes))//选中的图片
                .setSelectedStarNum(0)//默认选中星星
                .setTotalStarNum(5)//总星星
                .setStarHorizontalSpace(10);//设置星星之间的间距
        mStartLayout5.setStarParams(params5);

        //判断评价状态
        if (flag == 0) {
            mConfirmTxt.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.VISIBLE);
            showContentText.setVisibility(View.GONE);
            params1.setSelectable(true);
            params2.setSelectable(true);
            params3.setSelectable(true);
            params4.setSelectable(true);
            params5.setSelectable(true);
            mStartLayout1.setStarParams(params1);
            mStartLayout2.setStarParams(params2);
            mStartLayout3.setStarParams(params3);
            mStartLayout4.setStarParams(params4);
            mStartLayout5.setStarParams(params5);
        } else {
            mConfirmTxt.setVisibility(View.GONE);
            mEditText.setVisibility(View.GONE);
            showContentText.setVisibility(View.VISIBLE);
            params1.setSelectable(false);
            params2.setSelectable(false);
            params3.setSelectable(false);
            params4.setSelectable(false);
            params5.setSelectable(false);
            params1.setSelectedStarNum(hyzs);
            mStartLayout1.setStarParams(params1);
            params2.setSelectedStarNum(fwtd);
            mStartLayout2.setStarParams(params2);
            params3.setSelectedStarNum(jssx);
            mStartLayout3.setStarParams(params3);
            params4.setSelectedStarNum(fyhl);
            mStartLayout4.setStarParams(params4);
            params5.setSelectedStarNum(dhzq);
            mStartLayout5.setStarParams(params5);
        }
        // Broker info is loaded in both modes.
        getBrokerData();
    }

    /**
     * 获取经纪人详情
     */
    private void getBrokerData() {
        // The dialog opens first. Without a network it is closed again right away and no request
        // is sent.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/" + brokerId;
        // The bearer token comes from shared preferences under "access_token", or an empty string
        // when it is not stored.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url,
                params, new MyBaseHttpRequestCallback(this) {
                    @Override
                    public void onLogicSuccess(int statusCode, String responseString) {
                        super.onLogicSuccess(statusCode, responseString);
                        // Only status 200 with a non-null body is parsed into AgentInfo. The
                        // avatar is always passed to GlideHelper, while the name and grade are set
                        // only when non-empty.
                        if (statusCode == 200) {
                            Gson gson = new Gson();
                            if (responseString != null) {
                                AgentInfo bean = gson.fromJson(responseString, AgentInfo.class);
                                GlideHelper.getInstance().display(EvaluateDetailActivity.this, bean.getHeadImg(), headImg);
                                if (!TextUtils.isEmpty(bean.getRealname())) {
                                    nameTxt.setText(bean.getRealname());
                                }
                                if (!TextUtils.isEmpty(bean.getBrokerGrade())) {
                                    gradeTxt.setText(bean.getBrokerGrade());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int statusCode, String resultObj) {
                        super.onLogicFailure(statusCode, resultObj);
                        // Only a 400 response with a body is parsed as a BaseResult, and its
                        // message is shown. Any other failure is left to the base callback.
                        if (!TextUtils.isEmpty(resultObj) && (statusCode == 400)) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(resultObj, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog that this method opened.
                        LoadingDialog.cancelDialogForLoading();
                    }
                }
        );
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_text:
                // The text is read at tap time and trimmed, and an empty string is still
                // submitted.
                editString = mEditText.getText().toString().trim();
                doSubmitData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交评价数据
     */
    private void doSubmitData() {
        // Same network guard as getBrokerData: the dialog opens, then closes and returns with a
        // toast when offline.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderId);
        // getLogic().getCurStarNum() reads each row's current selection, which is 0 for any row
        // the user never tapped.
        params.addFormDataPart("hyzs", mStartLayout1.getLogic().getCurStarNum());
        params.addFormDataPart("fwtd", mStartLayout2.getLogic().getCurStarNum());
        params.addFormDataPart("jssx", mStartLayout3.getLogic().getCurStarNum());
        params.addFormDataPart("fyhl", mStartLayout4.getLogic().getCurStarNum());
        params.addFormDataPart("dhzq", mStartLayout5.getLogic().getCurStarNum());
        params.addFormDataPart("remarks", editString);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/save/info";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url,
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onLogicSuccess(int statusCode, String responseString) {
                        super.onLogicSuccess(statusCode, responseString);
                        // Status 200 shows a success toast, sets RESULT_OK for a caller that
                        // started this screen for a result, and finishes. Any other code routed
                        // here shows a failure toast and keeps the screen open for a retry.
                        if (statusCode == 200) {
                            ToastUtil.showShort("评价成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort("评价失败");
                        }
                    }

                    @Override
                    public void onLogicFailure(int statusCode, String resultObj) {
                        super.onLogicFailure(statusCode, resultObj);
                        // Logs the raw failure body before the 400-only message handling.
                        LogUtil.v("------shuju", resultObj);
                        if (!TextUtils.isEmpty(resultObj) && (statusCode == 400)) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(resultObj, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.cancelDialogForLoading();
                    }
                }
        );
    }

}
