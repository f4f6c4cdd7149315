/*
 * Shows an organisation's name, a one-letter logo, and a paged list of evaluations for brokerId.
 * ARouter fills brokerId and orgName from the intent, initView builds the views, and initViewModel
 * subscribes to OrgDetailViewModel's LiveData before getListData asks it for a page. Pull-down and
 * load-more only change mNewPageNumber and call getListData. The observer then fills the list,
 * stores totalpage and closes both indicators, so the adapter is updated only from that observer.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.AgentEvaluateAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.EvaluateListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.OrgDetailViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

@Route(path = "/org/OrgDetailActivity")
public class OrgDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Autowired
    public String brokerId = "";
    @Autowired
    public String orgName;

    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private AgentEvaluateAdapter mAdapter;
    private ArrayList<EvaluateListInfo.RecordsBean> mDataLists;
    private TextView tvLogo, tvCompany, tvRegisterDate;
    private OrgDetailViewModel orgDetailViewModel;

    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last code 200 result. It stays 0 until then, so load-more is refused
     * before the first page arrives.
     */
    private int totalpage = 0;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which reads orgName to fill the company header.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.fragment_agent_layout);
        ARouter.getInstance().inject(this);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();

        // The ViewModel has to exist before getListData, which calls it on the first fetch.
        initViewModel();
        getListData();
    }

    private void initViewModel() {
        orgDetailViewModel = ViewModelProviders.of(this).get(OrgDetailViewModel.class);
        // Only code 200 results fill the list. Page 1 replaces the list object, and later pages
        // append to it.
        orgDetailViewModel.getLiveData().observe(this, data -> {
            if (data.code == 200) {
                EvaluateListInfo data1 = data.data;
                if (mNewPageNumber > 1) {
                    mDataLists.addAll(data1.getRecords());
                    mAdapter.setData(mDataLists);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDataLists = (ArrayList<EvaluateListInfo.RecordsBean>) data1.getRecords();
                    mAdapter.setData(mDataLists);
                    mAdapter.notifyDataSetChanged();
                }
                totalpage = data1.getPages();
                // Both indicators are closed whichever of refresh or load-more started the
                // request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            } else {
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    private void initView() {
        titleCenterText.setText("评价详情");
        mListView = (ListView) findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mDataLists = new ArrayList<EvaluateListInfo.RecordsBean>();
        mAdapter = new AgentEvaluateAdapter(this, mDataLists);

        // 空布局设置
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.layout_agent_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) mListView.getParent();
        // The empty view is added to the list's parent and set as the list's empty view, so it
        // appears while the adapter holds no rows.
        parent.addView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.empty_img))
                .setImageResource(R.mipmap.empty_evaluate);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("无评价");
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);

        tvLogo = (TextView) findViewById(R.id.tv_logo);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvRegisterDate = (TextView) findViewById(R.id.tv_register_date);
        // With no orgName extra the header is left as the layout defines it.
        if (orgName != null) {
            setCompanyInfo(orgName);
        }
    }

    private void getListData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            // With no network the loading dialog is also closed and the page step undone, so a
            // later load-more asks for the same page again. The footer is closed through post, so
            // it runs after the current callback returns.
            LoadingDialog.cancelDialogForLoading();
            if (mNewPageNumber > 1) {
                mNewPageNumber--;
            }
            mRefreshLayout.endRefreshing();
            mRefreshLayout.post(mRefreshLayout::endLoadingMore);
        } else {
            // The result comes back through the LiveData observer set in initViewModel, not as a
            // return value.
            orgDetailViewModel.getListData(mNewPageNumber, brokerId);
        }
    }

    private void setCompanyInfo(String company) {
        tvCompany.setText(company);
        // The logo shows the first character; for example, a company of "ABC" shows "A". An empty
        // name leaves the logo text as it was.
        if (company.length() > 0) {
            tvLogo.setText(company.substring(0, 1));
        }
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Goes back to page 1 so the observer replaces the list instead of appending.
        mNewPageNumber = 1;
        getListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with totalpage 2 at page 1, page 2 is requested and true is returned. At
        // page 2 a no-more-data toast shows, false is returned, and the footer closes 2000 ms
        // later.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            //加载联网数据
            getListData();
            return true;
        } else {
            mRefreshLayout.postDelayed(() -> mRefreshLayout.endLoadingMore(), 2000);
            ToastUtil.showShort("没有更多数据了");
            return false;
        }
    }
}
