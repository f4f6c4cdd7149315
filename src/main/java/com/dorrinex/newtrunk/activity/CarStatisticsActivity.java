/*
 * Shows a paged list of statistics records for one vehicle, with header totals, filtered by an
 * unloading date range set in a right-side drawer. getDetailData is the single loader. It sends
 * page, limit, vehicleId and the date range with the stored bearer token, then replaces the list
 * on page 1 or appends on later pages, and updates the header text. Pull-to-refresh, reset,
 * confirm and a tap on the empty layout all call it. Load-more moves to the next page only while
 * the page count from the last response is greater than the current page. The drawer is locked
 * against swipes and opens from the title's right button.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.CarStatisticsAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.CarStatisticsInfo;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.KeyboardUtils;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 车辆统计
 */

public class CarStatisticsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Records currently shown. It is replaced by the response's list on page 1 and appended to on
     * later pages.
     */
    private ArrayList<CarStatisticsInfo.RecordsBean> mDataList;
    private BGARefreshLayout mRefreshLayout;
    private CarStatisticsAdapter mAdapter;
    private ListView mListView;
    private EmptyLayout mErrorLayout;
    private View vHead;
    protected DrawerLayout drawerLayout;
    private RelativeLayout mRightDrawerLayout;
    /**
     * The current page, starting at 1. It is sent as "page" with a page size of limit, which is
     * 10.
     */
    private int page = 1;
    private int limit = 10;
    private String vehicleId = "";
    /**
     * Page count from the last successful response. It is 0 before any response, so load-more does
     * nothing until data has arrived.
     */
    private int totalpage = 0;
    /**
     * Start and end of the unloading date range, in the format CommonUtil returns. They default to
     * CommonUtil.getPastDate(7) through today, and are changed only by the date dialogs or by
     * reset.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Holds the most recently built date dialog. A new one is created on each date tap.
     */
    private CommonAlertDialog mAlertDialog;
    private TextView selectStartTxt, selectEndTxt;
    private TextView resetTxt, confirmTxt;
    private TextView timeTxt, numTxt, iolTxt, mailTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_statistics_layout);
        initTitleViews();
        initView();
    }

    private void getDetailData() {
        // Each request first sets the empty layout to state 2. Success moves it to 4, no network
        // or failure to 1, and a network error to 6.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            // Rolls back the page that load-more just added, so the next load-more asks for the
            // same page again instead of skipping it.
            if (page > 1) {
                page = page - 1;
            }
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            });
            // This early return skips the callback's onFinish, so both loading indicators are
            // stopped here.
            mRefreshLayout.endRefreshing();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("vehicleId", vehicleId);
        params.addFormDataPart("endUnloadingTime", endTime);
        params.addFormDataPart("beginUnloadingTime", startTime);
        String mURL = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/vehicle/stat";
        SharedPreferences sp = BaseApplication.getInstance().getSp();
        String token = sp.getString("access_token", "");
        params.addHeader("Authorization", "Bearer " + token);
        HttpRequest.get(mURL, params, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            protected void onNetworkError() {
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                mErrorLayout.setErrorType(1);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onLogicSuccess(int errorCode, String res) {
                super.onLogicSuccess(errorCode, res);

                if (errorCode == 200) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    CarStatisticsInfo mBaseObjcet = new Gson().fromJson(res, CarStatisticsInfo.class);
                    if (null != mBaseObjcet) {
                        // Pages after 1 are appended to the existing list. Page 1 takes the
                        // response's list by cast, so getRecords must return an ArrayList at
                        // runtime or a ClassCastException follows.
                        if (page > 1) {
                            mDataList.addAll(mBaseObjcet.getRecords());
                        } else {
                            mDataList = (ArrayList<CarStatisticsInfo.RecordsBean>) mBaseObjcet.getRecords();
                        }
                        // The adapter gets the list reference again because a page-1 load swaps in
                        // a different list object.
                        mAdapter.setData(mDataList);
                        mAdapter.notifyDataSetChanged();

                        // Stores the page count that onBGARefreshLayoutBeginLoadingMore compares
                        // with page.
                        totalpage = mBaseObjcet.getPages();

                        //设置顶部头局的数据
                        if (!TextUtils.isEmpty(mBaseObjcet.getNums())) {
                            numTxt.setText(mBaseObjcet.getNums());
                        }
                        // A missing or empty oil amount shows 0 rather than leaving the previous
                        // text. The pay amount below follows the same rule, after formatMoney.
                        if (!TextUtils.isEmpty(mBaseObjcet.getOilMoney())) {
                            iolTxt.setText("油票" + mBaseObjcet.getOilMoney() + "元");
                        } else {
                            iolTxt.setText("油票0元");
                        }
                        if (!TextUtils.isEmpty(mBaseObjcet.getPayMoney())) {
                            mailTxt.setText(CommonUtil.formatMoney(mBaseObjcet.getPayMoney()) + "元");
                        } else {
                            mailTxt.setText("0元");
                        }

                    }
                }
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("我的车辆");
        titleRightText.setText("筛选");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        // The vehicle id comes from the extra that startAction puts in and is sent with every
        // request.
        vehicleId = getIntent().getStringExtra("vehicleId");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED blocks opening by swipe, but openDrawer still opens it when called from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new MainDrawerListener());
        mRightDrawerLayout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = mRightDrawerLayout.getLayoutParams();
        // The drawer is the screen width less 70dp. For example, a 1080px-wide screen where dip2px
        // turns 70dp into 210px gives an 870px drawer.
        layoutParams.width = width - CommonUtil.dip2px(this, 70);
        mRightDrawerLayout.setLayoutParams(layoutParams);
        mRightDrawerLayout.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        vHead = View.inflate(this, R.layout.layout_carstatistics_header, null);
        mRefreshLayout.setDelegate(this);//设置代理
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));


        mDataList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listview);
        // The header holding the totals and the date range is added before setAdapter, which older
        // ListView versions require.
        mListView.addHeaderView(vHead);
        mAdapter = new CarStatisticsAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        timeTxt = (TextView) findViewById(R.id.time_txt);
        numTxt = (TextView) findViewById(R.id.num_txt);
        iolTxt = (TextView) findViewById(R.id.iol_txt);
        mailTxt = (TextView) findViewById(R.id.mail_txt);

        // Sets the default range shown in the header and in both drawer fields before the first
        // load.
        startTime = CommonUtil.getPastDate(7);
        endTime = CommonUtil.transformToData(System.currentTimeMillis());
        timeTxt.setText(startTime + "至" + endTime);

        selectStartTxt = (TextView) findViewById(R.id.time_start_text);
        selectEndTxt = (TextView) findViewById(R.id.time_end_text);
        selectStartTxt.setText(startTime);
        selectEndTxt.setText(endTime);

        resetTxt = (TextView) findViewById(R.id.reset_text);
        confirmTxt = (TextView) findViewById(R.id.confirm_text);
        resetTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        selectStartTxt.setOnClickListener(this);
        selectEndTxt.setOnClickListener(this);

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the empty or error layout retries with the current page and filters.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
        // First load, with page 1 and the default seven-day range.
        getDetailData();
    }

    public static void startAction(Activity activity, String vehicleId) {
        Intent intent = new Intent(activity, CarStatisticsActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    private final class MainDrawerListener extends DrawerLayout.SimpleDrawerListener {
        @Override
        public void onDrawerClosed(View drawerView) {
            KeyboardUtils.hideSoftInput(CarStatisticsActivity.this);
        }
    }


    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads the next page only while one is left. For example, with totalpage 3 and page 3 no
        // request is sent, the indicator stops after one second, and false is returned.
        if (totalpage > page) {
            page = page + 1;
            getDetailData();
            return true;
        } else {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            return false;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh goes back to page 1 so the success handler replaces the list instead of
        // appending.
        page = 1;
        getDetailData();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_linearlayout:
                openDrawer();
                break;
            case R.id.reset_text:   //重置
                // Reset restores the default seven-day range in all three text fields, closes the
                // drawer and reloads from page 1.
                startTime = CommonUtil.getPastDate(7);
                endTime = CommonUtil.transformToData(System.currentTimeMillis());
                timeTxt.setText(startTime + "至" + endTime);

                selectStartTxt.setText(startTime);
                selectEndTxt.setText(endTime);
                closeDrawers();
                page = 1;
                getDetailData();
                break;
            case R.id.confirm_text:     //确定
                // Confirm uses the startTime and endTime the date dialogs already stored, copies
                // them into the header and reloads from page 1.
                timeTxt.setText(startTime + "至" + endTime);
                page = 1;
                getDetailData();
                closeDrawers();
                break;
            case R.id.time_start_text:  //选择开始日期
                mAlertDialog = new CommonAlertDialog(this, 4);
                mAlertDialog.setTitleText("请选择开始日期");
                mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CommonAlertDialog dialog) {
                        // The chosen start date is stored at once, but the header and the list
                        // change only when confirm is pressed. Reset first replaces it with the
                        // default.
                        startTime = dialog.getDate();
                        selectStartTxt.setText(dialog.getDate());
                        dialog.dismiss();
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog dialog) {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
            case R.id.time_end_text:    //选择结束日期
                mAlertDialog = new CommonAlertDialog(this, 4);
                mAlertDialog.setTitleText("请选择结束日期");
                mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CommonAlertDialog dialog) {
                        // Same as the start-date dialog: the end date is stored now and sent on
                        // the next load.
                        endTime = dialog.getDate();
                        selectEndTxt.setText(dialog.getDate());
                        dialog.dismiss();
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
            case R.id.main_right_drawer_layout:
                // 此处为拦截事件操作
                break;
            default:
                break;
        }
    }
}
