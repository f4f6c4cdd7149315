/*
 * Shows the signed-in user's reward-collection records as a paged list, with a month summary row
 * placed before the records of each month. Loading always starts in getTimeData, which fetches
 * per-month totals, optionally for one chosen month. Only when that list is non-empty does it
 * clear the shown list and call getDetailData, which fetches record pages of 10 and merges them
 * with the month rows. Pull-to-refresh and the date dialog restart this chain at page 1. Load-more
 * calls getDetailData alone with the next page number. The shared state lives in mAllDataList,
 * mMonthDataList, mNewPageNumber and totalpage.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.example.library.PinnedHeaderItemDecoration;
import com.example.library.callback.OnHeaderClickAdapter;
import com.example.library.customview.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.ReceivedRewardAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RewardInfoList;
import com.dorrinex.newtrunk.bean.RewardListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.DividerLine;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the refresh delegate and the loading-view retry listener. It also handles clicks through
 * the onClick override, which is wired to the month-picker icon.
 */
public class ReceivedRewardActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, LoadingView.OnRetryListener {
    RecyclerView recyclerView;

    private ReceivedRewardAdapter mAdapter;
    /**
     * Holds the records of the latest fetched page only. The list shown on screen is built up
     * separately in mAllDataList.
     */
    private ArrayList<RewardListInfo.RecordsBean> mDataList;
    /**
     * Backs the adapter and is what the user sees: month header rows and record rows, interleaved.
     * getTimeData clears it before page 1 is fetched, and later pages append to it.
     */
    private ArrayList<RewardListInfo.RecordsBean> mAllDataList;
    private RewardListInfo mRewardListInfo;
    private BGARefreshLayout mRefreshLayout;
    private LoadingView mLoadingView;
    /**
     * One-based page number sent to the record endpoint. It is reset to 1 by refresh and by both
     * dialog buttons, and incremented only by load-more.
     */
    private int mNewPageNumber = 1;
    private CommonAlertDialog mAlertDialog;
    private View emptyLayout;
    private ImageView emptyImg;
    private TextView emptyText;
    /**
     * Month summaries from the monthAmount endpoint. Each entry is removed once its header row has
     * been added, so a month header appears at most once across all pages.
     */
    private ArrayList<RewardInfoList> mMonthDataList;
    private RelativeLayout selectLayout;
    private TextView selectTimeTxt;
    /**
     * Empty means no month filter; otherwise it is the month the dialog returned, in the form
     * "yyyy-MM".
     */
    private String selectMonth = "";
    private TextView incomeTxt;
    private TextView spendTxt;
    private ImageView selectImg;
    private boolean isSelect = false;
    /**
     * Derived from selectMonth as its first day. When not empty, getDetailData sends it as the
     * getTime filter.
     */
    private String beginDate = "";
    private String endDate = "";
    /**
     * Page count reported by the last record response. Load-more stops once the current page
     * reaches it, and while it is still 0 no further page is requested.
     */
    private int totalpage = 0;

