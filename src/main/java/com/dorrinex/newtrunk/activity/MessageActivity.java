/*
 * Shows a paged list of messages fetched with an authorized GET, and clears all of the user's
 * messages by DELETE after a confirm dialog. initView builds the list, refresh layout and
 * EmptyLayout, then makes the first request. The refresh and load-more callbacks set page and call
 * getMessageData, whose success handler replaces or appends records, stores totalpage and switches
 * the list and EmptyLayout between shown and hidden. The title's right button opens the dialog
 * only when totalpage is nonzero, and confirming runs doDeleteData.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.dorrinex.newtrunk.adapter.MessageAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 消息 列表
 */
public class MessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private MessageAdapter mAdapter;
    private ArrayList<MsgListInfo.RecordsBean> mDataLists;
    private LinearLayout addRightLayout;
    private TextView addRightText;
    private ImageView deleteIcon;
    private EmptyLayout mErrorLayout;

    /**
     * Starts the activity from the given one with a fade transition.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // initTitleViews runs first because initView uses titleCenterText and titleRightLayout.
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("消息");
        mDataLists = new ArrayList<MsgListInfo.RecordsBean>();
        titleRightLayout.setVisibility(View.VISIBLE);
        addRightLayout = (LinearLayout) findViewById(R.id.add_right_layout);
        addRightText = (TextView) findViewById(R.id.add_text);
        deleteIcon = (ImageView) findViewById(R.id.add_icon);
        addRightLayout.setVisibility(View.VISIBLE);
        addRightText.setText("清空");
        deleteIcon.setImageResource(R.mipmap.bar_delete);
        // Clicks reach onClick, which acts only on the title_right_linearlayout id.
        titleRightLayout.setOnClickListener(this);
        mAdapter = new MessageAdapter(MessageActivity.this, mDataLists);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.sm_refresh);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this); // 设置BGARefreshLayout刷新控件的代理。不设置的话，无论是下拉刷新还是上拉加载更多都不会有回调
        // Tapping the error layout retries the request with the current page.
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageData();
            }
        });
        getMessageData();

    }

    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it.
     */
    private int page = 1; //默认第一页
    private final int limit = 10;
    /**
     * Set from each successful response and 0 before one; it gates both load-more and the clear
     * button.
     */
    private int totalpage = 0;

    private void getMessageData() {
        // Type 2 is set before every attempt; it becomes 1 without network, 3 or 4 after a
        // success, 1 on a logic failure and 6 on a network error.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("limit", limit);
        // The bearer token comes from the "access_token" shared-preferences entry, with an empty
        // string if it is absent.
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/message/v1.0/message/list", requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                // Only code 200 with a non-empty body updates the list; anything else leaves it
                // unchanged.
                if (code == 200) {
                    if (!TextUtils.isEmpty(result)) {
                        MsgListInfo msgListInfo = new Gson().fromJson(result, MsgListInfo.class);
                        if (page > 1) {
                            mDataLists.addAll(msgListInfo.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else { // 下拉刷新
                            // A first page replaces the field with the server's list, cast to
                            // ArrayList.
                            mDataLists = (ArrayList<MsgListInfo.RecordsBean>) msgListInfo.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        totalpage = msgListInfo.getPages();
                        // Zero pages hide the list and show the empty state with the message image
                        // and "无消息"; otherwise the list is shown.
                        if (totalpage == 0) {
                            mErrorLayout.setErrorType(3);
                            mErrorLayout.setErrorImag(R.mipmap.empty_msg,"无消息");
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mErrorLayout.setErrorType(4);

                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                // A logic failure hides the list behind the error layout.
                mRefreshLayout.setVisibility(View.GONE);
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                mRefreshLayout.setVisibility(View.GONE);
                mErrorLayout.setErrorType(6);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both the footer and the header are closed, so this serves refresh and load-more
                // alike; it also closes any loading dialog.
                LoadingDialog.cancelDialogForLoading();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void finish(View view) {
        finish();
    }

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
        switch (v.getId()) {
            case R.id.title_right_linearlayout:
                // With no pages loaded, the clear button does nothing.
                if (totalpage == 0) return;
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this, 8);
                commonAlertDialog.setContentText("确定要清空消息列表吗？");
                // The flag "sd" is handed back to onConfirmClick.
                commonAlertDialog.setOnConfirmParmerClickListener(this, "sd");
                commonAlertDialog.setOnCancelClickListener(this);
                commonAlertDialog.show();

                break;
        }
    }

    @Override
    public void onConfirmClick(CommonAlertDialog alertDialog, String flag) {
        alertDialog.dismiss();
        doDeleteData();
    }

    /**
     * 清空消息
     */
    private void doDeleteData() {
        // The dialog is shown before the network check, so the no-network branch must cancel it
        // itself.
        LoadingDialog.showDialogForLoading(MessageActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.delete(SingletonUrl.getInstance().getBaseUrl() + "/message/v1.0/message/del/user", requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                if (code == 200) {
                    ToastUtil.showShort("已清空");
                    // The local list is emptied only after the server confirms with code 200.
                    mDataLists.clear();
                    mAdapter.setData(mDataLists);
                }
            }

            @Override
            public void onLogicFailure(int code, String result) {
                super.onLogicFailure(code, result);
                if (!TextUtils.isEmpty(result)) {
                    // Only a 400 response with a non-empty message shows that message as a toast.
                    if (code == 400) {
                        BaseResult messageInfo = new Gson().fromJson(result, BaseResult.class);
                        if (!TextUtils.isEmpty(messageInfo.getMessage())) {
                            ToastUtil.showShort( messageInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void onCancelClick(CommonAlertDialog alertDialog) {
        alertDialog.dismiss();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout mRefreshLayout) {
        // Resetting to page 1 makes the response replace the list.
        page = 1;
        getMessageData();
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 2 and page 1 the page becomes 2 and is requested; with page 2
        // the footer is closed after 1 s and false is returned.
        if (totalpage > page) {
            page++;
            getMessageData();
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
