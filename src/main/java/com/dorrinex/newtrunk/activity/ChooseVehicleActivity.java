/*
 * Shows a pull-to-refresh list of vehicle fleets fetched by POST for the logged-in broker. The
 * user ticks rows one by one or all at once, and confirming returns the ticked rows to the caller
 * as the "data" extra with RESULT_OK. onCreate builds the views and starts the first fetch, and
 * each refresh gesture repeats it. The fetch callback, the click handler and the adapter's select
 * callback all share mDataLists, each row's selectType flag (1 ticked, 0 not), the vehicle total
 * selectNum and isAllSelect. Each of them redraws the count text and the all-select icon. After
 * every load, rows that the caller passed in are ticked again by id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.ChooseVehicleAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.VehicleListBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:选择车队
 */
public class ChooseVehicleActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ChooseVehicleAdapter.OnSelectListener {

    private TextView numTxt,confirmTxt;
    private RelativeLayout selectAllLayout;
    private ListView mListView;
    private ChooseVehicleAdapter mAdapter;
    /**
     * Rows currently shown; each successful load replaces the whole list, which the adapter then
     * receives through setData.
     */
    private ArrayList<VehicleListBean> mDataLists;
    /**
     * Rebuilt on every confirm, so it holds only the rows ticked at that moment.
     */
    private ArrayList<VehicleListBean> mSelectLists;//已选择的车队
    /**
     * Selection handed in by the caller; null when the intent has no "data" extra, a case the load
     * callback checks before using it.
     */
    private ArrayList<VehicleListBean> mSelectedData;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Sum of vehicleNum over ticked rows, not a count of rows.
     */
    private int selectNum=0;
    /**
     * Changed only by the select-all click and the single-row callback; a load sets the icon but
     * leaves this flag as it was.
     */
    private boolean isAllSelect=false;
    private ImageView allIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vehicle_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        mSelectedData=new ArrayList<>();
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("选择车队");
        numTxt= (TextView) this.findViewById(R.id.num_txt);
        confirmTxt= (TextView) this.findViewById(R.id.confirm_txt);
        selectAllLayout= (RelativeLayout) this.findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        allIcon= (ImageView) this.findViewById(R.id.agree_icon);
        mDataLists=new ArrayList<>();
        mSelectLists=new ArrayList<>();
        // The adapter starts on an empty list; later loads hand it a new list rather than filling
        // this one.
        mAdapter=new ChooseVehicleAdapter(ChooseVehicleActivity.this,mDataLists);
        // Replaces the empty list created above with whatever the caller passed, possibly null.
        mSelectedData= (ArrayList<VehicleListBean>) getIntent().getSerializableExtra("data");
        mListView= (ListView) this.findViewById(R.id.listview);
        mAdapter.setOnSelectListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //空白数据提示
        LayoutInflater inflater = LayoutInflater.from(this);
        View empty = inflater.inflate(R.layout.layout_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(empty);
        ImageView empty_img = (ImageView) empty.findViewById(R.id.empty_img);
        empty_img.setImageResource(R.mipmap.empty_order);
        TextView empty_text = (TextView) empty.findViewById(R.id.empty_text);
        empty_text.setText("暂无数据");
        mListView.setEmptyView(empty);
        mListView.setAdapter(mAdapter);
        getVehicleData();
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value: white on API 23 and later, the darker common_374755 colour below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (getResources().getColor(R.color.common_ffffff));
        }else {
            return (getResources().getColor(R.color.common_374755));
        }
    }

    private void getVehicleData() {
        // The dialog opens before the network check, so both branches must cancel it.
        LoadingDialog.showDialogForLoading(this);
        // Without a network the dialog closes at once and no request is sent. The refresh header
        // is ended on this path too.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
        } else {
            RequestParams params = new RequestParams();
            params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
            // With no stored token the header becomes just "Bearer ".
            params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
            HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v3.0/vehicle/team/list/app", params,
                    new MyBaseHttpRequestCallback<BaseResult>(ChooseVehicleActivity.this) {
                        @Override
                        public void onLogicSuccess(int code, String msg) {
                            super.onLogicSuccess(code, msg);
                            LoadingDialog.cancelDialogForLoading();
                            // Reset before counting, so a reload does not add onto the previous
                            // total.
                            selectNum=0;
                            if (code == 200) {
                                // A body of ten characters or fewer is not parsed, which leaves
                                // the shown rows and count text as they were.
                                if (!TextUtils.isEmpty(msg)&&msg.length()>10) {
                                    Type type = new TypeToken<List<VehicleListBean>>() {}.getType();
                                    mDataLists= (ArrayList<VehicleListBean>) new Gson().fromJson(msg, type);
                                    // Selections passed in by the caller are re-marked by id. The
                                    // count adds the vehicleNum of each loaded row that a passed
                                    // item matched; for example, matched rows with 3 and 5
                                    // vehicles give 8.
                                    if (mSelectedData!=null&&mSelectedData.size()>0){
                                        for (int i = 0; i < mSelectedData.size(); i++) {
                                            for (int j = 0; j < mDataLists.size(); j++) {
                                                if (mSelectedData.get(i).getId().equals(mDataLists.get(j).getId())){
                                                    mDataLists.get(j).setSelectType(1);
                                                    selectNum=selectNum+mDataLists.get(j).getVehicleNum();
                                                }
                                            }
                                        }
                                        // The icon compares list sizes, not matches; for example,
                                        // 3 rows passed in and 3 loaded shows the all-selected
                                        // icon.
                                        if (mSelectedData.size()==mDataLists.size()){
                                            allIcon.setImageResource(R.mipmap.agree_select_icon);
                                        }else {
                                            allIcon.setImageResource(R.mipmap.login_agree);
                                        }
                                    }else {
                                        allIcon.setImageResource(R.mipmap.login_agree);
                                    }
                                    mAdapter.setData(mDataLists);
                                    numTxt.setText(String.valueOf(selectNum));
                                }
                            }
                            // The refresh header is ended for every code, including non-200 ones.
                            mRefreshLayout.endRefreshing();
                        }

                        @Override
                        public void onLogicFailure(int code, String msg) {
                            super.onLogicFailure(code, msg);
                            LoadingDialog.cancelDialogForLoading();
                            mRefreshLayout.endRefreshing();
                            selectNum=0;
                            // A server message is shown only for code 400 with a body, which is
                            // parsed as a BaseResult.
                            if (!TextUtils.isEmpty(msg) && code == 400) {
                                Gson gson = new Gson();
                                ToastUtil.showShort(gson.fromJson(msg, BaseResult.class).getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_txt:
                // Cleared first so rows from an earlier confirm are not returned again.
                mSelectLists.clear();
                // With nothing loaded, a toast asks the user to choose a fleet and the screen
                // stays open.
                if (mDataLists==null||mDataLists.size()==0){
                    ToastUtil.showShort("请选择车队");
                    return;
                }
                for (int i = 0; i < mDataLists.size(); i++) {
                    if (mDataLists.get(i).getSelectType()==1) {
                        mSelectLists.add(mDataLists.get(i));
                    }
                }
                // Reusing the launching intent sends its other extras back along with the result.
                Intent intent = getIntent();
                intent.putExtra("data", mSelectLists);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.select_all_layout:
                // Reset first so the total is rebuilt from the rows rather than added to.
                selectNum=0;
                if (mDataLists==null||mDataLists.size()==0){
                    return;
                }
                // The toggle follows isAllSelect, not the icon; for example, rows of 2 and 4
                // vehicles give 6 when all are ticked and 0 when cleared.
                if (!isAllSelect){
                    for (int i = 0; i < mDataLists.size(); i++) {
                        mDataLists.get(i).setSelectType(1);
                        selectNum = selectNum+mDataLists.get(i).getVehicleNum();
                    }
                    isAllSelect=true;
                    allIcon.setImageResource(R.mipmap.agree_select_icon);
                }else {
                    for (int i = 0; i < mDataLists.size(); i++) {
                        mDataLists.get(i).setSelectType(0);
                    }
                    selectNum=0;
                    isAllSelect=false;
                    allIcon.setImageResource(R.mipmap.login_agree);
                }
                numTxt.setText(String.valueOf(selectNum));
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getVehicleData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so only pull-to-refresh triggers a fetch.
        return false;
    }

    @Override
    public void OnSelectListener(int pos, int type) {
        if (type==1){
            selectNum = selectNum+mDataLists.get(pos).getVehicleNum();
            mDataLists.get(pos).setSelectType(1);
        }else if (type==0){
            selectNum = selectNum-mDataLists.get(pos).getVehicleNum();
            mDataLists.get(pos).setSelectType(0);
        }
        numTxt.setText(String.valueOf(selectNum));
        mAdapter.notifyDataSetChanged();
        // The scan stops at the first unticked row and sets the flag false, and ends true only if
        // every row is ticked. An empty list leaves the flag as it was.
        for (int i = 0; i < mDataLists.size(); i++) {
            if (mDataLists.get(i).getSelectType()==0){
                isAllSelect=false;
                break;
            }else {
                isAllSelect=true;
            }
        }
        if (isAllSelect){
            allIcon.setImageResource(R.mipmap.agree_select_icon);
        }else {
            allIcon.setImageResource(R.mipmap.login_agree);
        }
    }
}
