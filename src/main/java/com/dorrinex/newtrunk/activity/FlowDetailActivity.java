/*
 * Shows the goods under a followed route, taken entirely from intent extras with no request for
 * the list. With flag "0", a "取消关注" title button opens a confirm dialog. Confirming sends an
 * authenticated DELETE for the route id and the user id. On code 200 the activity sets RESULT_OK
 * and finishes. Any other flag shows the broker title, hides the right title layout and leaves the
 * list empty.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.FlowDetailAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.FollowListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 0代表路线关注
 * 1代表关注经纪人
 */
public class FlowDetailActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

    /**
     * Divider line shown only when the list has items.
     */
    private TextView emptyLine;
    private FlowDetailAdapter mAdapter;
    private ListView mListView;
    /**
     * "0" selects the route mode; any other value, including null, selects the broker branch.
     */
    private String flag = "";
    /**
     * Initialised non-empty-safe so the size check and adapter work when no "datas" extra is
     * supplied.
     */
    private ArrayList<FollowListInfo.GoodsIdListBean> mDataLists = new ArrayList<>();
    private String startPlace = "";
    private String endPlace = "";
    /**
     * Route id, used as the first path segment of the delete URL.
     */
    private String id = "";

    private final int mNewPageNumber = 1;
    private final int limit = 10;
    private String brokerId = "";
    private int totalpage = 0;

    /**
     * Starts the screen with only the flag extra and a fade transition.
     */
    public static void startAction(Activity activity, String flag) {

        Intent mIntent = new Intent(activity, FlowDetailActivity.class);
        mIntent.putExtra("flag", flag);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//淡入淡出效果
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_road_detail_layout);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");
        if ("0".equals(flag)) {
            titleRightLayout.setVisibility(View.VISIBLE);
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("取消关注");
            // Replaces the list only when the extra is present; the adapter is built below, after
            // this, so it is bound to whichever list instance ends up in the field.
            ArrayList<FollowListInfo.GoodsIdListBean> datas = (ArrayList<FollowListInfo.GoodsIdListBean>) getIntent().getSerializableExtra("datas");
            if (datas != null) {
                mDataLists = datas;
            }
            startPlace = getIntent().getStringExtra("startPlace");
            endPlace = getIntent().getStringExtra("endPlace");
            titleCenterText.setText(startPlace + "-" + endPlace);
        } else {
            titleCenterText.setText("关注经纪人的货源");
            titleRightLayout.setVisibility(View.GONE);
            brokerId = getIntent().getStringExtra("brokerId");
        }
        // Wired in both modes; onClick reacts only when the view id is the right title text.
        titleRightText.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new FlowDetailAdapter(this, mDataLists);
        mListView.setAdapter(mAdapter);


        emptyLine = (TextView) findViewById(R.id.empty_line);
        // The divider depends on the intent data only, because the list is not changed later in
        // this activity.
        if (mDataLists.size() > 0) {
            emptyLine.setVisibility(View.VISIBLE);
        } else {
            emptyLine.setVisibility(View.GONE);
        }

        // The empty view goes into the ListView's parent so setEmptyView can show it when the
        // adapter has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.follow_empty_img);
        TextView emptyTxt = (TextView) view.findViewById(R.id.empty_text);
        emptyTxt.setText("无货源");
        mListView.setAdapter(mAdapter);
        view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(view);
        mListView.setEmptyView(view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the goods detail for the tapped row, tagged with "flow".
                SourceDetailActivity.startAction(FlowDetailActivity.this, mDataLists.get(position).getGoodsId(), "flow");
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击标题栏左边按钮的监听事件
     */
    @Override
    public void finish(View v) {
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
        if (v.getId() == R.id.title_right_text) {
            // 取消关注
            CommonAlertDialog cancelDialog = new CommonAlertDialog(this,8);
            cancelDialog.setContentText("取消此线路关注吗?");
            // The "" passed here comes back as c_id in onConfirmClick, which ignores it and
            // deletes using the id field.
            cancelDialog.setOnConfirmParmerClickListener(this, "");
            cancelDialog.setOnCancelClickListener(this);
            cancelDialog.show();
        }
    }

    @Override
    public void onConfirmClick(CommonAlertDialog mDialog, String c_id) {
        // Starts the delete before dismissing the dialog; the loading dialog is shown inside
        // doCancelData.
        doCancelData();
        mDialog.dismiss();
    }

    private void doCancelData() {
        // Shows the loading dialog first, then closes it and returns early when offline, so no
        // request is sent.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        // 路线ID，用户ID
        RequestParams params = new RequestParams();
        // Route id and user id are path segments, e.g. id "12" and user id "7" give
        // ".../deleteDriverRouteById/12/7".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/deleteDriverRouteById" + "/" + id + "/" + LoginManager.getUserInfo().getId();
        // The token comes from shared preferences; when it is missing, the header is just "Bearer
        // ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.delete(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {


            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                // Only code 200 counts as success; RESULT_OK is set before finish so an activity
                // that asked for a result receives it.
                if (code == 200) {
                    ToastUtil.showShort("取消线路成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                // A 400 with a non-empty body is parsed as BaseResult JSON and its message is
                // toasted; other failure codes show no toast here.
                if(!TextUtils.isEmpty(msg)&&code==400){
                    ToastUtil.showShort(new Gson().fromJson(msg, BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading dialog is always closed once the
                // request ends.
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    @Override
    public void onCancelClick(CommonAlertDialog mDialog) {
        mDialog.dismiss();
    }
}
