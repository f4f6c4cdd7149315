/*
 * Shows the wallet screen: the total balance, the income for a chosen month and a list of bill
 * rows with pinned group headers. onCreate wires the view model's observers, builds the views and
 * starts two loads: the total balance, and the month list through getTimeData. The month-list
 * reply decides what comes next. If it has entries, the rows are cleared and the account list is
 * requested. If it is empty, the month label is set and both the month income and page 1 of the
 * account list are requested. The two month pickers change the shared fields selectMonth,
 * beginDate, endDate, month and mNewPageNumber, then call getTimeData again.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.library.PinnedHeaderItemDecoration;
import com.example.library.callback.OnHeaderClickAdapter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.IncomeDetailAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.IncomeData;
import com.dorrinex.newtrunk.bean.IncomeInfo;
import com.dorrinex.newtrunk.bean.MonthDataList;
import com.dorrinex.newtrunk.bean.TotalBalanceData;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.BillDetailViewModel;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.DividerLeftLine;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * 功能:账单订单
 */

public class BillDetailActivity extends BaseActivity {
    /**
     * Replaced by each successful month-list reply; only whether it is null or empty is read.
     */
    private ArrayList<MonthDataList> mMonthDataList;
    /**
     * Rows shown by the adapter; each account-list reply appends to it, after clearing it when
     * page 1 was requested.
     */
    private ArrayList<IncomeData> mAllDataList;
    private RecyclerView mRecyclerView;
    private IncomeDetailAdapter mAdapter;
    CommonAlertDialog mAlertDialog;
    /**
     * Page number sent with each account-list request; the pickers and the empty-month path set it
     * back to 1.
     */
    int mNewPageNumber = 1;
    String selectMonth = "";
    String beginDate = "";
    String endDate = "";
    private TextView tvMonthIncome;
    private TextView tvAllIncome;
    private BillDetailViewModel billDetailViewModel;
    private View emptyLayout;
    private ImageView emptyImg;
    private TextView emptyText;
    private RelativeLayout selectLayout;
    private TextView selectTimeTxt;
    /**
     * Set to -1 whenever no month is chosen, otherwise to the picker's month plus one; it is sent
     * with both the month-income and account-list requests.
     */
    private int month = -1;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, BillDetailActivity.class));
        activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        // initViewModel must run before initView, because initView ends with getTimeData, which
        // calls billDetailViewModel. The observers use views that initView assigns, but LiveData
        // delivers only once the activity is started, which is after onCreate returns.
        initViewModel();
        initView();
        // The total balance does not depend on the month filter, so it is requested once, here.
        billDetailViewModel.getTotalBalanceData();
    }

    private void initViewModel(){
        billDetailViewModel = ViewModelProviders.of(this).get(BillDetailViewModel.class);
        // A code of 200 writes the total; any other code shows the server's message as a toast.
        billDetailViewModel.getTotalBalanceLiveData().observe(this,needWorkInfoBaseData -> {
            int code = needWorkInfoBaseData.code;
            if (code == 200){
                TotalBalanceData balanceData = needWorkInfoBaseData.data;
                tvAllIncome.setText(balanceData.totalBalance);
            }else {
                toast(needWorkInfoBaseData.message);
            }
        });
        billDetailViewModel.getMonthBalanceLiveData().observe(this,needWorkInfoBaseData -> {
            int code = needWorkInfoBaseData.code;
            if (code == 200){
                TotalBalanceData balanceData = needWorkInfoBaseData.data;
                tvMonthIncome.setText("收入 ¥" + balanceData.totalBalance);
            }else {
                toast(needWorkInfoBaseData.message);
            }
        });
        //账单月份列表
        billDetailViewModel.getTimeDataLiveData().observe(this,needWorkInfoBaseData -> {
            int code = needWorkInfoBaseData.code;
            // The loading dialog opened by getTimeData is closed here, whatever code came back.
            LoadingDialog.cancelDialogForLoading();
            if (code == 200){
                mMonthDataList = (ArrayList<MonthDataList>) needWorkInfoBaseData.data;
                // When months exist, the old rows are cleared and the current page is requested;
                // this branch does not request the month income.
                if (mMonthDataList != null && mMonthDataList.size() > 0){
                    mAllDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    billDetailViewModel.getAccountListData(mNewPageNumber,beginDate,endDate,month);
                }else {
                    // With no months the empty view and the month selector are shown, and the data
                    // below is still requested, so the header and list reflect the current filter.
                    mRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.VISIBLE);
                    // Example: if selectMonth equals the current month's string, the label reads
                    // 本月. Another non-empty value is parsed and reformatted for the label. An
                    // empty value also shows 本月 and resets month to -1, so the requests below are
                    // sent without a month.
                    if (CommonUtil.transformToMonthData(System.currentTimeMillis()).equals(selectMonth)){
                        selectTimeTxt.setText("本月");
                    }else {
                        if (!TextUtils.isEmpty(selectMonth)){
                            selectTimeTxt.setText(CommonUtil.transformToMonthsData(CommonUtil.transformToSecond(selectMonth,"yyyy-MM")));
                        }else {
                            selectTimeTxt.setText("本月");
                            month = -1;
                        }
                    }
                    billDetailViewModel.getMonthBalanceData(month);
                    // Reset so that the reply to this request replaces the rows instead of adding
                    // to them.
                    mNewPageNumber = 1;
                    billDetailViewModel.getAccountListData(mNewPageNumber,beginDate,endDate,month);
                }
            }else {
                toast(needWorkInfoBaseData.message);
            }
        });
        //账单详情列表
        billDetailViewModel.getAccountListLiveData().observe(this,needWorkInfoBaseData -> {
            int code = needWorkInfoBaseData.code;
            if (code == 200){
                IncomeInfo incomeInfo = needWorkInfoBaseData.data;
                // Page 1 replaces the rows and any other page appends to them. The list is emptied
                // here as well, on the page-1 reply.
                if (mNewPageNumber == 1){
                    mAllDataList.clear();
                }
                // The reply's rows are added even when the list was just cleared, so page 1 ends
                // up holding exactly the rows from that reply.
                mAllDataList.addAll(incomeInfo.data);
                mAdapter.notifyDataSetChanged();
                // Switches between the list and the empty view based on the total row count after
                // merging.
                if (mAllDataList.size() > 0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }else {
                toast(needWorkInfoBaseData.message);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("我的钱包");
        titleRightText.setText("银行卡");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(view -> {
            // Only a real-name status of exactly "2" opens the bank card screen, with id 1; any
            // other value, including an empty one, shows a toast instead.
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())){
                BindBankCardActivity.startAction(BillDetailActivity.this,1);
            }else {
                toast("未完成实名认证");
            }
        });
        emptyLayout = findViewById(R.id.empty_layout);
        // Visible from the start, until an account-list reply with rows hides it.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImg = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        emptyImg.setImageResource(R.mipmap.empty_accout_img);
        emptyText.setText("暂无账单记录");
        selectLayout = findViewById(R.id.select_time_layout);
        selectTimeTxt = findViewById(R.id.item_time);
        // Clicks on the month label go to onClick below.
        selectTimeTxt.setOnClickListener(this);
        tvMonthIncome = findViewById(R.id.tv_month_income);
        tvAllIncome = findViewById(R.id.tv_all_income);
        mMonthDataList = new ArrayList<>();
        mAllDataList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycler_views);
        DividerLeftLine divider = new DividerLeftLine(1);
        divider.setSize(1);
        divider.setColor(getResources().getColor(R.color.common_E1E4E7));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.common_space_10)));
        // The adapter is given mAllDataList; the code changes that list only in place and then
        // calls notifyDataSetChanged, so the field should not be pointed at a new list.
        mAdapter = new IncomeDetailAdapter(this,mAllDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps group headers pinned while scrolling. Both details_image and details_rl are
        // registered as clickable, but the listener acts only on details_image.
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.divider)
                .enableDivider(false)
                .setClickIds(R.id.details_image, R.id.details_rl)
                .disableHeaderClick(false)
                .setHeaderClickListener(new OnHeaderClickAdapter() {//头部点击事件
                    @Override
                    public void onHeaderClick(View headercView, int clickId, int pos) {
                        if (clickId == R.id.details_image) {
                            // Opens the same month picker as onClick, with the same effects on the
                            // filter fields.
                            mAlertDialog = new CommonAlertDialog(BillDetailActivity.this, 16);
                            mAlertDialog.setTitleText("请选择装车开始日期");
                            mAlertDialog.setOnConfirmClickListener(sweetAlertDialog -> {
                                // Like the other picker, this one sets the dates and the month.
                                mNewPageNumber = 1;
                                // Adds one to the picker's month value; for example, a value of 0
                                // gives month 1.
                                month = sweetAlertDialog.getMonth() + 1;
                                selectMonth = sweetAlertDialog.getYearAndMontkDate();
                                // With selectMonth in yyyy-MM form, beginDate becomes yyyy-MM-01
                                // and endDate becomes yyyy-MM-31.
                                beginDate = selectMonth + "-01";
                                endDate = selectMonth + "-31";
                                getTimeData();
                                sweetAlertDialog.dismiss();
                            });
                            mAlertDialog.setOnCancelClickListener(sweetAlertDialog -> {
                                // Cancelling clears every filter field and reloads with no month
                                // selected.
                                mNewPageNumber = 1;
                                month = -1;
                                selectMonth = "";
                                beginDate = "";
                                endDate = "";
                                getTimeData();
                                mAlertDialog.dismiss();
                            });
                            mAlertDialog.show();
                        }
                    }
                })
                .disableHeaderClick(false)
                .setHeaderImageListener((header, position) -> {
                    // Makes the details image visible on each pinned header, which the click
                    // handling above depends on.
                    header.findViewById(R.id.details_image).setVisibility(View.VISIBLE);
                })
                .create();
        mRecyclerView.addItemDecoration(decoration);//添加分悬停的组和分割线
        // First load of the month list, made with the empty default filter.
        getTimeData();
    }

    /**
     * Shows a blocking loading dialog, which the month-list observer closes. If there is no
     * network, it shows a toast, closes the dialog itself and sends no request. The month sent may
     * be an empty string.
     */
    final void getTimeData(){
        LoadingDialog.showDialogForLoading(this,"",false );
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort( getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        billDetailViewModel.getTimeData(selectMonth);
    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value chosen by API level: white resource on M and above, the other
        // resource below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the month label is handled; its picker does the same work as the header picker in
        // initView.
        if (view.getId() == R.id.item_time){
            mAlertDialog = new CommonAlertDialog(BillDetailActivity.this, 16);
            mAlertDialog.setTitleText("请选择装车开始日期");
            mAlertDialog.setOnConfirmClickListener(sweetAlertDialog -> {
                mNewPageNumber = 1;
                month = sweetAlertDialog.getMonth() + 1;
                selectMonth = sweetAlertDialog.getYearAndMontkDate();
                beginDate = selectMonth + "-01";
                endDate = selectMonth + "-31";
                getTimeData();
                sweetAlertDialog.dismiss();
            });
            mAlertDialog.setOnCancelClickListener(sweetAlertDialog -> {
                mNewPageNumber = 1;
                month = -1;
                selectMonth = "";
                beginDate = "";
                endDate = "";
                getTimeData();
                mAlertDialog.dismiss();
            });
            mAlertDialog.show();
        }
    }
}
