/*
 * Lists the user's vehicles, shows how many have audit state 2, and lets the user open, add or
 * delete entries. getVehicleList shows the EmptyLayout and asks MyVehicleViewModel to fetch. The
 * LiveData observer then either swaps in the new list, refreshes the adapter and count and hides
 * the layout, or sets the layout's error type. A reload runs on a tap on the error layout, on
 * pull-to-refresh, on RESULT_OK from the detail screen, and on an EventBus MsgEvent with code
 * 4011.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.MyVehicleAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.MyVehicleViewModel;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVehicleActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, MyVehicleAdapter.OnLeftListener, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

        /**
         * Holds the row index most recently picked for deletion by OnLeftListener.
         */
        private int position = 0;
    private ListView mListView;
    /**
     * Replaced as a whole by each successful load; it is also passed as the "list" extra to the
     * detail and add screens.
     */
    private ArrayList<VehicleListInfo> mDataLists;
    private MyVehicleAdapter mAdapter;
    private TextView tvTotalNum;
    private TextView tvAddcar;
    private EmptyLayout mErrorLayout;
    private View addLayout;
    private MyVehicleViewModel myVehicleViewModel;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyVehicleActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicle_layout);
        // Registration lets msgEventBus receive events on the main thread.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        // The view model must exist before initView, because initView ends by calling
        // getVehicleList. The observer may safely use mAdapter, since LiveData delivers only once
        // the activity is started.
        initViewModel();
        initView();

    }

    private void initViewModel() {
        myVehicleViewModel = ViewModelProviders.of(this).get(MyVehicleViewModel.class);
        myVehicleViewModel.getLiveData().observe(this, data -> {
            // A non-200 response keeps the previous list and sets the layout to error type 1, the
            // same type the offline branch of getVehicleList uses.
            if (data.code == 200) {
                mDataLists = data.data;
                mAdapter.setData(mDataLists);
                setTotalNum();
                mErrorLayout.setVisibility(View.GONE);
            } else {
                mErrorLayout.setErrorType(1);
            }
        });
    }

    private void setTotalNum() {
        int num = 0;
        // Counts the rows whose audit state is 2; states 2, 1, 2 give 2. The count is then shown
        // in a coloured span through Html.fromHtml.
        for (VehicleListInfo listInfo : mDataLists) {
            if (listInfo.getAuditState() == 2) {
                num += 1;
            }

        }
        tvTotalNum.setText(Html.fromHtml("共计<font color='#F78C39'>" + num + "</font>辆车可用"));
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("车辆管理");
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        addLayout = findViewById(R.id.add_right_layout);
        addLayout.setVisibility(View.GONE);
        titleRightLayout.setVisibility(View.VISIBLE);
        addLayout.setOnClickListener(this);
        tvAddcar = (TextView) findViewById(R.id.tv_addcar);
        tvAddcar.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

        mDataLists = new ArrayList<VehicleListInfo>();
        mAdapter = new MyVehicleAdapter(this, mDataLists);
        mAdapter.setOnLeftListener(this);
        mListView.setAdapter(mAdapter);
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        mErrorLayout.setOnLayoutClickListener(v -> {
            getVehicleList();
        });
        // Request code 1001 is the one onActivityResult matches to reload the list.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VehicleDetailActivity.class);
            intent.putExtra("vehicleId", mDataLists.get(position).getId());
            intent.putExtra("list", mDataLists);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        getVehicleList();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_addcar) {
            Intent intent = new Intent(this, MyAddVehicleActivity.class);
            intent.putExtra("list", mDataLists);
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getVehicleList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {

    }

    private void getVehicleList() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        myVehicleViewModel.getVehicleList();
    }

    @Override
    public void OnLeftListener(int mposition, int id) {
        position = mposition;
        CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
        dialog.setContentText("确定要删除该车辆吗?");
        dialog.setOnConfirmParmerClickListener(this, mDataLists.get(mposition).getId());
        dialog.setOnCancelClickListener(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK (value -1) reloads here, and the switch below reloads again for request
        // 1001.
        if (-1 == resultCode) {
            getVehicleList();
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        getVehicleList();
                        break;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEventBus(MsgEvent msg) {
        if (null != msg) {
            if (msg.getCode() == 4011) {
                getVehicleList();
                onPostResume();
            }
        }
    }
}
