/*
 * Shows the signed-in user's unclaimed rewards as a paged list with pull-to-refresh and load-more,
 * plus a running total, and lets the user claim one reward at a time. Paged fetches go through
 * getDataList, which reads and updates the shared page, limit and totalpage fields. A claim comes
 * from the adapter's left-tap callback and runs doGetData; on success it removes the row, plays a
 * sound, shows the claimed amount and restarts paging at page 1. The slide started by showAnimator
 * reports back through this activity's AnimatorListener methods, and its end hides the amount text
 * and calls getTotalData to refresh the total. The isClick flag stops a second claim from starting
 * while one is in flight, and every request sends the stored access token as a Bearer header.
 */
package com.dorrinex.newtrunk.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.dorrinex.newtrunk.adapter.PaymentMoneyAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.TotalAmountBean;
import com.dorrinex.newtrunk.bean.UnReceiveListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 结款
 */

public class PaymentMoneyActivity extends BaseActivity implements Animator.AnimatorListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,PaymentMoneyAdapter.OnLeftListener{
    /**
     * Rows currently shown. Positions passed back by the adapter index into this list, so whenever
     * the field is replaced, the new list must also be handed to the adapter.
     */
    private ArrayList<UnReceiveListInfo.RecordsBean> mDataLists;
    private  PaymentMoneyAdapter mAdapter;
    /**
     * 1-based page of the unreceived list to request next. Load-more increments it; refresh and a
     * successful claim reset it to 1.
     */
    private int page = 1;
    private int limit = 10;
    private ListView mListView;
    private BGARefreshLayout mRefreshView;
    private TextView totalMoneyTxt;
    /**
     * Page count from the last successful list response. Load-more is allowed only while this
     * exceeds page.
     */
    private int totalpage = 0;
    /**
     * Sound played after a successful claim. It is created once in initView and released in
     * onDestroy.
     */
    private MediaPlayer mp;
    private TextView textMoney;
    private ValueAnimator mTitleAnimator;
    private boolean mCachedShow = false;
    private boolean mShowed = false;
    /**
     * False while a claim request is pending, so further left-taps are ignored. Every exit path of
     * doGetData sets it back to true.
     */
    private boolean isClick = true;

    /**
     * Opens this screen with a fade transition and puts the given id into the intent extras under
     * "id".
     */
    public static void startAction(Activity mActivity,int id){
        Intent intent = new Intent(mActivity,PaymentMoneyActivity.class);
        intent.putExtra("id",id);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_money_layout);
        // initView writes to titleCenterText, titleRightLayout and titleRightText, so the title bar is set up
        // first.
        initTitleViews();
        initView();
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("奖励金");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setText("奖励记录");
        titleRightText.setVisibility(View.VISIBLE);
        mDataLists = new ArrayList<>();
        mAdapter = new PaymentMoneyAdapter(PaymentMoneyActivity.this,mDataLists);
        mListView = (ListView) findViewById(R.id.listview);
        mRefreshView = (BGARefreshLayout) findViewById(R.id.refresh_view);
        // The empty view is added to the list's parent so it gets laid out. setEmptyView below
        // makes the ListView show it in place of rows while the adapter has none.
        View emptyView = LayoutInflater.from(PaymentMoneyActivity.this).inflate(R.layout.layout_empty, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        ((ViewGroup) mListView.getParent()).addView(emptyView);

        ImageView empty_img = (ImageView) emptyView.findViewById(R.id.empty_img);
        empty_img.setImageResource(R.mipmap.nojiangli);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("正在生成奖励…");
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        mRefreshView.setDelegate(this);

        //设置下拉刷新和上拉加载更多的风格
        mRefreshView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mAdapter.setOnLeftListener(this);
        titleRightLayout.setOnClickListener(this);
        totalMoneyTxt = findViewById(R.id.money_txt);
        mp = MediaPlayer.create(this, R.raw.didi);
        textMoney = findViewById(R.id.text_money);
        // Both fetches run once on open, with the list at page 1. The total is fetched again after
        // each claim animation ends.
        getDataList();
        getTotalData();
    }

