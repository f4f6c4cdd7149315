/*
 * Shows the goods of one followed broker, identified by the "brokerId" intent extra, as a paged
 * pull-to-refresh list. getData sends an authenticated GET with page and limit. A successful page
 * 1 replaces the list, and later pages are appended, with totalpage limiting load-more. Pull-down
 * resets the page to 1, and load-more increments it before calling getData. When a later page does
 * not load, the counter is rolled back either in the offline branch or in the callback's onFinish.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.FlowPersonDetailAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.SourceListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 关注经纪人的货源列表
 */
public class FlowPersonDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private FlowPersonDetailAdapter mAdapter;
    private ListView mListView;
    /**
     * Reassigned on each successful page 1, so the adapter is given the list again with setData
     * every time.
     */
    private ArrayList<SourceListInfo.RecordsBean> mDataLists;
    private String brokerId = "";


    private BGARefreshLayout mRefreshLayout;

    /**
     * One-based page of the latest request; the callbacks read the current value, not the value
     * when the request was sent.
     */
    private int mNewPageNumber = 1;
    /**
     * Page size sent with every request.
     */
    private final int limit = 10;
    /**
     * Page count from the last successful response; while it is 0, load-more never sends a
     * request.
     */
    private int totalpage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_road_detail_layout);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("关注经纪人的货源");
        mDataLists = new ArrayList<>();
        titleRightLayout.setVisibility(View.GONE);
        brokerId = getIntent().getStringExtra("brokerId");


        // BGARefresh
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder engineerViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(engineerViewHolder);

        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new FlowPersonDetailAdapter(this, mDataLists);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.follow_empty_img);
        TextView emptyTxt = (TextView) view.findViewById(R.id.empty_text);
        emptyTxt.setText("无货源");

        mListView.setAdapter(mAdapter);
        view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(view);
        mListView.setEmptyView(view);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at tap time, so it sees the list that replaced it on a page-1
                // reload.
                SourceDetailActivity.startAction(FlowPersonDetailActivity.this, mDataLists.get(position).getId(), "flow");
            }
        });

        // First load for page 1, with no loading dialog shown.
        getData();
    }

    private void getData() {
        // Offline: ends both animations without a request and undoes a load-more increment, e.g.
        // page raised to 3 goes back to 2; endLoadingMore is posted to run after the current
        // message.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            if (mNewPageNumber > 1) {
                mNewPageNumber--;
            }
            mRefreshLayout.endRefreshing();
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            });
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("page",mNewPageNumber);
        params.addFormDataPart("limit",limit);
        // brokerId is a path segment, e.g. "5" gives ".../getDriverBroker/5/GoodsList".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getDriverBroker" + "/" + brokerId + "/GoodsList";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // Captures the page this request was for, so onFinish can tell whether the counter has
        // moved since.
        final int requestedPage = mNewPageNumber;
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            // Per-request flag, set only when a 200 response has been parsed and shown.
            private boolean mPageLoaded = false;

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    SourceListInfo mSourceListInfo = new Gson().fromJson(response, SourceListInfo.class);
                    // Decides append or replace from the current counter, not from requestedPage.
                    if (mNewPageNumber > 1) {
                        mDataLists.addAll(mSourceListInfo.getRecords());
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // Gson deserialises a List field as an ArrayList, which is what lets this
                        // cast work; the field now points at the response's list.
                        mDataLists = (ArrayList<SourceListInfo.RecordsBean>) mSourceListInfo.getRecords();
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    }
                    totalpage = mSourceListInfo.getPages();
                    mPageLoaded = true;
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
                // Logs the raw response whatever the code.
                LogUtil.v("---------shuju",response);
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // A 400 with a non-empty body is parsed as BaseResult JSON and its message is
                // toasted.
                if(!TextUtils.isEmpty(errorMsg)&& errorCode ==400){
                    ToastUtil.showShort(new Gson().fromJson(errorMsg, BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rolls back only a later page that did not load while the counter still equals
                // it, e.g. page 3 fails → 2, so the next load-more retries page 3; after a
                // pull-down has set page 1, nothing is rolled back.
                if (!mPageLoaded && requestedPage > 1 && mNewPageNumber == requestedPage) {
                    mNewPageNumber--;
                }
                // Closes both animations whatever the outcome.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 点击标题栏左边按钮的监听事件
     */
    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value resolved from resources: white on API 23 and above, the darker
        // colour below that.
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts from page 1; the success branch then replaces the list.
        mNewPageNumber = 1;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads the next page only while pages remain; otherwise it closes the footer after 1 s
        // without a toast and returns false.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getData();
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
