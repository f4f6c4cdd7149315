/*
 * Shows the status of an order that arrives as a serialized "data" extra and, for state 100, polls
 * the server every three seconds until the order ends. initView fills plate, detail fields and
 * highlighted tags from that snapshot, then either builds the rejected view or starts the poll
 * timer. Each 200 poll reply replaces mEnterInfo and redraws the sampling-area tags (1–4) and
 * unloading-warehouse tags (1–5). State 300 switches to a success view that closes itself after a
 * four-second countdown, state 10 closes the screen, and examine status "2" stops polling and
 * offers re-entry. The isTimer flag, set by the lifecycle callbacks, gates every request, and the
 * title action cancels the order after a confirmation dialog.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dorrinex.newtrunk.bean.EnterResult;
import com.dorrinex.newtrunk.bean.EnterResultInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * Acts as its own click listener and as both CommonAlertDialog listeners, so the confirm and
 * cancel buttons of the cancel-order dialog come back to onConfirmClick and onCancelClick below.
 */
public class EnterResultInfoActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {
    private LinearLayout successLayout;
    /**
     * Latest poll reply; null until the first 200 reply is parsed, and setTagData and
     * setSuccessPage read it only after getData has assigned it.
     */
    private EnterResult mEnterInfo;
    /**
     * Snapshot from the "data" extra; never reassigned, and it still supplies balanceId and both
     * weights for re-entry after polling has replaced mEnterInfo.
     */
    private EnterResultInfo mInfo;
    private TextView timerTxt;
    private LinearLayout tagLayout1;
    private LinearLayout tagLayout2;
    private TextView emptyTxt;
    private TextView emptyTxt1;
    private TextView toTxt;
    /**
     * Poll timer, created only by doPollResponse; it stays null when the screen opens already
     * rejected, with a state other than 100, or with no snapshot.
     */
    private CountDownTimer mTimer;
    /**
     * Success-page countdown; onPause cancels it and nothing starts it again.
     */
    private CountDownTimer mTxtTimer;
    private EmptyLayout mErrorLayout;
    private LinearLayout contentLayout;
    private TextView numTxt;
    private LinearLayout tagLayout;
    private TextView numberTxt1;
    private TextView numberTxt2;
    private TextView numberTxt3;
    private TextView numberTxt4;
    private ImageView numberImg1;
    private ImageView numberImg2;
    private ImageView numberImg3;
    private ImageView numberImg4;
    private TextView contextTxt1;
    private TextView contextTxt2;
    private TextView contextTxt3;
    private TextView contextTxt4;
    private TextView contextTxt5;
    private TextView contextTxt6;
    private RelativeLayout contentLayout5;
    private RelativeLayout contentLayout6;
    private RelativeLayout contentLayout7;
    private TextView resetTxt;
    private TextView typeNumberTxt1;
    private TextView typeNumberTxt2;
    private TextView typeNumberTxt3;
    private TextView typeNumberTxt4;
    private TextView typeNumberTxt5;
    private ImageView typeNumImg1;
    private ImageView typeNumImg2;
    private ImageView typeNumImg3;
    private ImageView typeNumImg4;
    private ImageView typeNumImg5;
    /**
     * Copied from the snapshot and sent as the orderNumber field of both the poll and the cancel
     * request.
     */
    private String orderNumber = "";
    /**
     * Gates every poll request. onPause, onStop, onDestroy and the terminal states clear it, and
     * this initializer and onResume set it to true.
     */
    private boolean isTimer = true;
    private TextView orderNumTxt;
    private TextView checkPicTxt;
    /**
     * picUrl, platenumber and balanceId are filled on the rejection paths and carried by onClick
     * to the picture viewer and the re-entry screen.
     */
    private String picUrl = "";
    private String platenumber = "";
    private String balanceId = "";


