/*
 * Lets the user pick a supplier or a goods name from a server list and sends the choice back to
 * the caller. The intent extra "flag" picks the mode: "1" loads the supplier list and also fetches
 * the coal list once, while any other value loads the coal list as goods. getData feeds a single
 * adapter shared by the main list and the result list. Its input is the page counter, the search
 * text, and the pull-to-refresh and load-more callbacks, and any typing restarts it at page 1 with
 * a name filter. Picking an entry from the list or from the history header ends the activity with
 * result code 1, the name under "data" and a "mBoolean" flag saying whether that name is in the
 * coal list.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.EnterPriseTypeChooseAdapter;
import com.dorrinex.newtrunk.adapter.HistoryTypeAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.TypeBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

/**
 * @ClassName 供应商、货物选择类型Activity
 */

public class EnterPriseTypeChooseActivity extends BaseActivity  implements TextWatcher, BGARefreshLayout.BGARefreshLayoutDelegate ,EnterPriseTypeChooseAdapter.OnChooseTypeListener,HistoryTypeAdapter.OnChooseHistoryTypeListener{

    /**
     * Both refresh containers use this activity as their delegate. mRefreshLayout wraps the main
     * list and mResultRefreshLayout wraps the result list, which the cancel button hides.
     */
    private BGARefreshLayout mRefreshLayout,mResultRefreshLayout;
    /**
     * mDataLists backs the shared adapter. mCoalDataLists is filled only in supplier mode and is
     * read only to work out mBoolean on selection. A first-page response replaces either field
     * with the list object it returns rather than refilling the existing one.
     */
    private ArrayList<TypeBean.RecordsBean> mDataLists,mCoalDataLists;
    /**
     * History strings taken from the response's condition block; they feed the header list above
     * the records.
     */
    private ArrayList<String> mHistoryLists;
    private EnterPriseTypeChooseAdapter mAdapter;
    private HistoryTypeAdapter mHistoryAdapter;
    private EditText mEditText;
    private ListView mListView;
    private View header;
    //搜索布局
    private LinearLayout searchTitleLayout,historyLayout,searchLayout;
    private RelativeLayout searchRlLayout;
    //搜索 取消
    private TextView cancelText,historyTxt;
    /**
     * Screen width in pixels, read once in initView; every width given to the search box is
     * derived from it.
     */
    private int width;
    //页码
    private int page = 1;
    //最近一次列表请求的序号
    private int requestSeq = 0;
    /**
     * Page size sent with both requests. Because it is fixed, paging only moves on while totalpage
     * is greater than page.
     */
    private final int limit =999;
    /**
     * Page count from the last accepted reply. It starts at 0, so load-more declines until a first
     * reply has arrived.
     */
    private int totalpage = 0;
    private MyListView historyListView;
    private MyListView resultListView;
    /**
     * url is overwritten by each request before it is used. editString is the trimmed search text,
     * sent as "name" in search mode.
     */
    private String url = "",editString = "";
    /**
     * isSearch records whether the current text is non-empty, so refresh and load-more repeat the
     * same kind of query. mBoolean becomes true on a coal-name match and nothing in this class
     * sets it back to false.
     */
    private boolean isSearch = false,mBoolean=false;
    /**
     * Mode from the intent extra. "1" means supplier and anything else, null included, means
     * goods. The title, hint and header label are set only when the value is non-empty.
     */
    private String flag="" ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprice_type_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        //搜索的父布局
        searchTitleLayout = (LinearLayout) findViewById(R.id.search_title_layout);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        mEditText = (EditText) findViewById(R.id.name_edit);
        mListView = (ListView) findViewById(R.id.listview);
        //历史数据head
        header = LayoutInflater.from(this).inflate(R.layout.head_listview_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The history block is a header of the main list, so it scrolls with the records and shows
        // only in mListView, never in resultListView.
        mListView.addHeaderView(header);
        historyLayout = (LinearLayout) header.findViewById(R.id.history_layout);
        historyListView = (MyListView) header.findViewById(R.id.history_listview);
        historyTxt = (TextView) header.findViewById(R.id.history_txt);
        width = metric.widthPixels;
        // Without a flag, the title, hint and header label keep their layout defaults, while
        // requests still go to the goods endpoint.
        if(!TextUtils.isEmpty(flag)){
            if("1".equals(flag)){
                titleCenterText.setText("供应商");
                searchTitleLayout.setVisibility(View.VISIBLE);
                mEditText.setHint("请输入供应商");
                historyTxt.setText("全部供应商");
            }else{
                titleCenterText.setText("货物");
                searchTitleLayout.setVisibility(View.VISIBLE);
                mEditText.setHint("请输入货物名称");
                historyTxt.setText("全部货物名称");
            }
        }

        searchRlLayout = (RelativeLayout) findViewById(R.id.search_rllayout);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        // cancelText and searchLayout both send clicks to onClick, which acts only on the cancel
        // text.
        cancelText.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        mDataLists = new ArrayList<>();
        mHistoryLists = new ArrayList<>();
        mCoalDataLists = new ArrayList<>();
        mHistoryAdapter=new HistoryTypeAdapter(this,mHistoryLists);
        // The same adapter instance is attached to both mListView and resultListView, so one
        // setData call updates both lists.
        mAdapter = new EnterPriseTypeChooseAdapter(this, mDataLists);
        historyListView.setAdapter(mHistoryAdapter);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnChooseTypeListener(this);
        mHistoryAdapter.setOnChooseHistoryTypeListener(this);
        mEditText.addTextChangedListener(this);
        mResultRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_resultlayout);
        resultListView = (MyListView) findViewById(R.id.result_listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mResultRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mResultRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        resultListView.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
        // First load at page 1 with no name filter. In supplier mode the coal list is requested
        // right after, so a pick made before that reply arrives scans an empty list and reports
        // mBoolean as false.
        getData(false);
        if("1".equals(flag)){
            getCoalListData();
        }
    }

