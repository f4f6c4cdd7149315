/*
 * Shows a pull-to-refresh list of records fetched from the sampling list endpoint, with a time
 * stamp above it. onCreate sets up the title and views; initView wires the adapter, empty view and
 * refresh delegate, then starts the first fetch. Each pull-down calls getListData again.
 * getListData checks the network, sends an authorized GET, parses the JSON array into BandListInfo
 * objects, puts a header row in front and hands the list to the adapter. Both callbacks end the
 * refresh state, and load-more never starts.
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
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.BandListAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BandListInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BandInfoListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ArrayList<BandListInfo> mDataLists;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private BandListAdapter mAdapter;
    private TextView mTimeTxt;

    /**
     * Static launcher, so callers need only an Activity; the fade animations are applied right
     * after the activity is started.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, BandInfoListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_info_list_layout);
        initTitleViews();
        initView();

    }



    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);

        titleCenterText.setText("进站分配表");

        // The list and adapter exist before any fetch, so the ListView starts with an empty
        // adapter and shows the empty view. The list is later replaced by the parsed list, not
        // filled in place.
        mDataLists = new ArrayList<BandListInfo>();
        mAdapter = new BandListAdapter(this, mDataLists);

        mListView = (ListView) findViewById(R.id.listview);
        mTimeTxt = findViewById(R.id.time_txt);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_order);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无数据");
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);

        // The first load runs at creation; later loads come only from pull-down.
        getListData();

    }

    private void getListData() {

        // The dialog is shown before the network check, so each exit path must cancel it. The
        // no-network branch cancels it and ends refreshing itself, since no callback will run.
        LoadingDialog.showDialogForLoading(this, "", true);
        if(!BaseApplication.getInstance().isNetworkAvailable(this)){
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
            return;
        }
        RequestParams params = new RequestParams(this);

        final String url = SingletonUrl.getInstance().getBaseUrl()+"/order/v1.0/fjc/sampling/list/get";

        // The token is read from the app's shared preferences; with no stored token the header is
        // just "Bearer ".
        params.addHeader("Authorization","Bearer "+BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Only code 200 with a non-empty body replaces the list; other success codes keep
                // the old data, but refreshing still ends below.
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // List<BandListInfo> rather than a list of maps.
                    Type type = new TypeToken<List<BandListInfo>>(){}.getType();
                    mDataLists = new Gson().fromJson(response, type);
                    // With no records the adapter is given the empty list, so the empty view shows.
                    if (mDataLists.size() > 0) {
                        // The header is a BandListInfo whose fields hold column titles, so the
                        // adapter draws it like a record at position 0.
                        BandListInfo infoHead = new BandListInfo();
                        infoHead.setSendPeople("供应商");
                        infoHead.setCoalType("上煤煤种");
                        infoHead.setPassType("采样通道");
                        infoHead.setUnloadingWarehouse("卸煤仓号");

                        mDataLists.add(0, infoHead);
                        // After the header goes in at index 0, the first server record sits at
                        // index 1. For example, 3 records give size 4, and the time comes from
                        // index 1.
                        mTimeTxt.setText("更新时间："+mDataLists.get(1).getCreateTime());
                        mAdapter.setData(mDataLists);
                     } else {
                        mTimeTxt.setText("更新时间：");
                        mAdapter.setData(mDataLists);
                     }
                }
                // Both end calls run on every path through this callback, so the layout never
                // stays stuck refreshing.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(response)) {
                    // Only a 400 body is parsed as BaseResult and its message toasted; other
                    // failure codes show no message from this method.
                    if (code == 400) {
                        BaseResult result = new Gson().fromJson(response, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

        });

    }

    /**
     * Closes the screen; the View argument is not used.
     */
    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a color int: white from API 23 (M) on, a dark color on older versions.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    /**
     * A pull-down reruns the whole fetch, which replaces the list rather than appending.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getListData();
    }

    /**
     * Returning false means no load-more begins, so the list only ever holds one fetch.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

}
