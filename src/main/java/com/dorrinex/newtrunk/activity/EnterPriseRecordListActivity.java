/*
 * Shows the logged-in driver's station-entry records as a paged list with pull-to-refresh and
 * load-more. The refresh layout callbacks set page and call getData. getData posts the page, a
 * limit of 10, filter flags, a descending sort on operatetime and the user's name as driverphone.
 * A success response replaces the list on page 1 and appends on later pages, and stores the total
 * page count that decides whether load-more sends another request. page is moved before a request
 * and moved back when that request fails.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.EnterPriseRecordAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.EnterRecordListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 上站记录列表
 */
public class EnterPriseRecordListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private EnterPriseRecordAdapter mAdapter;
    /**
     * Replaced by the server's list on page 1 and appended to on later pages; it is passed to the
     * adapter through setData each time.
     */
    private ArrayList<EnterRecordListInfo.RecordsBean> mDataLists;
    /**
     * 1-based current page. Callers change it before calling getData, and failure paths move it
     * back.
     */
    private int page = 1;
    private final int limit = 10;
    /**
     * Stays 0 until the first success, so a load-more before any response goes to the "no more
     * data" branch.
     */
    private int totalpage;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, EnterPriseRecordListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_record_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(EnterPriseRecordListActivity.this);
        titleCenterText.setText("上站记录");
        mDataLists = new ArrayList<>();
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mListView = (ListView) findViewById(R.id.listview);
        /*******************空数据布局*****************************/
        View emptyView = LayoutInflater.from(EnterPriseRecordListActivity.this).inflate(R.layout.layout_empty, null);
        // -1 is MATCH_PARENT for both width and height.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.empty_order);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText("无上站记录");
        mListView.setEmptyView(emptyView);
        TextView divText = (TextView) emptyView.findViewById(R.id.div_txt);
        divText.setVisibility(View.VISIBLE);
        mAdapter = new EnterPriseRecordAdapter(EnterPriseRecordListActivity.this, mDataLists);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        getData();
    }

    private void getData() {
        LoadingDialog.showDialogForLoading(EnterPriseRecordListActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(EnterPriseRecordListActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Undoes a load-more step: if page went from 2 to 3, it goes back to 2, so the next
            // load-more asks for 3 again.
            if (page > 1) {
                page = page - 1;
            }
            mRefreshLayout.endRefreshing();
            // Posted so it runs after onBGARefreshLayoutBeginLoadingMore has returned true,
            // instead of inside that call.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            });
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("szjl", true);
        params.addFormDataPart("isAsc", false);
        // Together with isAsc false, this sorts the records by operatetime, newest first.
        params.addFormDataPart("orderByField", "operatetime");
        params.addFormDataPart("driverphone", LoginManager.getUserInfo().getUsername());
        params.addHeader("Authorization", "Bearer "
                + BaseApplication.getInstance().getSp().getString(
                "access_token", ""));
        // Records which page this request was for. The failure handlers roll back only if page
        // still equals it, so a pull-to-refresh that reset page to 1 in the meantime is left
        // alone.
        final int requestPage = page;
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/driver/platform/balance/list",
                params, new MyBaseHttpRequestCallback<BaseResult>(EnterPriseRecordListActivity.this) {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                Gson gson = new Gson();
                // Other codes or an empty body leave the list unchanged and only stop the loading
                // UI.
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    LoadingDialog.cancelDialogForLoading();
                    EnterRecordListInfo toolInfo = gson.fromJson(result, EnterRecordListInfo.class);
                    // On pages above 1 the new records are appended to the existing ones; on page
                    // 1 they replace the list.
                    if (page > 1) {
                        mDataLists.addAll(toolInfo.getRecords());
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The cast relies on Gson building List fields as ArrayList instances.
                        mDataLists = (ArrayList<EnterRecordListInfo.RecordsBean>) toolInfo.getRecords();
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (page == 1) {
                        // Setting the adapter again on the first page returns the list to its top.
                        mListView.setAdapter(mAdapter);
                    }
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Read on every success, so the load-more limit follows the latest response.
                    totalpage = toolInfo.getPages();
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                LoadingDialog.cancelDialogForLoading();
                // Example: a load-more that moved page to 3 and then fails sets it back to 2.
                if (page == requestPage && page > 1) {
                    page = requestPage - 1;
                }
                if (!TextUtils.isEmpty(result)) {
                    if (code == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                // Rolls back the page the same way as the failure handler, and also stops both
                // animations, because there is no response to handle.
                if (page == requestPage && page > 1) {
                    page = requestPage - 1;
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //版本是6.0或以上的用这个颜色
            return getResources().getColor(R.color.common_ffffff);
        } else {    //版本在6.0以下的用这个颜色
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Going back to page 1 makes the next response replace the list instead of appending to
        // it.
        page = 1;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Loads more only while pages remain. For example, with totalpage 3 and page 3 it toasts,
        // stops the footer after 2 seconds and returns false.
        if (totalpage > page) {
            page = page + 1;
            getData();
        } else {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            ToastUtil.showShort("没有更多数据了");
            return false;
        }
        return true;
    }
}