    /**
     * Starts the screen without the "data" extra, so initView finds no snapshot, shows the content
     * at its layout defaults and never starts polling.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, EnterResultInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_result_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);

        // initView writes titleCenterText and the titleRight views, so the title views are set up
        // before it runs.
        initTitleViews();
        initView();
    }

    /**
     * Binds every view, then fills them from the snapshot. Only state 100 populates anything; with
     * any other state or a missing snapshot the content layout is shown with its XML defaults and
     * no request is sent.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("进站");

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        numTxt = (TextView) findViewById(R.id.platenum_txt);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        timerTxt = (TextView) findViewById(R.id.timer_txt);
        toTxt = (TextView) findViewById(R.id.to_txt);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        numberTxt1 = (TextView) findViewById(R.id.number_txt1);
        numberTxt2 = (TextView) findViewById(R.id.number_txt2);
        numberTxt3 = (TextView) findViewById(R.id.number_txt3);
        numberTxt4 = (TextView) findViewById(R.id.number_txt4);
        numberTxt1.getPaint().setFakeBoldText(true);
        numberTxt2.getPaint().setFakeBoldText(true);
        numberTxt3.getPaint().setFakeBoldText(true);
        numberTxt4.getPaint().setFakeBoldText(true);
        numberImg1 = (ImageView) findViewById(R.id.number_img1);
        numberImg2 = (ImageView) findViewById(R.id.number_img2);
        numberImg3 = (ImageView) findViewById(R.id.number_img3);
        numberImg4 = (ImageView) findViewById(R.id.number_img4);
        contextTxt1 = (TextView) findViewById(R.id.content_txt1);
        contextTxt2 = (TextView) findViewById(R.id.content_txt2);
        contextTxt3 = (TextView) findViewById(R.id.content_txt3);
        contextTxt4 = (TextView) findViewById(R.id.content_txt4);
        contextTxt5 = (TextView) findViewById(R.id.content_txt5);
        contextTxt6 = (TextView) findViewById(R.id.content_txt6);
        contentLayout5 = (RelativeLayout) findViewById(R.id.content_layout5);
        contentLayout6 = (RelativeLayout) findViewById(R.id.content_layout6);
        contentLayout7 = (RelativeLayout) findViewById(R.id.content_layout7);
        resetTxt = (TextView) findViewById(R.id.reset_txt);
        typeNumberTxt1 = (TextView) findViewById(R.id.type_number_txt1);
        typeNumberTxt2 = (TextView) findViewById(R.id.type_number_txt2);
        typeNumberTxt3 = (TextView) findViewById(R.id.type_number_txt3);
        typeNumberTxt4 = (TextView) findViewById(R.id.type_number_txt4);
        typeNumberTxt5 = (TextView) findViewById(R.id.type_number_txt5);
        typeNumberTxt1.getPaint().setFakeBoldText(true);
        typeNumberTxt2.getPaint().setFakeBoldText(true);
        typeNumberTxt3.getPaint().setFakeBoldText(true);
        typeNumberTxt4.getPaint().setFakeBoldText(true);
        typeNumberTxt5.getPaint().setFakeBoldText(true);

        typeNumImg1 = (ImageView) findViewById(R.id.type_number_img1);
        typeNumImg2 = (ImageView) findViewById(R.id.type_number_img2);
        typeNumImg3 = (ImageView) findViewById(R.id.type_number_img3);
        typeNumImg4 = (ImageView) findViewById(R.id.type_number_img4);
        typeNumImg5 = (ImageView) findViewById(R.id.type_number_img5);
        emptyTxt = (TextView) findViewById(R.id.enter_empty_txt);
        tagLayout1 = (LinearLayout) findViewById(R.id.tag_layout1);
        tagLayout2 = (LinearLayout) findViewById(R.id.tag_layout2);
        emptyTxt1 = (TextView) findViewById(R.id.enter_empty_txt1);
        orderNumTxt = (TextView) findViewById(R.id.biannum_txt1);
        checkPicTxt = (TextView) findViewById(R.id.content_txt7);

        // Both clicks land in onClick; the title action gets its listener only in the state-100
        // branch below.
        checkPicTxt.setOnClickListener(this);
        resetTxt.setOnClickListener(this);

        mInfo = (EnterResultInfo) getIntent().getSerializableExtra("data");
        if (mInfo != null) {
            orderNumber = mInfo.getOrdernumber();
            if (mInfo.getState() == 100) {
                titleRightLayout.setVisibility(View.VISIBLE);
                titleRightLayout.setOnClickListener(this);
                titleRightText.setText("取消上站");
                titleRightText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mInfo.getPlatenumber())) {
                    numTxt.setText(mInfo.getPlatenumber());
                    platenumber = mInfo.getPlatenumber();
                    balanceId = mInfo.getId();
                }

                // A snapshot with examine status "2" is already rejected: the same view the poll
                // builds on rejection is built here, and doPollResponse is never called on this
                // path, so nothing is fetched later.
                if ("2".equals(mInfo.getExamineStatus())) {
                    toTxt.setText("订单审核未通过");
                    emptyTxt1.setText("磅单照片不清晰，请重新录入");
                    emptyTxt1.setTextColor(getResources().getColor(R.color.common_FF1616));
                    emptyTxt1.setVisibility(View.VISIBLE);
                    emptyTxt.setVisibility(View.GONE);
                    tagLayout1.setVisibility(View.GONE);
                    tagLayout2.setVisibility(View.GONE);
                    contentLayout7.setVisibility(View.VISIBLE);
                    resetTxt.setVisibility(View.VISIBLE);

                    picUrl = mInfo.getFileUrl();

                } else {
                    toTxt.setText("请前往冯家川站");

                    // Each digit present anywhere in the string lights one tag: "1,3" turns
                    // numbers 1 and 3 to common_003179 and hides their images, while 2 and 4 keep
                    // their layout defaults.
                    if (!TextUtils.isEmpty(mInfo.getFjcSamplingArea())) {
                        if (mInfo.getFjcSamplingArea().contains("1")) {
                            numberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                            numberImg1.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcSamplingArea().contains("2")) {
                            numberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                            numberImg2.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcSamplingArea().contains("3")) {
                            numberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                            numberImg3.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcSamplingArea().contains("4")) {
                            numberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                            numberImg4.setVisibility(View.GONE);
                        }
                    }

                    // Same per-digit check for the warehouse tags, which run from 1 to 5.
                    if (!TextUtils.isEmpty(mInfo.getFjcUnloadingWarehouse())) {
                        if (mInfo.getFjcUnloadingWarehouse().contains("1")) {
                            typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                            typeNumImg1.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcUnloadingWarehouse().contains("2")) {
                            typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                            typeNumImg2.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcUnloadingWarehouse().contains("3")) {
                            typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                            typeNumImg3.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcUnloadingWarehouse().contains("4")) {
                            typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                            typeNumImg4.setVisibility(View.GONE);
                        }
                        if (mInfo.getFjcUnloadingWarehouse().contains("5")) {
                            typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_003179));
                            typeNumImg5.setVisibility(View.GONE);
                        }
                    }


                    // Only these two combinations change visibility; when a sampling area is
                    // present the tag rows keep their XML visibility until the first poll reply
                    // decides.
                    if (TextUtils.isEmpty(mInfo.getFjcSamplingArea()) && TextUtils.isEmpty(mInfo.getFjcUnloadingWarehouse())) {
                        emptyTxt.setVisibility(View.VISIBLE);
                        tagLayout1.setVisibility(View.GONE);
                        tagLayout2.setVisibility(View.GONE);
                        emptyTxt1.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(mInfo.getFjcSamplingArea()) && !TextUtils.isEmpty(mInfo.getFjcUnloadingWarehouse())) {
                        emptyTxt.setVisibility(View.GONE);
                        tagLayout1.setVisibility(View.GONE);
                        tagLayout2.setVisibility(View.VISIBLE);
                        emptyTxt1.setVisibility(View.VISIBLE);
                    }

                    // Polling starts only on this non-rejected path of state 100.
                    doPollResponse();
                }

                // The detail fields are filled in both the rejected and the normal case; an empty
                // value leaves the layout's text in place.
                if (!TextUtils.isEmpty(mInfo.getFhdw())) {
                    contextTxt1.setText(mInfo.getFhdw());
                }

                if (!TextUtils.isEmpty(mInfo.getCoaltype())) {
                    contextTxt2.setText(mInfo.getCoaltype());
                }

                if (!TextUtils.isEmpty(mInfo.getSendnetweight())) {
                    // The unit is appended as text, so "32.5" is shown as "32.5吨".
                    contextTxt3.setText(mInfo.getSendnetweight() + "吨");
                }

                if (!TextUtils.isEmpty(mInfo.getSendgrossweight())) {
                    contextTxt4.setText(mInfo.getSendgrossweight() + "吨");
                }

                if (!TextUtils.isEmpty(mInfo.getOrdernumber())) {
                    orderNumTxt.setText(mInfo.getOrdernumber());
                }

                // contentLayout5 and contentLayout6 are hidden for state 100, and no code in this
                // class shows them again.
                contentLayout5.setVisibility(View.GONE);
                contentLayout6.setVisibility(View.GONE);
            }
        }

        // Runs for every launch, so the error view is hidden and the content shown even when
        // nothing above was filled.
        mErrorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a CountDownTimer as a repeating ticker: a span of 1,000,000,000 ms (about 11.6 days) at
     * 3000 ms steps gives roughly 333,333 ticks, and the empty onFinish means polling simply stops
     * if that span runs out. A tick sends a request only while isTimer is true and a non-empty
     * access_token is stored; otherwise it is skipped and the timer keeps running.
     */
    private void doPollResponse() {
        mTimer = new CountDownTimer(1000000000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isTimer && !TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                    getData();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * Sends one status request for orderNumber with the stored token as a Bearer header and
     * redraws from the reply. It runs only from the poll timer, so mTimer is non-null whenever the
     * terminal branches below cancel it.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/driver/send/info/scan";

        /**
         * 参数
         */
        params.addFormDataPart("orderNumber", orderNumber);

        /**
         * 获取 token
         */
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int errorCode, String string) {
                super.onLogicSuccess(errorCode, string);
                // Only a 200 result is parsed; other codes leave the screen as it is until the
                // next tick.
                if (errorCode == 200) {
                    mEnterInfo = new Gson().fromJson(string, EnterResult.class);

                    if (mEnterInfo != null) {
                        // Rejection ends polling: the timer is cancelled, so even after onResume
                        // sets isTimer back to true nothing more is sent. The plate comes from
                        // this reply, but balanceId still comes from the intent snapshot.
                        if ("2".equals(mEnterInfo.getExamineStatus())) {
                            mTimer.cancel();
                            isTimer = false;
                            toTxt.setText("订单审核未通过");
                            emptyTxt1.setText("磅单照片不清晰，请重新录入");
                            emptyTxt1.setTextColor(EnterResultInfoActivity.this.getResources().getColor(R.color.common_FF1616));
                            emptyTxt1.setVisibility(View.VISIBLE);
                            emptyTxt.setVisibility(View.GONE);
                            tagLayout1.setVisibility(View.GONE);
                            tagLayout2.setVisibility(View.GONE);
                            contentLayout7.setVisibility(View.VISIBLE);
                            resetTxt.setVisibility(View.VISIBLE);

                            picUrl = mEnterInfo.getFileUrl();
                            platenumber = mEnterInfo.getPlatenumber();
                            balanceId = mInfo.getId();
                        } else {
                            // The three branches cover every combination: both empty shows the
                            // empty text, warehouse-only shows the second tag row, and any
                            // sampling area shows both rows and repaints them from this reply. The
                            // warehouse-only branch skips setTagData, so its tags keep the
                            // highlights from initView or an earlier reply.
                            if (TextUtils.isEmpty(mEnterInfo.getFjcSamplingArea()) && TextUtils.isEmpty(mEnterInfo.getFjcUnloadingWarehouse())) {
                                emptyTxt.setVisibility(View.VISIBLE);
                                tagLayout1.setVisibility(View.GONE);
                                tagLayout2.setVisibility(View.GONE);
                                emptyTxt1.setVisibility(View.GONE);
                            } else if (TextUtils.isEmpty(mEnterInfo.getFjcSamplingArea()) && !TextUtils.isEmpty(mEnterInfo.getFjcUnloadingWarehouse())) {
                                emptyTxt.setVisibility(View.GONE);
                                tagLayout1.setVisibility(View.GONE);
                                tagLayout2.setVisibility(View.VISIBLE);
                                emptyTxt1.setVisibility(View.VISIBLE);
                            } else {
                                emptyTxt1.setVisibility(View.GONE);
                                emptyTxt.setVisibility(View.GONE);
                                tagLayout1.setVisibility(View.VISIBLE);
                                tagLayout2.setVisibility(View.VISIBLE);
                                setTagData();
                            }

                            // State is checked after the tags are drawn: 300 opens the success
                            // view, 10 closes the screen, and any other value leaves the timer
                            // polling.
                            if (mEnterInfo.getState() == 300) {
                                setSuccessPage();
                            } else if (mEnterInfo.getState() == 10) {
                                setFailPage();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String string) {
                super.onLogicFailure(errorCode, string);
                // Only a 400 reply with a body is shown, as its message in a toast; other failures
                // show nothing here, and the timer tries again on the next tick. The local mInfo
                // hides the snapshot field only inside this block.
                if (!TextUtils.isEmpty(string) && errorCode == 400) {
                    BaseResult mInfo = new Gson().fromJson(string, BaseResult.class);
                    ToastUtil.showShort(mInfo.getMessage());
                }
            }
        });
    }

    /**
     * Returns all nine tags, four sampling and five warehouse, to common_DDE4EF with their images
     * visible. setTagData calls it first so each reply is drawn on its own: if one reply lit 1 and
     * 3 and the next says "2", only 2 stays lit.
     */
    private void clearState() {
        numberTxt1.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt2.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt3.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt4.setTextColor(getResources().getColor(R.color.common_DDE4EF));

        typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_DDE4EF));

        typeNumImg1.setVisibility(View.VISIBLE);
        typeNumImg2.setVisibility(View.VISIBLE);
        typeNumImg3.setVisibility(View.VISIBLE);
        typeNumImg4.setVisibility(View.VISIBLE);
        typeNumImg5.setVisibility(View.VISIBLE);

        numberImg1.setVisibility(View.VISIBLE);
        numberImg2.setVisibility(View.VISIBLE);
        numberImg3.setVisibility(View.VISIBLE);
        numberImg4.setVisibility(View.VISIBLE);
    }


