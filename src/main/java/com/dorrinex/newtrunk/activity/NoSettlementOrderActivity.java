/*
 * Shows a paged list of one source's completed orders, with pull-to-refresh and load-more.
 * initView builds the list and refresh layout and fetches page 1. The refresh callbacks set
 * mNewPageNumber and call getOrderData. Its HTTP callback replaces the list for page 1 or appends
 * to it for later pages, and stores the server's page count in totalpage. Load-more asks for
 * another page only while totalpage is above the current page, so nothing more is fetched before a
 * first successful response.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.NoSettlementOrderAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderListInfo;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

public class NoSettlementOrderActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private BGARefreshLayout mRefreshView;

    private NoSettlementOrderAdapter mAdapter;
    /**
     * Holds the rows the adapter shows. A page 1 response swaps in the response's own list object,
     * so no other code should keep an older reference to this list.
     */
    private ArrayList<DriverOrderListInfo.RecordsBean> mDataLists;
    private String sourceId = "";

    /**
     * One-based page to request next. Pull-down resets it to 1 and load-more raises it by one.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response, and 0 until one arrives.
     */
    private int totalpage = 0;

    /**
     * Launches this screen with a fade. initView reads sourceId back, and each request sends it as
     * goodsId.
     */
    public static void startAction(Activity activity, String sourceId) {
        Intent intent = new Intent(activity, NoSettlementOrderActivity.class);
        intent.putExtra("sourceId", sourceId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nosettlement_layout);

        // The title views are set up first because initView writes the title text.
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);

        titleCenterText.setText("未结算订单记录");
        sourceId = getIntent().getStringExtra("sourceId");
        mDataLists = new ArrayList<DriverOrderListInfo.RecordsBean>();
        mAdapter = new NoSettlementOrderAdapter(this, mDataLists);

        mListView = (ListView) findViewById(R.id.listview);
        mRefreshView = (BGARefreshLayout) findViewById(R.id.refresh_view);

        mListView.setAdapter(mAdapter);

        mRefreshView.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                BaseApplication.getInstance(), true);
        mRefreshView.setRefreshViewHolder(refreshViewHolder);

        // The first fetch uses page 1, so the list fills without any pull gesture.
        getOrderData();
    }

    /**
     * Fetches page mNewPageNumber. With no network a toast is shown, the page step is undone, the
     * refresh header and load-more footer are closed, and no request is made.
     */
    private void getOrderData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            if (mNewPageNumber > 1) {
                mNewPageNumber--;
            }
            mRefreshView.endRefreshing();
            // The footer is closed through post, so it runs after the current call returns rather
            // than inside a load-more callback that is still running.
            mRefreshView.post(mRefreshView::endLoadingMore);
        } else {
            RequestParams params = new RequestParams();
            params.addFormDataPart("page", mNewPageNumber);
            params.addFormDataPart("limit", limit);
            // orderState and queryState are fixed filters. Only page and goodsId change between
            // calls.
            params.addFormDataPart("orderState", 400);
            params.addFormDataPart("queryState", "completed");
            params.addFormDataPart("goodsId", sourceId);
            // The token comes from shared preferences. With none stored, the header is "Bearer "
            // with nothing after it.
            params.addHeader("Authorization",
                    "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

            HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/list", params,
                    new MyBaseHttpRequestCallback(this) {

                        @Override
                        public void onLogicSuccess(int code, String body) {
                            super.onLogicSuccess(code, body);
                            // Only code 200 with a non-null body updates the list. Any other
                            // success code changes nothing, but onFinish still closes the
                            // indicators.
                            if (code == 200) {
                                Gson gson = new Gson();
                                if (body != null) {
                                    DriverOrderListInfo driverOrderListInfo = gson.fromJson(body, DriverOrderListInfo.class);
                                    if (mNewPageNumber > 1) {
                                        // Later pages append. For example, page 2 adds rows 11 to
                                        // 20 after the first 10.
                                        mDataLists.addAll(driverOrderListInfo.getRecords());
                                        mAdapter.setData(mDataLists);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // Page 1 replaces the list. For example, after a pull-down
                                        // the 30 rows shown from pages 1 to 3 become the 10 rows
                                        // of the new page 1.
                                        mDataLists = (ArrayList<DriverOrderListInfo.RecordsBean>) driverOrderListInfo.getRecords();
                                        mAdapter.setData(mDataLists);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    //获取总页数
                                    totalpage = driverOrderListInfo.getPages();
                                }
                            }
                        }

                        @Override
                        public void onLogicFailure(int code, String body) {
                            super.onLogicFailure(code, body);
                            // Only a 400 with a non-empty body is parsed, as a BaseResult whose
                            // message is shown as a toast. Other failures show nothing here.
                            if (!TextUtils.isEmpty(body)) {
                                Gson gson = new Gson();
                                if (code == 400) {
                                    BaseResult baseResult = gson.fromJson(body, BaseResult.class);
                                    ToastUtil.showShort(baseResult.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            LoadingDialog.cancelDialogForLoading();
                            mRefreshView.endRefreshing();
                            mRefreshView.endLoadingMore();
                        }
                    });
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value, not a layout id: common_ffffff from API 23 on, and common_374755
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Goes back to page 1 so the response replaces the list rather than adding to it.
        mNewPageNumber = 1;
        getOrderData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with totalpage 3 at page 2, page 3 is requested and true is returned. At
        // page 3 no request is made, false is returned, and the footer closes after 2000 ms.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            //加载联网数据
            getOrderData();
            return true;
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.endLoadingMore();
                }
            }, 2000);
            return false;
        }
    }
}