    /**
     * Opens this screen with a fade transition and passes the given id as the "id" extra.
     */
    public static void startAction(Activity activity, int id) {
        Intent intent = new Intent(activity, ReceivedRewardActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value rather than a resource id. The color depends on whether
        // the device runs API level 23 (M) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_reward_layout);
        // Title views are set up before initView, which writes the title text and looks up the
        // rest of the layout by id.
        initTitleViews();
        initView();
    }

    @Override
    public void finish(View view) {
        // Click handler used by the base class's title bar; it simply closes the activity.
        finish();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("奖励金领取记录");
        mMonthDataList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mAllDataList = new ArrayList<>();
        emptyLayout = findViewById(R.id.empty_layout);
        // The empty placeholder starts visible and stays so until a response with records hides
        // it.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImg = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        emptyImg.setImageResource(R.mipmap.empty_accout_img);
        emptyText.setText("暂无账单记录");
        selectLayout = findViewById(R.id.select_time_layout);
        selectTimeTxt = findViewById(R.id.item_time);
        incomeTxt = findViewById(R.id.income);
        spendTxt = findViewById(R.id.spending);
        selectImg = findViewById(R.id.select_img);
        // The click is routed to this activity's onClick, which opens the month picker.
        selectImg.setOnClickListener(this);
        mDataList = new ArrayList<>();
        mAllDataList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_views);
        DividerLine item = new DividerLine(1);
        item.setSize(1);
        item.setColor(getResources().getColor(R.color.common_E1E4E7));
        recyclerView.addItemDecoration(item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed mAllDataList, and getDetailData passes the same list again through
        // setData after each merge.
        mAdapter = new ReceivedRewardAdapter(this, mAllDataList);
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        // Clicking the pinned month header's details image opens the same month picker as the
        // select icon.
        OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
            @Override
            public void onHeaderClick(View itemView, int id, int postions) {
                if (id == R.id.details_image) {
                    mAlertDialog = new CommonAlertDialog(ReceivedRewardActivity.this, 16);
                    mAlertDialog.setTitleText("请选择日期");
                    mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(CommonAlertDialog dialog) {
                            // A new month restarts paging and the month totals. For example, a
                            // dialog result of "YYYY-MM" gives beginDate "YYYY-MM-01" and endDate
                            // "YYYY-MM-31"; only beginDate is sent with the record request.
                            mNewPageNumber = 1;
                            selectMonth = dialog.getYearAndMontkDate();
                            beginDate = selectMonth + "-01";
                            endDate = selectMonth + "-31";
                            getTimeData();
                            dialog.dismiss();
                        }
                    });
                    mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(CommonAlertDialog listener) {
                            // Cancel removes the month filter entirely and reloads all months from
                            // page 1.
                            mNewPageNumber = 1;
                            selectMonth = "";
                            beginDate = "";
                            endDate = "";
                            getTimeData();
                            mAlertDialog.dismiss();
                        }
                    });
                    mAlertDialog.show();
                }
            }
        };
        // Header rows are those of type 1. The month rows built in getDetailData pass 1 as the
        // first RecordsBean constructor argument. Clicks on details_image and details_rl inside a
        // pinned header reach clickAdapter.
        PinnedHeaderItemDecoration headerItemDecoration = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.divider)    //分区线
                .enableDivider(false)
                .setClickIds(R.id.details_image, R.id.details_rl)     //设置点击
                .disableHeaderClick(false)    //默认启动点击事件
                .setHeaderClickListener(clickAdapter)
                .disableHeaderClick(false)
                .setHeaderImageListener(new PinnedHeaderItemDecoration.OnHeaderisShowImageLister() {
                    @Override
                    public void isShow(View itemView, int postions) {
                         // Each pinned header shows its details image so it can be tapped to pick
                         // a month.
                         ImageView img = itemView.findViewById(R.id.details_image);
                        img.setVisibility(View.VISIBLE);
                    }
                })
                .create();
        recyclerView.addItemDecoration(headerItemDecoration);
        // The first load starts from the month totals; records are fetched only if that call
        // returns months.
        getTimeData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh goes through getTimeData, so the month list is refetched and the displayed
        // list rebuilt from page 1.
        mNewPageNumber = 1;
        getTimeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no further pages, the footer is closed after one second and false tells the layout
        // not to load. This also happens while totalpage is still 0.
        if (totalpage <= mNewPageNumber) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            return false;
        }
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return false;
        }
        // The page is advanced before the request. Returning true keeps the load-more footer shown
        // until onFinish of the record request ends it.
        mNewPageNumber = mNewPageNumber + 1;
        getDetailData();
        return true;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        // Same month-picker flow as the pinned header click: confirm filters by the chosen month,
        // cancel clears the filter, and both reload from page 1.
        if (v.getId() == R.id.select_img) {
            mAlertDialog = new CommonAlertDialog(ReceivedRewardActivity.this, 16);
            mAlertDialog.setTitleText("请选择日期");
            mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(CommonAlertDialog dialog) {
                    mNewPageNumber = 1;
                    selectMonth = dialog.getYearAndMontkDate();
                    beginDate = selectMonth + "-01";
                    endDate = selectMonth + "-31";
                    getTimeData();
                    dialog.dismiss();
                }
            });
            mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick(CommonAlertDialog listener) {
                    mNewPageNumber = 1;
                    selectMonth = "";
                    beginDate = "";
                    endDate = "";
                    getTimeData();
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();
        }
    }

    //月份外的详细账单列表数据
    private void getDetailData() {
        // Without a network it only dismisses the loading dialog; refresh and load-more indicators
        // are not ended here.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // The page number is sent with a fixed page size of 10 records, which the server's pages
        // count refers to.
        params.addFormDataPart("page", mNewPageNumber);
        if (!TextUtils.isEmpty(beginDate)) {
            params.addFormDataPart("getTime", beginDate);
        }
        params.addFormDataPart("limit", 10);
        // The bearer token is read from shared preferences under "access_token"; an absent value
        // yields an empty string.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/reward/getRecord", params,
                new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are ended on every finish, because this call can be
                        // started by either refresh (through getTimeData) or load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onLogicFailure(int errCode, String result) {
                        super.onLogicFailure(errCode, result);
                        // On a logic failure, the body is parsed as BaseResult, and its message is
                        // shown as a toast when present.
                        if (!TextUtils.isEmpty(result)) {
                            // 解析数据
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                            if (baseResult != null) {
                                if (!TextUtils.isEmpty(baseResult.getMessage())) {
                                    ToastUtil.showShort(baseResult.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogicSuccess(int errCode, String result) {
                        super.onLogicSuccess(errCode, result);
                        // Only status 200 is handled; any other success code leaves the list
                        // unchanged.
                        if (errCode == 200) {
                            // 解析数据
                            Gson gson = new Gson();
                            if (result != null) {
                                RewardListInfo rewardListInfo = gson.fromJson(result, RewardListInfo.class);
                                if (rewardListInfo != null) {
                                    // The page count is refreshed from every response, so
                                    // load-more limits follow the latest server total.
                                    totalpage = rewardListInfo.getPages();
                                    // Later pages are appended to mAllDataList; page 1 instead
                                    // relies on getTimeData having already cleared it.
                                    if (mNewPageNumber > 1) {
                                        // mDataList is emptied and refilled with just this page's
                                        // records before they are merged.
                                        mDataList.clear();
                                        mDataList.addAll(rewardListInfo.getRecords());
                                        // Month headers are only merged when no month is chosen.
                                        // With a month filter, the records are appended as they
                                        // are, without headers.
                                        if (TextUtils.isEmpty(selectMonth)) {
                                            if (mMonthDataList != null && mMonthDataList.size() > 0 && mDataList != null && mDataList.size() > 0) {
                                                for (int i = 0; i < mDataList.size(); i++) {
                                                    for (int j = 0; j < mMonthDataList.size(); j++) {
                                                        if (mMonthDataList != null && mMonthDataList.size() > 0) {
                                                            // For each record, its month is derived from its
                                                            // time and compared with every remaining month
                                                            // summary. A match inserts that month's header just
                                                            // before the record.
                                                            String month = CommonUtil.transformToMonthData(CommonUtil.getStringToDate(mDataList.get(i).getGetTime(),"yyyy-MM-dd HH:mm:ss"));
                                                            if (month.equals(mMonthDataList.get(j).getGetMonth())) {
                                                                // The header row carries type 1, the month's total
                                                                // amount and the month label, so the adapter and
                                                                // pinned decoration can treat it as a section
                                                                // header.
                                                                RewardListInfo.RecordsBean monthData = new RewardListInfo.RecordsBean(1, mMonthDataList.get(j).getMonthAmount(),
                                                                        mMonthDataList.get(j).getGetMonth());
                                                                mAllDataList.add(monthData);
                                                                // Removing the matched month keeps later records of
                                                                // the same month from adding a second header. For
                                                                // example, with months A and B and records a1, a2,
                                                                // b1, the result is A, a1, a2, B, b1.
                                                                mMonthDataList.remove(j);
                                                            }
                                                        }
                                                    }
                                                    // Every record is appended after any header its
                                                    // month produced, so headers always come before
                                                    // their month's records.
                                                    mAllDataList.add(mDataList.get(i));
                                                }
                                            } else {
                                                // With no month summaries left, later pages are
                                                // appended without any new headers.
                                                for (int i = 0; i < mDataList.size(); i++) {
                                                    mAllDataList.add(mDataList.get(i));
                                                }
                                            }
                                        } else {
                                            if (mDataList != null && mDataList.size() > 0) {
                                                for (int i = 0; i < mDataList.size(); i++) {
                                                    mAllDataList.add(mDataList.get(i));
                                                }
                                            }
                                        }
                                    } else {
                                        mDataList.clear();
                                        // Page 1 adopts the parsed record list as mDataList. Its
                                        // size decides whether the list or the empty placeholder
                                        // is shown.
                                        mDataList = (ArrayList<RewardListInfo.RecordsBean>) rewardListInfo.getRecords();
                                        if (mDataList.size() > 0) {
                                            mRefreshLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyLayout.setVisibility(View.GONE);
                                        } else {
                                            mRefreshLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        }
                                        // Page 1 is only added to mAllDataList when both month
                                        // summaries and records exist, using the same
                                        // header-before-first-record merge as later pages.
                                        if (mMonthDataList != null && mMonthDataList.size() > 0 && mDataList != null && mDataList.size() > 0) {
                                            for (int i = 0; i < mDataList.size(); i++) {
                                                for (int j = 0; j < mMonthDataList.size(); j++) {
                                                    if (mMonthDataList != null && mMonthDataList.size() > 0) {
                                                        String month = CommonUtil.transformToMonthData(CommonUtil.getStringToDate(mDataList.get(i).getGetTime(),"yyyy-MM-dd HH:mm"));
                                                        if (month.equals(mMonthDataList.get(j).getGetMonth())) {
                                                            RewardListInfo.RecordsBean monthData = new RewardListInfo.RecordsBean(1, mMonthDataList.get(j).getMonthAmount(),
                                                                    mMonthDataList.get(j).getGetMonth());
                                                            mAllDataList.add(monthData);
                                                            mMonthDataList.remove(j);
                                                        }
                                                    }
                                                }
                                                mAllDataList.add(mDataList.get(i));
                                            }
                                        }
                                    }
                                    // The adapter gets the merged list and is notified once per
                                    // response, after all rows are added.
                                    mAdapter.setData(mAllDataList);
                                    mAdapter.notifyDataSetChanged();
                                }
                                LogUtil.v("------shyusAccountListData", result);
                            }
                        }
                    }
                });
    }

    //帐户明细根据月份选择获取数据
    private void getTimeData() {
        // The blocking loading dialog is shown first. Every path dismisses it: the no-network
        // branch, onFinish of this call, or the no-network branch of getDetailData.
        LoadingDialog.showDialogForLoading(ReceivedRewardActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // A chosen month is sent as its first day; with no month, the endpoint is called without a
        // date filter.
        if (!TextUtils.isEmpty(selectMonth)) {
            params.addFormDataPart("getTime", selectMonth + "-01");
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/reward/monthAmount", params,
                new MyBaseHttpRequestCallback<BaseResult>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.cancelDialogForLoading();
                        mRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onLogicFailure(int errCode, String result) {
                        super.onLogicFailure(errCode, result);
                        if (!TextUtils.isEmpty(result)) {
                            // 解析数据
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                            if (baseResult != null) {
                                if (!TextUtils.isEmpty(baseResult.getMessage())) {
                                    ToastUtil.showShort(baseResult.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLogicSuccess(int errCode, String result) {
                        super.onLogicSuccess(errCode, result);
                        // Only status 200 parses the body, as a JSON array of month summaries.
                        if (errCode == 200) {
                            Type type = new TypeToken<List<RewardInfoList>>() {
                            }.getType();
                            if (mMonthDataList != null) {
                                mMonthDataList.clear();
                            }
                            // The parsed list replaces mMonthDataList; getDetailData then consumes
                            // its entries while inserting headers.
                            mMonthDataList = new Gson().fromJson(result, type);
                            // Records are requested only when at least one month summary exists.
                            // mAllDataList is cleared first, so page 1 starts from an empty list.
                            if (mMonthDataList != null && mMonthDataList.size() > 0) {
                                mAllDataList.clear();
                                getDetailData();
                            } else {
                                // With no months, the list is hidden and the empty placeholder and
                                // month selector are shown.
                                mRefreshLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                selectLayout.setVisibility(View.VISIBLE);
                                // The label reads "本月" when no month is chosen or the chosen month
                                // matches the current month; otherwise it shows the chosen month
                                // parsed with "yyyy-MM" and reformatted.
                                if (CommonUtil.transformToMonthData(System.currentTimeMillis()).equals(selectMonth) || TextUtils.isEmpty(selectMonth)) {
                                    selectTimeTxt.setText("本月");
                                } else {
                                    selectTimeTxt.setText(CommonUtil.transformToMonthsData(CommonUtil.transformToSecond(selectMonth, "yyyy-MM")));
                                }
                                // With no months returned, income and spending are shown as zero
                                // rather than left unchanged.
                                incomeTxt.setText("收入0元");
                                spendTxt.setText("支出0元");
                            }
                        }
                    }
                });
    }
}