    /**
     * Repaints the tags and detail fields from mEnterInfo, which must already hold a reply. A
     * detail field that comes back empty keeps the text it had, so an emptied value in a later
     * reply leaves the screen unchanged.
     */
    private void setTagData() {
        clearState();
        if (!TextUtils.isEmpty(mEnterInfo.getFjcSamplingArea())) {
            if (mEnterInfo.getFjcSamplingArea().contains("1")) {
                numberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                numberImg1.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcSamplingArea().contains("2")) {
                numberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                numberImg2.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcSamplingArea().contains("3")) {
                numberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                numberImg3.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcSamplingArea().contains("4")) {
                numberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                numberImg4.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(mEnterInfo.getFjcUnloadingWarehouse())) {
            if (mEnterInfo.getFjcUnloadingWarehouse().contains("1")) {
                typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                typeNumImg1.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcUnloadingWarehouse().contains("2")) {
                typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                typeNumImg2.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcUnloadingWarehouse().contains("3")) {
                typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                typeNumImg3.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcUnloadingWarehouse().contains("4")) {
                typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                typeNumImg4.setVisibility(View.GONE);
            }
            if (mEnterInfo.getFjcUnloadingWarehouse().contains("5")) {
                typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_003179));
                typeNumImg5.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(mEnterInfo.getFhdw())) {
            contextTxt1.setText(mEnterInfo.getFhdw());
        }

        if (!TextUtils.isEmpty(mEnterInfo.getCoaltype())) {
            contextTxt2.setText(mEnterInfo.getCoaltype());
        }

        if (!TextUtils.isEmpty(mEnterInfo.getSendnetweight())) {
            contextTxt3.setText(mEnterInfo.getSendnetweight() + "吨");
        }

        if (!TextUtils.isEmpty(mEnterInfo.getSendgrossweight())) {
            contextTxt4.setText(mEnterInfo.getSendgrossweight() + "吨");
        }
    }