    /**获取煤矿数据*/
    private void getCoalListData() {
        // Requests the coal list with the same paging, user name and bearer token as getData. The
        // result goes only into mCoalDataLists and the adapter is never touched.
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        url = SingletonUrl.getInstance().getBaseUrl()+"/order/v1.0/fjc/coal/list";
        params.addFormDataPart("username", LoginManager.getUserInfo().getUsername());
        // The token is read from shared preferences when the request is built, so every call sends
        // whatever value is stored at that moment.
        params.addHeader("Authorization","Bearer " + BaseApplication.getInstance()
                            .getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String msg) {
                super.onLogicSuccess(statusCode, msg);
                Gson gson = new Gson();
                if (statusCode == 200) {
                    if (!TextUtils.isEmpty(msg)) {
                        TypeBean entity = gson.fromJson(msg, TypeBean.class);
                        // Only page 1 replaces the list. This method is called only from initView,
                        // while page is still 1.
                        if (page > 1) {
                            mCoalDataLists.addAll(entity.getRecords());
                        } else {
                            mCoalDataLists = (ArrayList<TypeBean.RecordsBean>) entity.getRecords();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String msg) {
                super.onLogicFailure(statusCode, msg);
                // The server message is shown only for a 400 reply with a body, parsed as
                // BaseResult; other failures are left to the base callback.
                if (!TextUtils.isEmpty(msg) && statusCode == 400) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }
            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
            }
        });
    }

