/*
 * Loads the signed-in user's fund transfer records, incoming when the "flag" extra is 0 and
 * outgoing when it is 1, and shows them in a RecyclerView with pull-down refresh and load-more.
 * Each page is requested from the pay voucher endpoint; getRecodeData's callback appends that
 * page's records to one shared list and inserts a month header entry whenever a record's month
 * differs from the previous one. Pull-down resets the page, the list and the month label before
 * requesting page 1 again. Load-more requests the next page only while the server-reported page
 * count is larger than the current page.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.TransferRecodeAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.TransferRecodeInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.DividerLine;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * Description：转入(出)交易记录
 */

public class TransferRecodeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private TransferRecodeAdapter mAdapter;
    /**
     * Holds the records of the most recent response only; it is cleared before each page is copied
     * in or replaced by the response list.
     */
    private ArrayList<TransferRecodeInfo.RecordsBean> mDataList;
    /**
     * Everything on screen: the records of every loaded page in order, with a header entry before
     * the first record of each new month. The adapter is given this same list instance.
     */
    private ArrayList<TransferRecodeInfo.RecordsBean> mAllDataList;
    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based number of the page last requested; it is stepped back when a load-more fails, so the
     * next attempt asks for the same page.
     */
    private int mNewPageNumber = 1;
    /**
     * Page count taken from the last successful response; load-more continues only while this
     * exceeds mNewPageNumber.
     */
    private int totalpage = 0;
    private int flag = 0;           //转入：0， 转出：1
    /**
     * Month label of the last record appended. It carries over between pages, so a month split
     * across two pages gets one header, and it is reset to empty on refresh.
     */
    private String currentMonth = "";

    /**
     * Starts this screen with the direction flag (0 incoming, 1 outgoing) in the "flag" extra and
     * uses a fade transition.
     */
    public static void startAction(Activity mContext, int flag) {
        Intent intent = new Intent(mContext, TransferRecodeActivity.class);
        intent.putExtra("flag", flag);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_recode_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // A missing extra defaults to 0, the incoming view; any value other than 0 or 1 leaves the
        // title unset.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            titleCenterText.setText("转出记录");
        } else if (flag == 0) {
            titleCenterText.setText("转入记录");
        }
        mAllDataList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycler_views);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.common_E1E4E7));
        mRecyclerView.addItemDecoration(dividerLine);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mAllDataList, so appending to it and calling notifyDataSetChanged is
        // enough to show new rows.
        mAdapter = new TransferRecodeAdapter(TransferRecodeActivity.this, mAllDataList);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        // First load, for page 1.
        getRecodeData();
    }

    /**
     * 获取转入(出)记录
     */
    private void getRecodeData() {
        // Without network nothing is sent and onFinish does not run, so the indicators are ended
        // here and the page number of a load-more is stepped back.
        if (!BaseApplication.getInstance().isNetworkAvailable(TransferRecodeActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
            mRefreshLayout.post(mRefreshLayout::endLoadingMore);
            if (mNewPageNumber > 1) {
                mNewPageNumber--;
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // Asks for 10 records per page sorted by createTime with isAsc false, so the newest come
        // first and month headers run from the latest month backwards.
        requestParams.addFormDataPart("page", mNewPageNumber);
        requestParams.addFormDataPart("isAsc", false);
        requestParams.addFormDataPart("limit", 10); // 每页包含个数
        requestParams.addFormDataPart("orderByField", "createTime"); //排序字段
        if (flag == 0) {
            // fundDirection is ADD for incoming and SUB for outgoing; no direction is sent for any
            // other flag.
            requestParams.addFormDataPart("fundDirection", "ADD");
        } else if (flag == 1) {
            requestParams.addFormDataPart("fundDirection", "SUB");
        }
        requestParams.addHeader("Authorization",
                "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/voucher/all", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String resulttListData) {
                super.onLogicSuccess(code, resulttListData);
                if (code == 200) {
                    if (resulttListData != null) {
                        TransferRecodeInfo transferRecodeInfo = new Gson().fromJson(resulttListData, TransferRecodeInfo.class);
                        if (transferRecodeInfo != null) {
                            // Saved for onBGARefreshLayoutBeginLoadingMore to decide whether
                            // another page exists.
                            totalpage = transferRecodeInfo.getPages();
                            // The two branches group records the same way. The page number only
                            // decides whether records are copied into mDataList or mDataList is
                            // replaced by the response's list.
                            if (mNewPageNumber > 1) {
                                mDataList.clear();
                                mDataList.addAll(transferRecodeInfo.getRecords());
                                if (mDataList != null && mDataList.size() > 0) {
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        // Example: with currentMonth empty, records from months A,
                                        // A, B give header A, record, record, header B, record. If
                                        // the next page starts with B records, no header is added,
                                        // because currentMonth is still B.
                                        if (!CommonUtil.transformToMonthData(Long.parseLong(mDataList.get(i).getCreateTime())).equals(currentMonth)) {
                                            currentMonth = CommonUtil.transformToMonthData(Long.parseLong(mDataList.get(i).getCreateTime()));
                                            mAllDataList.add(new TransferRecodeInfo.RecordsBean(1, currentMonth));
                                        }
                                        mAllDataList.add(mDataList.get(i));
                                    }
                                }
                                mAdapter.setData(mAllDataList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDataList.clear();
                                // On a first page mDataList becomes the response's own list.
                                mDataList = (ArrayList<TransferRecodeInfo.RecordsBean>) transferRecodeInfo.getRecords();
                                if (mDataList != null && mDataList.size() > 0) {
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        if (!CommonUtil.transformToMonthData(Long.parseLong(mDataList.get(i).getCreateTime())).equals(currentMonth)) {
                                            currentMonth = CommonUtil.transformToMonthData(Long.parseLong(mDataList.get(i).getCreateTime()));
                                            mAllDataList.add(new TransferRecodeInfo.RecordsBean(1, currentMonth));
                                        }
                                        mAllDataList.add(mDataList.get(i));
                                    }
                                }
                                mAdapter.setData(mAllDataList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String resultList) {
                super.onLogicFailure(code, resultList);
                // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore, so the failed
                // page is requested again next time.
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
                // The error body is parsed as a BaseResult, and its message is shown only when it
                // is present.
                if (!TextUtils.isEmpty(resultList)) {
                    BaseResult errorResult = new Gson().fromJson(resultList, BaseResult.class);
                    if (errorResult != null && !TextUtils.isEmpty(errorResult.getMessage())) {
                        ToastUtil.showShort(errorResult.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are ended after every request that was sent, whatever its
                // outcome.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value: white from API 23 (M) on, otherwise common_374755.
        int color = R.color.common_374755;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = R.color.common_ffffff;
        }
        return getResources().getColor(color);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh starts over: page 1, no rows kept, and an empty month label so the first record
        // gets a header again.
        mNewPageNumber = 1;
        mAllDataList.clear();
        currentMonth = "";
        getRecodeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 3 and page 3 already loaded, nothing is requested. The load-more
        // indicator is ended after 1 s, and false tells the layout that no loading started.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getRecodeData();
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
}