    /**
     * Reached on state 10: stops polling, shows a toast and closes the screen.
     */
    private void setFailPage() {
        mTimer.cancel();
        isTimer = false;
        ToastUtil.showShort("入场数据获取失败");
        finish();
    }

    /**
     * Shows the success view, stops polling and writes the assigned sampling area and warehouse
     * with their suffixes, so "2" becomes "2号采样机". A 4000 ms countdown in 1000 ms steps then shows
     * the seconds left and closes the screen when it ends.
     */
    private void setSuccessPage() {
        successLayout.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);
        toTxt.setVisibility(View.GONE);
        contentLayout5.setVisibility(View.GONE);
        contentLayout6.setVisibility(View.GONE);
        mTimer.cancel();
        isTimer = false;

        if (!TextUtils.isEmpty(mEnterInfo.getFjcSamplingArea()))
            contextTxt5.setText(mEnterInfo.getFjcSamplingArea() + "号采样机");

        if (!TextUtils.isEmpty(mEnterInfo.getFjcUnloadingWarehouse()))
            contextTxt6.setText(mEnterInfo.getFjcUnloadingWarehouse() + "号堆场");

        mTxtTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick at 3999 ms left shows "3"; the label steps
                // down through whole seconds.
                String s = String.valueOf((int) (millisUntilFinished / 1000));
                timerTxt.setText(s + "S后自动返回");
            }

            @Override
            public void onFinish() {
                // The screen closes only from here, so if onPause cancelled this timer first, the
                // success view stays open.
                EnterResultInfoActivity.this.finish();
                mTxtTimer.cancel();
            }
        };
        mTxtTimer.start();
    }

    /**
     * Lets a view click close the screen through the View overload declared in BaseActivity.
     */
    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag again resumes requests only while mTimer is still running; after a
        // terminal state it has been cancelled and stays silent.
        isTimer = true;

    }


    @Override
    protected void onStop() {
        super.onStop();
        isTimer = false;
    }

    /**
     * Returns a resolved color, not a resource id: common_ffffff from API 23 (Android M) on,
     * common_374755 below it.
     */
    @Override
    protected int getLayoutId() {
        int colorID = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorID = getResources().getColor(R.color.common_ffffff);
        } else {
            colorID = getResources().getColor(R.color.common_374755);
        }
        return colorID;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The flag pauses requests, but mTimer keeps running; only the success countdown is
        // cancelled here.
        isTimer = false;
        if (mTxtTimer != null)
            mTxtTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll timer is cancelled only here or in the terminal branches, so between pause and
        // destroy it keeps ticking without sending.
        isTimer = false;
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.content_txt7) {
            // Opens picUrl in CheckPicActivity with the argument 2; picUrl stays empty until a
            // rejection path sets it.
            CheckPicActivity.startAction(this, picUrl, 2);
        } else if (id == R.id.reset_txt) {
            // Plate and balanceId come from the rejection path, the two text fields are read back
            // from the views so they carry the latest values shown, and the weights come from the
            // snapshot. The reset button appears only after a rejection, which needs a snapshot,
            // so mInfo is non-null here.
            Intent intent = new Intent(this, LoadingDataActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("platenumber", platenumber);
            intent.putExtra("balanceId", balanceId);
            intent.putExtra("fhdw", contextTxt1.getText().toString().trim());
            intent.putExtra("coaltype", contextTxt2.getText().toString().trim());
            intent.putExtra("sendnetweight", mInfo.getSendnetweight());
            intent.putExtra("sendgrossweight", mInfo.getSendgrossweight());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.title_right_linearlayout) {
            // Nothing is sent until the user confirms; both buttons report back to this activity,
            // and the dialog cannot be closed by touching outside it.
            final CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
            dialog.setContentText("确定取消上站吗?");
            dialog.setOnConfirmParmerClickListener(this, "");
            dialog.setOnCancelClickListener(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Sends the cancel request for orderNumber with a loading dialog and closes the screen on a
     * 200 reply. The loading dialog is dismissed in the success and failure callbacks and again in
     * onFinish.
     */
    private void doCancelData() {
        LoadingDialog.showDialogForLoading(this, "", true);
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/cancel/upper/station";

        /**
         * 参数
         */
        params.addFormDataPart("orderNumber", orderNumber);

        /**
         * 获取 token
         */
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int errorCode, String string) {
                super.onLogicSuccess(errorCode, string);
                if (errorCode == 200) {
                    ToastUtil.showShort("您已成功取消上站");
                    EnterResultInfoActivity.this.finish();
                    LoadingDialog.cancelDialogForLoading();
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String string) {
                super.onLogicFailure(errorCode, string);
                // As with polling, only a 400 reply with a body shows its message; the screen
                // stays open after any failure.
                if (!TextUtils.isEmpty(string) && errorCode == 400) {
                    BaseResult mInfo = new Gson().fromJson(string, BaseResult.class);
                    ToastUtil.showShort(mInfo.getMessage());
                }
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        // The content string was registered as "" and is not used; confirming only sends the
        // cancel request.
        doCancelData();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        // Cancel closes the dialog and leaves the order and polling untouched.
        dialog.dismiss();
    }
}