    private void getData(Boolean search) {
        // Each call takes a new sequence number, and onLogicSuccess drops any reply whose number
        // is no longer the latest. Example: typing "a" sends seq 1 and "ab" sends seq 2. If reply
        // 1 arrives after reply 2, 1 != 2 and it is ignored, so the list always matches the newest
        // text.
        final int seq = ++requestSeq;
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        //当flag等于1时获取供应商数据否则获取货物数据
        if("1".equals(flag)){
            url = SingletonUrl.getInstance().getBaseUrl()+"/order/v1.0/fjc/supplier/list";
        }else{
            // Goods mode uses the same coal list endpoint as getCoalListData, but here the records
            // fill the visible list.
            url = SingletonUrl.getInstance().getBaseUrl()+"/order/v1.0/fjc/coal/list";
        }
        // "name" is sent only in search mode, holding the trimmed text stored by onTextChanged.
        if(search){
            params.addFormDataPart("name", editString);
        }
        params.addFormDataPart("username", LoginManager.getUserInfo().getUsername());
        params.addHeader("Authorization","Bearer " + BaseApplication.getInstance()
                .getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String msg) {
                super.onLogicSuccess(statusCode, msg);
                // A stale reply returns before touching any list or field. onFinish still stops
                // the refresh animations for it.
                if (seq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                if (statusCode == 200 && !TextUtils.isEmpty(msg)) {
                    mResultRefreshLayout.endRefreshing();
                    mResultRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    TypeBean entity = gson.fromJson(msg, TypeBean.class);
                    // The history header is shown only when the reply has a non-empty condition
                    // history and is hidden otherwise, so every accepted reply resets it.
                    if(null!=entity && null!=entity.getCondition() && null!=entity.getCondition().getHistory() && entity.getCondition().getHistory().size() >0){
                        // mHistoryLists now points at the reply's list instead of the one created
                        // in initView, and the history adapter receives that object.
                        mHistoryLists= (ArrayList<String>) entity.getCondition().getHistory();
                        mHistoryAdapter.setData(mHistoryLists);
                        mAdapter.notifyDataSetChanged();
                        historyLayout.setVisibility(View.VISIBLE);
                    }else{
                        historyLayout.setVisibility(View.GONE);
                    }
                    // Both branches fill the list the same way: page 1 replaces mDataLists with
                    // the reply's records and later pages append. Example: with a limit of 999,
                    // page 2 adds its records after the first 999.
                    if(!search){
                        if (page > 1) {
                            mDataLists.addAll(entity.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<TypeBean.RecordsBean>) entity.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }else{
                        if (page > 1) {
                            mDataLists.addAll(entity.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<TypeBean.RecordsBean>) entity.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Read by load-more. It is updated only by replies that are neither stale nor
                    // failed.
                    totalpage = entity.getPages();
                }else{
                    // A success callback with another status or an empty body leaves the data as
                    // it was and only stops the result layout's animations.
                    mResultRefreshLayout.endRefreshing();
                    mResultRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String msg) {
                super.onLogicFailure(statusCode, msg);
                if (!TextUtils.isEmpty(msg) && statusCode == 400) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }
            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                mResultRefreshLayout.endRefreshing();
                mResultRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
            @Override
            public void onFinish() {
                // Stops every animation whatever the sequence number, so a discarded reply still
                // ends the spinner it started.
                super.onFinish();
                mResultRefreshLayout.endRefreshing();
                mResultRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                // Clearing the text triggers onTextChanged, which restores the width and reloads
                // the unfiltered list from page 1. The steps below then hide the keyboard, set the
                // full width again and switch back to the main refresh layout.
                mEditText.setText("");
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
                cancelParams.width = width;
                searchRlLayout.setLayoutParams(cancelParams);
                mResultRefreshLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void OnChooseTypeListener(String typeName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(mCoalDataLists != null){
            for (int k = 0; k < mCoalDataLists.size(); k++) {
                if(typeName.equals(mCoalDataLists.get(k).getName())){
                    mBoolean = true;
                    break;
                }
            }
        }
        bundle.putBoolean("mBoolean",mBoolean);
        bundle.putString("data", typeName);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }

    /**
     * @param view 头部返回按钮
     */
    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Non-empty text narrows the search box by the value parseDip2px returns for 80, leaving
        // room for the cancel text; empty text restores the full width. The check uses untrimmed
        // text, so a lone space narrows the box even though the query below runs unfiltered.
        if (!TextUtils.isEmpty(s.toString())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            params.width = width - CommonUtil.parseDip2px(EnterPriseTypeChooseActivity.this, 80);
            searchRlLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            params.width = width;
            searchRlLayout.setLayoutParams(params);
        }
        editString = s.toString().trim();
        // Every text change resets to page 1 and sends a request; requestSeq makes sure only the
        // last reply is applied.
        if (!TextUtils.isEmpty(editString)) {
            isSearch = true;
            page = 1;
            getData(isSearch);
        } else {
            isSearch = false;
            page = 1;
            getData(isSearch);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 in the current mode, replacing the list.
        page = 1;
        getData(isSearch);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 3 and page 2, page becomes 3 and its records are appended. At
        // page 3, 3 > 3 is false, so the toast shows, mRefreshLayout stops its load-more after
        // 2000 ms and false is returned.
        if (totalpage > page) {
            page = page + 1;
            getData(isSearch);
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

    @Override
    public void OnChooseHistoryTypeListener(String typeName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(mCoalDataLists != null){
            for (int k = 0; k < mCoalDataLists.size(); k++) {
                if(typeName.equals(mCoalDataLists.get(k).getName())){
                    mBoolean = true;
                    break;
                }
            }
        }
        bundle.putBoolean("mBoolean",mBoolean);
        bundle.putString("data", typeName);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }
}