    @Override
    public void OnLeftListener(int position, int status) {
        if(isClick){
            doGetData(position);
        }
    }
    /**
     * Claims the reward at the given list position by its id. The flag is cleared before the
     * network check so a quick second tap cannot start another claim. The offline branch restores
     * the flag itself because no callback will run.
     */
    private void doGetData(final int position) {
        isClick = false;
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            isClick = true;
            return;
        }
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/reward/" + mDataLists.get(position).getId() + "/getReward";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(PaymentMoneyActivity.this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // A claim also ends any pull-to-refresh or load-more animation that is running.
                mRefreshView.endRefreshing();
                mRefreshView.endLoadingMore();
                LoadingDialog.cancelDialogForLoading();
                isClick = true;
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Only a 400 response has its body parsed as a BaseResult to show the server's
                    // message. Other codes show nothing here.
                    if (errorCode == 400) {
                        BaseResult result = new Gson().fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
                isClick = true;
            }

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    if (!TextUtils.isEmpty(response)) {
                        // Double quotes are stripped from the body before it is shown, so a body
                        // of "Done" in quotes appears as Done.
                        ToastUtil.showShort(response.replace("\"",""));
                    }
                    // The amount is read before the row is removed below. After remove, position
                    // would point at the next row or past the end of the list.
                    if(!TextUtils.isEmpty(mDataLists.get(position).getAmount())){
                        textMoney.setText("+" + mDataLists.get(position).getAmount());
                    }
                    mDataLists.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (mp != null) {
                        mp.start();
                    }
                    textMoney.setVisibility(View.VISIBLE);
                    showAnimator(true);
                    isClick = true;
                    // The server's unreceived list has shrunk, so paging starts again from page 1.
                    page = 1;
                    getDataList();
                }
            }
        });
    }
    /**
     * Requests page number page of the unreceived rewards for the logged-in user, with limit rows
     * per page, and merges the result into mDataLists.
     */
    private void getDataList() {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Undoes a load-more increment when offline. If load-more moved page from 2 to 3, page
            // goes back to 2 so the next attempt asks for page 3 again; page 1 is left alone.
            if (page > 1) {
                page--;
            }
            mRefreshView.endRefreshing();
            // Posted so it runs on a later pass of the message loop, after the callback that
            // started this fetch has returned.
            mRefreshView.post(mRefreshView::endLoadingMore);
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/reward/unreceivedList", params, new MyBaseHttpRequestCallback<BaseResult>(PaymentMoneyActivity.this) {
            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshView.endRefreshing();
                mRefreshView.endLoadingMore();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        BaseResult result = new Gson().fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    if (response != null) {
                        UnReceiveListInfo info = gson.fromJson(response, UnReceiveListInfo.class);
                        // Later pages are appended. Page 1 replaces the list outright and drops
                        // rows from any earlier fetch; this covers both refresh and the reload
                        // after a claim.
                        if (page > 1) {
                            mDataLists.addAll(info.getRecords());
                        } else {
                            mDataLists = (ArrayList<UnReceiveListInfo.RecordsBean>) info.getRecords();
                        }
                        // Hands the adapter the list object that page 1 may have just swapped into
                        // mDataLists.
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                        // Stored for the check in onBGARefreshLayoutBeginLoadingMore.
                        totalpage = info.getPages();
                    }
                }
            }
        });
    }

    private boolean isAnimatorRunning() {
        return mTitleAnimator != null && (mTitleAnimator.isStarted() || mTitleAnimator.isRunning());
    }
    /**
     * Slides the "+amount" text to the right over 500 ms. The animator runs from 200 to 380 and
     * the listener subtracts 200, so translationX goes from 0 to 180; for example, a midway value
     * of 290 gives 90. Each call builds a new animator and also makes the total text visible.
     */
    private void showAnimator(boolean isShow) {
        this.mCachedShow = isShow;
        textMoney.setTranslationX(200);
        mTitleAnimator = ValueAnimator.ofFloat(200, 380);
        mTitleAnimator.setDuration(500);
        totalMoneyTxt.setVisibility(View.VISIBLE);
        mTitleAnimator.addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue();
            textMoney.setTranslationX(x - 200);
        });
        // The activity itself is the listener, so onAnimationEnd and onAnimationCancel below
        // handle what happens when the slide finishes.
        mTitleAnimator.addListener(this);
        mTitleAnimator.start();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Nulling mp makes the null check in a late claim callback skip playback instead of using
        // a released player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title's right area is registered with this listener, in initView. A tap there
        // opens the received-rewards screen.
        switch (v.getId()) {
            case R.id.title_right_linearlayout:
                ReceivedRewardActivity.startAction(PaymentMoneyActivity.this,1);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hiding the text and fetching the total here means the total only updates after the slide
        // completes.
        textMoney.setVisibility(View.GONE);
        getTotalData();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        textMoney.setVisibility(View.GONE);
        // Puts the text back at the 200 offset that showAnimator also sets before it starts.
        textMoney.setTranslationX(200);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always starts over from page 1, so getDataList replaces the list instead of
        // appending to it.
        page = 1;
        getDataList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With totalpage 3, pages 1 and 2 go on to load the next page. At page 3 the method
        // returns false and only closes the footer after one second.
        if (totalpage > page) {
            page++;
            getDataList();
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
    /**
     * Fetches the user's total reward amount and shows it with a ¥ prefix, formatted by
     * CommonUtil.formatMoney. An empty or missing total leaves the text unchanged. When offline it
     * only shows a toast and closes any loading dialog.
     */
    private void getTotalData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/reward/" + LoginManager.getUserInfo().getId() + "/rewardTotalAmount";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));


        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(PaymentMoneyActivity.this) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        BaseResult result = new Gson().fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    if (response != null) {
                        TotalAmountBean totalAmountBean = gson.fromJson(response, TotalAmountBean.class);
                        if(totalAmountBean != null && !TextUtils.isEmpty(totalAmountBean.getTotalAmount())){
                            totalMoneyTxt.setText("¥" + CommonUtil.formatMoney(totalAmountBean.getTotalAmount()));
                        }
                    }
                }
            }
        });
    }

}
