/*
 * Shows the user's feedback records as a paged pull-to-refresh list, loaded through
 * FeedbackViewModel and drawn from one ArrayList shared with FeedbackAdapter. The LiveData
 * observer reads mNewPageNumber to decide whether a result replaces the list (page 1) or is
 * appended to it, and it records the total page count that gates load-more. Pull-down resets the
 * page to 1, and load-more increments it. A FeedbackEvent received on the main thread also reloads
 * page 1. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.FeedbackAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.ComplaintData;
import com.dorrinex.newtrunk.bean.ComplaintInfo;
import com.dorrinex.newtrunk.bean.FeedbackEvent;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.FeedbackViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe: 意见反馈页
 *
 */
@Route(path = "/feedback/FeedbackActivity")
public class FeedbackActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Inflated root view, kept so getContentView can return it.
     */
    private View contentView;

    private ListView mListView;

    private TextView emptyTxt;

    private FeedbackAdapter mAdapter;
    private BGARefreshLayout mRefreshLayout;

    /**
     * One-based page of the latest request; the observer reads it after the response arrives, so
     * it must be set before getComplaintList is called.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response; while it is 0, load-more never sends a
     * request.
     */
    private int totalpage = 0;

    /**
     * The same instance is handed to the adapter, so it is only cleared and filled in place, never
     * reassigned.
     */
    private ArrayList<ComplaintInfo> mDataLists;

    //反馈界面的viewModel
    private FeedbackViewModel feedbackViewModel;

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews creates the list, adapter and empty text that the observer
        // uses, and initViewModel must run before getComplaintList, which calls the view model.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_feedback_layout, null);
        setContentView(contentView);
        StatusBarUtil.setStatusBarTextColor(this);
        initTitleViews();
        initViews();

        initViewModel();

        showLoadingDialog();
        getComplaintList();
    }

    private void initViewModel() {
        feedbackViewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);

        feedbackViewModel.getLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            stopRefresh();
            if (data.code == 200){
                ComplaintData d = data.data;
                // Pages after the first are appended; page 1 clears first, e.g. after pages 1–3 a
                // pull-down sets page 1 and the observer drops all three before adding the new
                // first page.
                if (mNewPageNumber > 1) {
                    mDataLists.addAll(d.records);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDataLists.clear();
                    mDataLists.addAll(d.records);
                    mAdapter.notifyDataSetChanged();
                }
                // The empty text changes from "加载中" only here, after a successful but empty
                // result; nothing sets it back.
                if (mDataLists.size() == 0) {
                    //显示空
                    emptyTxt.setText("无数据");
                }
                totalpage = d.pages;
            }else{
                // A failed later page rolls the counter back, e.g. page 2 fails → 1, so the next
                // load-more asks for page 2 again.
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
                ToastUtil.showShort(data.message);
            }

        });
    }

    private void initViews() {
        titleCenterText.setText("意见反馈");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("新增");
        // The "新增" title button opens the add-feedback screen through its ARouter path.
        titleRightText.setOnClickListener(v -> ARouter.getInstance().build("/feedback/AddFeedbackActivity").navigation());

        mListView = (ListView) findViewById(R.id.listview);

        // The empty view is added to the ListView's parent because setEmptyView only toggles
        // visibility and needs a view that is already in the hierarchy.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);

        view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(view);
        ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_source);
        emptyTxt = (TextView) view.findViewById(R.id.empty_text);
        emptyTxt.setText("加载中");

        mListView.setEmptyView(view);

        mDataLists = new ArrayList<>();
        mDataLists.clear();
        mAdapter = new FeedbackAdapter(this, mDataLists);
        mListView.setAdapter(mAdapter);


        // BGARefresh
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder engineerViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(engineerViewHolder);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Requests the next page only while pages remain; e.g. with totalpage 3 and page 3 it
        // sends nothing, closes the footer after 2 s and shows a toast. The return value tells the
        // layout whether loading started.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getComplaintList();
            return true;
        } else {
            mRefreshLayout.postDelayed(() -> mRefreshLayout.endLoadingMore(), 2000);
            ToastUtil.showShort("没有更多数据了");
            return false;
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        refresh();
    }

    /**
     * @describe:下拉刷新
     */
    private void refresh() {
        mNewPageNumber = 1;
        getComplaintList();
    }

    /**
     * loading页
     */
    private void showLoadingDialog() {
        // Shows the dialog first, then dismisses it with a toast when offline; onCreate still
        // calls getComplaintList afterwards.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
        }
    }

    /**
     * 获取意见反馈列表
     */
    public void getComplaintList() {
        // Fires the request for the current page; the result comes back only through the LiveData
        // observer set in initViewModel.
        feedbackViewModel.getComplaintList(mNewPageNumber);
    }

    /**
     * @describe: 停止刷新和记载更多
     */
    public void stopRefresh() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedbackEventBus(FeedbackEvent e) {
        Log.i("xx", "added , need refresh");
        refresh();
    }

    /**
     * 点击标题栏左边按钮的监听事件
     */
    @Override
    public void finish(View v){
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns a colour value resolved from resources: white on API 23 and above, the
            // darker colour below that.
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
