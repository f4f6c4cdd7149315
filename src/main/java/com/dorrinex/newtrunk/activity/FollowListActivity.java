/*
 * Hosts a two-tab follow list and a switch for route reminders. On creation the left tab's
 * fragment is shown and getRouteRemind fetches the driver's reminder record. It stores the record
 * id in routeRemindId and its on/off state in isOpen and the two switch images. Tapping the switch
 * calls doRemindData, which posts the opposite state with that id and, on a 200 reply, flips
 * isOpen and the images. Tab taps go through clearSelection and then setLeftPage or setRightPage,
 * which swap fragments through switchFragment, hiding whichever fragment lastFragment points at.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RouteRemindData;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.fragment.FlowPersonFragment;
import com.dorrinex.newtrunk.fragment.FlowRoadFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 跟单列表
 */
public class FollowListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private LinearLayout addLayout;//添加线路
    private TextView leftText;
    private TextView rightText;
    private LinearLayout detailLayout;//明细
    private RelativeLayout switchLayout;//开启线路提醒
    private RelativeLayout flowSwitchLayout;//跟单显示管理
    private ImageView openImg;
    private ImageView closeImg;
    private EmptyLayout mErrorLayout;//加载失败提示框
    private LinearLayout titleFlowLayout;
    /**
     * Mirrors the server's reminder state; it starts true and is changed only by getRouteRemind
     * and by a successful doRemindData, and the switch tap chooses its request from it.
     */
    private Boolean isOpen = true;

    /**
     * Opens this screen from the given activity with a fade-in/fade-out transition in place of the
     * default one.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, FollowListActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Index 0 backs the left tab and is shown first; index 1 backs the right tab.
     */
    public BaseFragment[] fragments;
    /**
     * The fragment currently shown; switchFragment hides it before showing the next one, so only
     * one tab's fragment stays visible.
     */
    private BaseFragment lastFragment;
    private FragmentTransaction transaction;
    /**
     * Id of the reminder record, filled in by getRouteRemind and sent back by doRemindData; it
     * keeps its initial value until a fetch returns a parsed record.
     */
    private String routeRemindId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list_layout);
        initTitleViews();
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        addLayout = findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
        leftText = findViewById(R.id.left_text);
        rightText = findViewById(R.id.right_text);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        switchLayout = findViewById(R.id.switch_layout);
        switchLayout.setOnClickListener(this);
        detailLayout = findViewById(R.id.detail_layout);
        flowSwitchLayout = findViewById(R.id.flow_switch_layout);
        openImg = findViewById(R.id.open_img);
        closeImg = findViewById(R.id.close_img);
        titleFlowLayout = findViewById(R.id.title_flow_layout);
        // Both fragments are created once here and reused by every later tab switch.
        fragments = new BaseFragment[]{
                FlowRoadFragment.getInstance(),
                FlowPersonFragment.getInstance(),
        };
        // The left tab's fragment is shown before any tab is tapped.
        switchFragment(fragments[0]);
        mErrorLayout = findViewById(R.id.empty_view);
        // Tapping the error layout retries the reminder fetch.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouteRemind();
            }
        });
        // Initial fetch; the switch images only reflect the server's state after this reply
        // arrives.
        getRouteRemind();
    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    /**
     * Returns one of two color values, picked by whether the device runs API 23 (Marshmallow) or
     * later.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    /**
     * Hides the previous fragment and either adds the new one to content_layout on first use or
     * shows it again, all in one transaction; commitAllowingStateLoss lets the commit go through
     * even after the activity's state was saved.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment);
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.content_layout, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Recorded after the commit so the next call knows which fragment to hide.
        lastFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.add_layout:
                Intent in = new Intent(this, AddRoadActivity.class);
                startActivityForResult(in, 1001);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
            case R.id.left_text:
                // clearSelection resets both tabs first, so setLeftPage only has to highlight the
                // left one; the right tab below follows the same order.
                clearSelection();
                titleRightLayout.setVisibility(View.VISIBLE);
                setLeftPage();
                break;
            case R.id.right_text:
                clearSelection();
                titleRightLayout.setVisibility(View.GONE);
                setRightPage();
                break;
            case R.id.switch_layout:
                // Asks for the opposite of the current state: with isOpen true it sends type 0
                // (off), otherwise type 1 (on).
                if (isOpen) {
                    doRemindData(0);
                } else {
                    doRemindData(1);
                }
                break;
        }
    }

    /**
     * 设置右边界面
     */
    private void setRightPage() {
        // Does not set leftText's text color, relying on clearSelection having reset it; it also
        // hides the reminder switch row, which belongs only to the left tab.
        rightText.setBackgroundResource(R.drawable.common_right_radius_shape);
        leftText.setBackgroundResource(R.drawable.common_btn_empty_left_shape);
        rightText.setTextColor(getResources().getColor(R.color.white));
        titleFlowLayout.setBackgroundResource(R.drawable.common_20_empty_shape);
        switchFragment(fragments[1]);
        flowSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * 设置左边界面
     */
    private void setLeftPage() {
        // Restores the reminder switch row that setRightPage hid.
        flowSwitchLayout.setVisibility(View.VISIBLE);
        leftText.setBackgroundResource(R.drawable.common_left_radius_shape);
        leftText.setTextColor(getResources().getColor(R.color.white));
        rightText.setBackgroundResource(R.drawable.common_btn_empty_right_shape);
        titleFlowLayout.setBackgroundResource(R.drawable.common_20_empty_shape);
        switchFragment(fragments[0]);
    }

    /**
     * Puts both tabs in the unselected look; callers then highlight the chosen one.
     */
    public void clearSelection() {
        leftText.setBackgroundResource(R.drawable.common_left_radius_white_shape);
        rightText.setBackgroundResource(R.drawable.common_right_radius_white_shape);
        leftText.setTextColor(getResources().getColor(R.color.common_2D80FF));
        rightText.setTextColor(getResources().getColor(R.color.common_2D80FF));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 状态更该
     */
    private void doRemindData(final int type) {
        // The loading dialog is shown before the network check, so the no-network branch must
        // cancel it itself; otherwise onFinish cancels it.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        // Type 0 sends "off", any other type sends "on".
        if(type == 0){
            params.addFormDataPart("onOff", "off");
        }else{
            params.addFormDataPart("onOff", "on");
        }
        // routeRemindId comes from getRouteRemind; the driver id and bearer token come from the
        // stored login data and shared preferences.
        params.addFormDataPart("id", routeRemindId);
        params.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/modifyDriverRouteRemind";
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(FollowListActivity.this) {
            @Override
            public void onLogicSuccess(int code, String strResult) {
                super.onLogicSuccess(code, strResult);
                // The images and isOpen change only on code 200; for example, type 0 with a 200
                // reply shows closeImg, hides openImg and sets isOpen false, so the next tap sends
                // "on".
                if(code == 200){
                    if(type ==0){
                        ToastUtil.showShort("线路提醒已关闭");
                        openImg.setVisibility(View.GONE);
                        closeImg.setVisibility(View.VISIBLE);
                        isOpen = false;
                    }else if(type ==1){
                        ToastUtil.showShort("线路提醒已打开");
                        openImg.setVisibility(View.VISIBLE);
                        closeImg.setVisibility(View.GONE);
                        isOpen = true;
                    }
                } else {
                    ToastUtil.showShort("操作请求失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String strResult) {
                super.onLogicFailure(code, strResult);
                // Only a 400 reply with a body is parsed for its message to show; other failure
                // codes add no toast here.
                if (!TextUtils.isEmpty(strResult) && code == 400) {
                    Gson gson = new Gson();
                    BaseResult data = gson.fromJson(strResult, BaseResult.class);
                    ToastUtil.showShort(data.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened at the top of doRemindData once the request has ended.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * 获取线路提醒
     */
    private void getRouteRemind() {
        // Puts the empty layout in type 2 before anything else; the branches below move it to 1, 4
        // or 6 depending on the outcome.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams params = new RequestParams(this);
        // The driver's id is part of the path; the request carries only the bearer token header.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/routeRemind/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(FollowListActivity.this) {
            @Override
            public void onLogicSuccess(int code, String strResult) {
                super.onLogicSuccess(code, strResult);
                // Only code 200 reveals the detail layout and sets type 4.
                if (code == 200) {
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    RouteRemindData data = gson.fromJson(strResult, RouteRemindData.class);
                    // The switch row is shown only when a record parses. With an empty onOff,
                    // isOpen and the images keep their previous state; "on" opens, any other value
                    // closes.
                    if (data != null) {
                        routeRemindId = data.getId();
                        switchLayout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(data.getOnOff())){
                            if("on".equals(data.getOnOff())){
                                isOpen = true;
                                openImg.setVisibility(View.VISIBLE);
                                closeImg.setVisibility(View.GONE);
                            }else{
                                isOpen = false;
                                openImg.setVisibility(View.GONE);
                                closeImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String strResult) {
                super.onLogicFailure(code, strResult);
                // A failure reply sets type 1, the same as having no network.
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                // A transport error sets type 6 instead.
                mErrorLayout.setErrorType(6);
            }
        });
    }
}
