/*
 * Lists the user's invite records ten per page, with pull-to-refresh and load-more from
 * BGARefreshLayout. page and totalpage are shared between the refresh callbacks and getData.
 * Refresh resets page to 1, load-more advances it only while totalpage is larger, and getData
 * rolls it back when a later page fails to load. A successful first page replaces the list; later
 * pages are appended, and the adapter is notified either way.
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
import com.dorrinex.newtrunk.adapter.InviteAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.InviteRecodeInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 邀请记录页面
 */
public class InviteRecodeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView mListView;
    private InviteAdapter mAdapter;
    // 数据
    private ArrayList<InviteRecodeInfo.RecordsBean> mDataLists;
    private BGARefreshLayout mRefreshView;
    /**
     * The page most recently requested, starting at 1.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply; it is 0 until one arrives, so load-more fetches
     * nothing before then.
     */
    private int totalpage = 0;

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, InviteRecodeActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_recode_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("邀请记录");
        mRefreshView = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mListView = (ListView) findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        // The empty view is added to the list's parent and registered with setEmptyView, so it
        // appears whenever the adapter has no rows; -1 is MATCH_PARENT for both sides.
        View emptyListView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((ViewGroup) mListView.getParent()).addView(emptyListView);
        ((TextView) emptyListView.findViewById(R.id.empty_text)).setText("无邀请记录！");
        ((ImageView) emptyListView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.empty_order);
        mRefreshView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mAdapter = new InviteAdapter(this, mDataLists);
        mListView.setEmptyView(emptyListView);
        mListView.setAdapter(mAdapter);
        mRefreshView.setDelegate(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The dialog opens before the network check, so the no-network branch closes it itself.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Undoes the increment load-more made, so a retry asks for the same page again; page 1
            // is never lowered.
            if (page > 1) {
                page--;
            }
            mRefreshView.endRefreshing();
            // Ending load-more is posted to the view's message queue rather than called directly.
            mRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.endLoadingMore();
                }
            });
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("page", page);
        // Ten records per page; the page count in the reply is read into totalpage.
        params.addFormDataPart("limit", 10);
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/listInviteRecord";
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(InviteRecodeActivity.this) {
            // Set only when a page is parsed, and read by onFinish to decide whether to roll page
            // back; each request gets its own flag.
            private boolean loaded = false;

            @Override
            public void onLogicSuccess(int code, String strResult) {
                super.onLogicSuccess(code, strResult);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    if(!TextUtils.isEmpty(strResult)){
                        Gson gson = new Gson();
                        InviteRecodeInfo data = gson.fromJson(strResult, InviteRecodeInfo.class);
                        // For example, page 2 appends its ten records to the ten from page 1,
                        // while a refresh to page 1 swaps in a new list; the cast expects Gson to
                        // build the records as an ArrayList.
                        if (page > 1) {
                            mDataLists.addAll(data.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<InviteRecodeInfo.RecordsBean>) data.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        totalpage = data.getPages();
                        loaded = true;
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String strResult) {
                super.onLogicFailure(code, strResult);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(strResult) && code == 400) {
                    Gson gson = new Gson();
                    BaseResult data = gson.fromJson(strResult, BaseResult.class);
                    ToastUtil.showShort(data.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If page 3 was asked for and nothing parsed, page drops back to 2, so the next
                // load-more asks for page 3 again.
                if (!loaded && page > 1) {
                    page--;
                }
                // Both indicators are ended whichever gesture started the request.
                mRefreshView.endRefreshing();
                mRefreshView.endLoadingMore();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }  else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always starts over from the first page.
        page = 1;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with totalpage 3 and page 3 nothing more is fetched; returning false and
        // ending load-more after a 1000 ms delay lets the indicator close.
        if (totalpage > page) {
            page = page + 1;
            getData();
            return true;
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.endLoadingMore();
                }
            }, 1000);
            return false;
        }
    }
}
