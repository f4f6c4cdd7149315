/*
 * Displays the driver's ranking rewards as a paged list with pull-to-refresh and load-more,
 * fetching ten records per request from the server. initView wires the BGARefreshLayout delegate,
 * the empty view and the adapter, then requests page 1. The two delegate callbacks set the shared
 * page counter and call getRewardList. Its callback replaces the list on page 1, appends on later
 * pages and records the server's page count in totalpage, which decides whether load-more may
 * continue. When launched with isRead equal to 2 it also sends a request marking the rewards as
 * read, and tapping a row opens a web view for that record's goodsId.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.RewardListAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RewardListBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 排名奖励
 */

public class RewardListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;

    /**
     * Backing list for the adapter. getRewardList swaps it for the response list on page 1, so the
     * click listener, which reads this field, indexes the same list the adapter was last handed.
     */
    private ArrayList<RewardListBean.RecordsBean> mDataLists;
    private RewardListAdapter mAdapter;
    private final int limit = 10;   // 默认每页10条数据
    /**
     * 1-based page number sent with each request. Load-more increments it before fetching, and a
     * failed or offline load rolls it back so the same page is asked for again.
     */
    private int page = 1;           // 当前页
    /**
     * Page count from the last successful response. It starts at 0, so load-more is refused until
     * a first page has arrived.
     */
    private int totalpage;          // 总页数

    /**
     * Launch flag set through startAction. Only the value 2 makes initView call doSetRead.
     */
    private int isRead = 0;


    public static void startAction(Activity mActivity, int isRead) {
        Intent mIntent = new Intent(mActivity, RewardListActivity.class);
        mIntent.putExtra("isRead", isRead);
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * Despite its name, returns a resolved color value rather than a layout id: white from API 23
     * (M) on, and a dark color below it.
     */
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

    }

    @Override
    public void finish(View view) {
        finish();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("排名奖励");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mListView = (ListView) findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        isRead = getIntent().getIntExtra("isRead", 0);
        mAdapter = new RewardListAdapter(this, mDataLists);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore be called.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        View mView = View.inflate(this, R.layout.layout_empty, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
       ((ViewGroup)mListView.getParent()).addView(mView);
        ImageView mImageView = (ImageView) mView.findViewById(R.id.empty_img);
        mImageView.setImageResource(R.mipmap.empty_order);
        TextView mEmptyTxt = (TextView) mView.findViewById(R.id.empty_text);
        mEmptyTxt.setText("暂无数据");
        mListView.setEmptyView(mView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent mIntent = new Intent(RewardListActivity.this, ShowRewardWebViewActivity.class);
                mIntent.putExtra("goodsId", mDataLists.get(position).getGoodsId());
                startActivity(mIntent);
            }
        });
        // The list request and the read-mark request run independently; neither waits for the
        // other's callback.
        getRewardList();
        if (isRead == 2){
           doSetRead();
        }
    }

    /**
     * 设置排名奖励已读
     */
    private void doSetRead() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/3.0/goods/set/reward/ranking/isread";
        // The bearer header is added only when a non-empty access token is stored.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
            requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        }
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)){
                    // Only a 400 carrying a body is parsed as BaseResult so its message can be
                    // toasted; other failures are left to the base callback.
                    if (errorCode == 400) {
                        BaseResult mResult = new Gson().fromJson(errorMessage, BaseResult.class);
                        ToastUtil.showShort(mResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 排名奖励列表
     */
    private void getRewardList() {
        // The dialog is shown before the network check, so the offline branch below must cancel it
        // as well.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Undo the increment made by load-more so the next attempt requests the same page;
            // page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            mRefreshLayout.endRefreshing();
            // Posted rather than called directly, so it runs only after the current call chain,
            // including the load-more callback that started this request, has returned.
            mRefreshLayout.post(mRefreshLayout::endLoadingMore);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("limit", limit);
        requestParams.addFormDataPart("page", page);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/3.0/goods/reward/ranking/list";
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
            requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        }
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                // Only code 200 updates the list and clears the dialog and refresh indicators.
                if (code == 200) {
                    Gson mGson = new Gson();
                    if (!TextUtils.isEmpty(t)) {
                        RewardListBean mBean = mGson.fromJson(t, RewardListBean.class);
                        // Later pages are appended. Page 1 replaces the list outright, dropping
                        // the rows shown before a pull-to-refresh.
                        if (page > 1) {
                            mDataLists.addAll(mBean.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<RewardListBean.RecordsBean>) mBean.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (page == 1) {
                            // Re-attaching the adapter on a first-page load makes the ListView
                            // rebuild its rows from the top.
                            mListView.setAdapter(mAdapter);
                        }
                        // The server's page count bounds load-more. For example, if it reports 3,
                        // load-more proceeds from pages 1 and 2 and is refused once page reaches
                        // 3.
                        totalpage = mBean.getPages();
                    }
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    LoadingDialog.cancelDialogForLoading();

                }

            }

            @Override
            public void onLogicFailure(int errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                LoadingDialog.cancelDialogForLoading();
                // Roll back the load-more increment so a retry asks for the same page.
                if (page > 1) {
                    page--;
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorCode == 400) {
                        BaseResult mResult = new Gson().fromJson(errorMessage, BaseResult.class);
                        ToastUtil.showShort(mResult.getMessage());
                    }
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, which replaces the list rather than appending to it.
        page = 1;
        getRewardList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fetch only while pages remain. Returning true leaves the loading footer up until
        // getRewardList's callback ends it.
        if (totalpage > page) {
            page++;
            getRewardList();
            return true;
        } else {
            // No more pages: the footer is closed after 2000 ms and false is returned so the
            // layout does not treat it as loading.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            ToastUtil.showShort("没有更多数据了");
            return false;
        }
    }
}
