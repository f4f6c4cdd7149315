/*
 * Shows one cargo source's details, fetched by goodsId from the launching intent, and lets a user
 * with identity "1" perform a direct load onto a vehicle. Tapping the load button runs a chain of
 * steps: GPS check, login and identity check, real-name and driver-licence checks, and starting
 * LocService with code 2. A LocEvent carrying code 2 then stores the coordinates and fetches the
 * user's available vehicles. Vehicle choice leads to a weight dialog and a POST to the directLoad
 * endpoint. goodsId, vehicleId, latitude/longitude and the parsed detail are fields shared across
 * these asynchronous callbacks.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.dialog.CallPhonePop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.LoadConfirmDialog;
import com.dorrinex.newtrunk.dialog.TakeOrderPop;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.IsLoginUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 扫描获取货源详情
 */
public class ScanSourceDetailActivity extends BaseActivity implements View.OnClickListener,CommonAlertDialog.OnCancelClickListener,CommonAlertDialog.OnConfirmParmerClickListener, CommonBottomDialog.OnCancelClickListener{

    /**
     * Root view used as the anchor for the bottom popups (phone call and vehicle picker).
     */
    private View contentView;//视图
    private ScanSourceDetailActivity mActivity;
    private TextView tvCreateTime;//创建时间
    private SourceDetailInfo mSourceDetailInfo;//货源详情
    private String telephoneString = "";//电话

    private String goodsId = "";
    private TextView startPointTxt;
    private TextView startAddressTxt;
    private TextView endPointTxt;
    private TextView priceTxt;
    private TextView reminkTxt;
    private LinearLayout bottomLayout;

    private String fromFlag = "";

    /**
     * Request code that lets onActivityResult recognise the return from the system location
     * settings screen.
     */
    private final int GPS_REQUEST_CODE = 10;
    private AlertDialog mDialog;

    //发货方名字
    private TextView tvCompany;
    
    //货物信息
    private TextView tvTotalWeight;

    //发货方电话
    private LinearLayout telephoneLayout;

    //空布局
    private EmptyLayout mErrorLayout;
    

    /**右上角底部弹框*/
    private CommonBottomDialog mBottomDialog;
    /**抢单按钮*/
    private TextView ordecrText;
    private String startPlace = "";
    private String endPlace = "";
    
    /**
     * Only the id is placed in the intent, under the key "goodsId" that initView reads back.
     */
    public static void startAction(Activity activity,String id,String fromFlag){
        Intent intent = new Intent(activity,ScanSourceDetailActivity.class);
        intent.putExtra("goodsId",id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in contentView so popups can be shown at the bottom of it
        // later.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_source_detail_layout, null);
        setContentView(contentView);
        // The activity is registered with AppManager twice: once in the token-tracking list and
        // once in the general list.
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        mActivity = this;
        initTitleViews();
        initView();
        // Registration must happen before any LocEvent arrives; locEventBus relies on it, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }
    
    private void initView(){
        StatusBarUtil.setStatusBarTextColor(ScanSourceDetailActivity.this);
        // A missing extra leaves goodsId null, and that null is then sent as the form field in
        // getDetailData.
        goodsId = getIntent().getStringExtra("goodsId");
        fromFlag = getIntent().getStringExtra("fromFlag");
        titleCenterText.setText("货源详情");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        shareRightImage.setVisibility(View.GONE);
        titleRightText.setTextColor(getResources().getColor(R.color.common_303235));
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvCreateTime = (TextView)findViewById(R.id.tv_create_time);
        tvTotalWeight = (TextView)findViewById(R.id.tv_total_weight);
        // Ignored until the detail has loaded, because brokerId and orgName come from
        // mSourceDetailInfo.
        findViewById(R.id.tv_evalutedetail).setOnClickListener(v -> {
            if (mSourceDetailInfo == null) {
                return;
            }
            ARouter.getInstance()
                .build("/org/OrgDetailActivity")
                .withString("brokerId", mSourceDetailInfo.getBrokerId())
                .withString("orgName", mSourceDetailInfo.getOrgName()).navigation();
        });
        ordecrText = (TextView)findViewById(R.id.order_text);
        ordecrText.setText("装车");
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        ordecrText.setOnClickListener(this);
        //只有身份为1（或未设置身份）时显示底部操作栏
        if(!TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) && !"1".equals(LoginManager.getUserInfo().getIdentity())){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the empty/error layout re-runs the whole detail request, which resets the layout
        // state first.
        mErrorLayout.setOnLayoutClickListener(view -> {
            // 重新获取数据
            getDetailData();
        });
        telephoneLayout = (LinearLayout)findViewById(R.id.telephone_layout);
        telephoneLayout.setOnClickListener(this);
        startPointTxt = (TextView)findViewById(R.id.start_point_txt);
        startAddressTxt = (TextView)findViewById(R.id.start_address_txt);
        endPointTxt = (TextView)findViewById(R.id.end_point_txt);
        priceTxt = (TextView)findViewById(R.id.price_text);
        reminkTxt = (TextView)findViewById(R.id.note_content_text);
        // Loading starts here, so onResume's first run sees mSourceDetailInfo as null.
        getDetailData(); //获取货源详情信息
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // The value returned is a resolved colour int picked by API level: white on Android 6.0
        // (M) and later, dark below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //把状态栏的颜色设为白色
            return getResources().getColor(R.color.common_ffffff);
        } else {
            //把状态栏的颜色设为黑色
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_layout:
                // This branch only checks GPS and login; it does not start the loading flow.
                if (!CommonUtil.checkGPSIsOpen(this)){
                    openGPSSettings();
                }else{
                    IsLoginUtil.isLogin(ScanSourceDetailActivity.this);
                }
                break;

            case R.id.order_text:
                // GPS must be on before anything else, because the flow ends in startLocService,
                // whose location event drives the vehicle fetch.
                if (!CommonUtil.checkGPSIsOpen(this)){
                    openGPSSettings();
                }else{
                   // Users who are not logged in, or whose identity is not "1", fall through with
                   // no action here.
                   if(IsLoginUtil.isLogin(ScanSourceDetailActivity.this) && !TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) 
                            && "1".equals(LoginManager.getUserInfo().getIdentity())){
                       // Both real-name and driver-licence status must equal "2" to proceed. For
                       // example, realname "2" with licence "1" goes to the driver prompt, and
                       // realname "1" goes to the real-name prompt.
                       if(!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth())
                               && "2".equals(LoginManager.getUserInfo().getRealnameAuth())
                               && !TextUtils.isEmpty(LoginManager.getUserInfo().getDriverLicenseAuth())
                               && "2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())){
                           startLocService();
                       }else if(!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth())
                               && "2".equals(LoginManager.getUserInfo().getRealnameAuth())){
                           // Reached only when real-name is "2" and the first branch failed, so
                           // this licence condition always holds here.
                           if(TextUtils.isEmpty(LoginManager.getUserInfo().getDriverLicenseAuth())
                                   || !"2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())){
                               // Both prompts share onConfirmClick and onCancelClick; the empty
                               // string is the content handed back on confirm.
                               CommonAlertDialog dialog = new CommonAlertDialog(ScanSourceDetailActivity.this, 8);
                               dialog.setContentTextSize("司机认证通过后才可以抢单");
                               dialog.setBtnText("取消", "前往认证");
                               dialog.setOnConfirmParmerClickListener(ScanSourceDetailActivity.this, "");
                               dialog.setOnCancelClickListener(ScanSourceDetailActivity.this);
                               dialog.show();
                           }
                       }else{
                           CommonAlertDialog dialog = new CommonAlertDialog(ScanSourceDetailActivity.this, 8);
                           dialog.setContentTextSize("实名认证通过后才能抢单");
                           dialog.setBtnText("取消", "前往认证");
                           dialog.setOnConfirmParmerClickListener(ScanSourceDetailActivity.this, "");
                           dialog.setOnCancelClickListener(ScanSourceDetailActivity.this);
                           dialog.show();
                       }

                   }
                }
                break;

            case R.id.title_right_linearlayout:
                // Shows the top-right bottom sheet (type 6) and dims the window;
                // onCancelClick(CommonBottomDialog) restores full alpha.
                mBottomDialog = new CommonBottomDialog(ScanSourceDetailActivity.this, 6);
                mBottomDialog.setOnCancelClickListener(this);
                mBottomDialog.showPop(titleRightLayout);
                backgroundAlpha(0.5f);
                break;

            case R.id.telephone_layout:
                // telephoneString stays empty until setDetailData runs, so taps before the detail
                // loads do nothing.
                if(IsLoginUtil.isLogin(ScanSourceDetailActivity.this)  && !TextUtils.isEmpty(telephoneString)){
                    final CallPhonePop faBuMsgPop = new CallPhonePop(ScanSourceDetailActivity.this,telephoneString);
                    faBuMsgPop.setOnDismissListener(() -> backgroundAlpha(1.0f));
                    faBuMsgPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    backgroundAlpha(0.5f);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Resources getResources() {
        // All resource lookups in this class, including the getColor calls, go through the base
        // context's Resources instead of the activity's own.
        return getBaseContext().getResources();
    }

    private void openGPSSettings() {
         // The dialog is not cancelable, so it can only be closed with one of its two buttons.
         mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.gpsNotifyMsg)
                .setNegativeButton(R.string.cancel,
                         (dialog, which) -> mDialog.dismiss())
                .setPositiveButton(R.string.setting,
                         (dialog, which) -> {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result comes back through onActivityResult with
                            // GPS_REQUEST_CODE, where GPS is checked again.
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                            mDialog.dismiss();
                        }).setCancelable(false).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GPS_REQUEST_CODE:
                // If GPS is still off after returning from settings, the prompt is shown again.
                // The user loops until GPS is enabled or they press cancel.
                if (!CommonUtil.checkGPSIsOpen(this)) {
                    openGPSSettings();
                } else {
                    mDialog.dismiss();
                }
                break;
        }
    }

    /**
     * @description: 获取货源详情
     */
    private void getDetailData(){
        // The error-layout types used here are 2 before the request, 1 when offline or on logic
        // failure, 4 on success with code 200, and 6 on network error. A logic success with any
        // other code leaves type 2 showing.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId",goodsId);
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));
        // Unlike the other requests in this class, this callback is built without passing the
        // activity.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getGoodsInfo", params, new MyBaseHttpRequestCallback<BaseResult>(){
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                if(code == 200){
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    if(msg != null){
                        // The response body is parsed directly as a SourceDetailInfo. The views
                        // are filled only if parsing yields an object.
                        mSourceDetailInfo = gson.fromJson(msg, SourceDetailInfo.class);
                        if(mSourceDetailInfo != null){
                            setDetailData();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                mErrorLayout.setErrorType(1);

            }

            @Override
            protected void onNetworkError() {
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }
        });
    }

    /**
     * @description:加载货源详情信息
     */
    private void setDetailData(){
        tvCreateTime.setText(mSourceDetailInfo.getCreateTime());
        tvCompany.setText(mSourceDetailInfo.getOrgName());
        // The weight/size text and the goods name are joined with three spaces.
        tvTotalWeight.setText(mSourceDetailInfo.getWbpStr() + "   " + mSourceDetailInfo.getGoodsName());
        if(!TextUtils.isEmpty(mSourceDetailInfo.getStartPlaceFullName())){
            // The start and end lines are filled only when the full place name is non-empty. The
            // remark strings stored alongside them are kept in startPlace and endPlace.
            startPointTxt.setText(mSourceDetailInfo.getStartPlaceFullName() + mSourceDetailInfo.startAddressDetail);
            startPlace = mSourceDetailInfo.getStartPlaceRemark();
            startPointTxt.getPaint().setFakeBoldText(true);
        }
        if(!TextUtils.isEmpty(mSourceDetailInfo.getLoadingStartTime())){
            startAddressTxt.setText(mSourceDetailInfo.getLoadingStartTime() +  " 至 " + mSourceDetailInfo.getLoadingEndTime());
        }
        if(!TextUtils.isEmpty(mSourceDetailInfo.getEndPlaceFullName())){
            endPointTxt.setText(mSourceDetailInfo.getEndPlaceFullName() + mSourceDetailInfo.endAddressDetail);
            endPlace = mSourceDetailInfo.getEndPlaceRemark();
            endPointTxt.getPaint().setFakeBoldText(true);
        }
        // String.valueOf never returns an empty string, so this check always passes. The text
        // shown is getUnitValue, not the unit price itself.
        if(!TextUtils.isEmpty(String.valueOf(mSourceDetailInfo.getUnitPrice()))){
            priceTxt.setText(mSourceDetailInfo.getUnitValue());
        }
        if(!TextUtils.isEmpty(mSourceDetailInfo.getRemarks())){
            reminkTxt.setText(mSourceDetailInfo.getRemarks());
        }else{
            reminkTxt.setVisibility(View.GONE);
        }
        // Used as the gate for the phone popup in onClick.
        telephoneString = mSourceDetailInfo.getShipperPhone();
        // Transport state is compared as a string, so a numeric 2 and the text "2" both mark the
        // source as ended. In that case the load button is disabled and relabelled.
        if("2".equals(String.valueOf(mSourceDetailInfo.getTransportState()))){
            ordecrText.setEnabled(false);
            ordecrText.setText("货源已结束");
            ordecrText.setBackgroundResource(R.color.common_nine_blue_color_d8e8ff);
        }
    }



    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        // Posts MsgEvent 4010 and closes this screen; both authentication prompts reach this
        // handler through their confirm button.
        Log.i("xx","no real");
        EventBus.getDefault().post(new MsgEvent("切换我的界面",4010));
        dialog.dismiss();
        finish();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an identity change made elsewhere shows or hides the load
        // button on return.
        if(!TextUtils.isEmpty(LoginManager.getUserInfo().getIdentity()) && !"1".equals(LoginManager.getUserInfo().getIdentity())){
            ordecrText.setVisibility(View.GONE);
        }else{
            ordecrText.setVisibility(View.VISIBLE);
            // The button is re-enabled first and then disabled again below if the source has
            // ended. This keeps the ended state from being lost on resume.
            ordecrText.setEnabled(true);
            // The detail is loaded asynchronously from onCreate, so the first resume finds it null
            // and setDetailData applies the ended state when the detail arrives.
            if(mSourceDetailInfo != null) {
                if("2".equals(String.valueOf(mSourceDetailInfo.getTransportState()))){
                    ordecrText.setVisibility(View.VISIBLE);
                    ordecrText.setEnabled(false);
                    ordecrText.setText("货源已结束");
                    ordecrText.setBackgroundResource(R.color.common_nine_blue_color_d8e8ff);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no LocEvent is delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @description: 启动位置上报服务
     */
    private void startLocService() {
        Intent locServiceIntent = new Intent(this, LocService.class);
        // Code 2 matches the only LocEvent code that locEventBus acts on.
        locServiceIntent.putExtra("code", 2);
        startService(locServiceIntent);
    }

    @Override
    public void onCancelClick(CommonBottomDialog pop) {
        pop.disMissPop();
        pop.disPos();
        backgroundAlpha(1.0f);
    }

    @Override
    public void onBackPressed() {
        // If a parent activity is declared, it is brought up first, either by rebuilding the task
        // stack or by clearing the stack above it. super.onBackPressed then still runs, closing
        // this screen in every case.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
        super.onBackPressed();
    }
    
    /**
     * Set by takeOrderPop or by the picker callback, and read later by loadRequest, which runs
     * only after the weight dialog.
     */
    private String vehicleId;//选择的车辆id
    private ArrayList<VehicleListInfo> mCarDataLists = null;//车辆列表数据
    /**
     * These stay at 0 until a LocEvent with code 2 arrives. In the normal flow that event arrives
     * before the vehicle fetch.
     */
    private double latitude = 0;
    private double longitude = 0;
    
    /**
     * @description: 选择装车车辆
     */
    private void takeOrderPop(){
        // A null list means the vehicle response was never parsed into a list, so no selection is
        // possible.
        if(mCarDataLists == null){
            toast("初始化车辆列表数据失败");
            return;
        }
        // The branch depends on the vehicle count. With zero, a prompt leads to adding a vehicle.
        // With exactly one, that vehicle is used without asking. With two or more, a picker is
        // shown.
        if(mCarDataLists.size()==0){
            ConfirmDialog dialog = new ConfirmDialog(ScanSourceDetailActivity.this);
            dialog.setTitle("提示");
            dialog.setContent("请先添加车辆");
            dialog.setOnSubmitListener(() -> {
                dialog.dismiss();
                MyAddVehicleActivity.startAction(ScanSourceDetailActivity.this);
            });
            dialog.show();
        } else if(mCarDataLists.size() ==1) {
            vehicleId = mCarDataLists.get(0).getId();
            showLoadDialog();
        } else {
            // The chosen item's id becomes vehicleId before the weight dialog opens.
            final TakeOrderPop takeOrderPop = new TakeOrderPop(ScanSourceDetailActivity.this, mCarDataLists,  item -> {
                vehicleId = item.getId();
                showLoadDialog();
            });
            takeOrderPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            takeOrderPop.setOnDismissListener(() -> backgroundAlpha(1.0f));
            backgroundAlpha(0.5f);
        }
    }

    /**
     * @description: 根据用户id获取可用车辆列表
     */
    private void getCarNumData(){
        // The loading dialog is shown before the network check, so the offline path must cancel it
        // itself.
        LoadingDialog.showDialogForLoading(this,"",true);
        if(!BaseApplication.getInstance().isNetworkAvailable(this)){
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // The user id is part of the URL path, not a form field.
        String getCarNumUrl = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/available/userId/" +
                LoginManager.getUserInfo().getId();
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(getCarNumUrl,params, new MyBaseHttpRequestCallback<BaseResult>(this){
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 with a body goes on to the vehicle choice. Any other success code
                // silently ends the flow after the loading dialog closes.
                if(code == 200){
                   if(msg !=null){
                       Type listType = new TypeToken<List<VehicleListInfo>>(){}.getType();
                       Gson gson = new Gson();
                       // This list replaces any earlier one, so each location event starts from
                       // freshly fetched vehicles.
                       mCarDataLists = gson.fromJson(msg, listType);
                       takeOrderPop();
                   }
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(!TextUtils.isEmpty(msg)){
                    // Only a 400 response with a body is parsed as BaseResult and shown as a
                    // toast. Other failures rely on the base callback.
                    if(code == 400){
                        Gson gson = new Gson();
                        BaseResult bean = gson.fromJson(msg, BaseResult.class);
                        toast(bean.getMessage());
                    }
                }
            }

        });
    }


    private void showLoadDialog(){
        final LoadConfirmDialog dialog = new LoadConfirmDialog(this);
        // The weight entered in the dialog and the goodsId field are sent. vehicleId has already
        // been set by the time this runs.
        dialog.setOnSubmitListener(weight -> {
            loadRequest(goodsId,weight);
            dialog.dismiss();
        });
        dialog.setTitle("确认已经装车完成？");
        dialog.show();
    }

    /**
     * @description: 装货请求
     */
    private void loadRequest(String goodsId, double weight){
        // Passing false here, unlike the vehicle fetch's true, gives this loading dialog a
        // different flag during the load request.
        LoadingDialog.showDialogForLoading(this,"",false);
        if(!BaseApplication.getInstance().isNetworkAvailable(this)){
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId",goodsId);
        params.addFormDataPart("vehicleId",vehicleId);
        // Weight and coordinates are doubles sent as form parts. The coordinates are whatever the
        // last code-2 LocEvent supplied.
        params.addFormDataPart("weight",weight);
        params.addFormDataPart("latitude",latitude);
        params.addFormDataPart("longitude",longitude);

        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/directLoad",params, new MyBaseHttpRequestCallback<BaseResult>(this){
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(code == 200){ //装货成功
                    toast("装车成功");
                    // The success body is a quoted JSON string. Stripping every double quote
                    // turns, for example, "123" into 123, which is used as the order id for the
                    // detail screen.
                    ARouter.getInstance().build("/order/OrderDetailActivity").withString("id",msg.replaceAll("\"","")).navigation();
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
                }else{
                    toast("装车失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if(!TextUtils.isEmpty(msg)){
                    if(code == 400){
                        Gson gson = new Gson();
                        BaseResult bean = gson.fromJson(msg, BaseResult.class);
                        showErrorPlaceDialog(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish cancels the loading dialog again, so it closes on every outcome,
                // including network errors that neither logic callback handles.
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * @description: 错误揽货点弹框
     */
    private void showErrorPlaceDialog(String content){
        ConfirmDialog dialog = new ConfirmDialog(this);
        // A single-button notice: the cancel button is hidden and submit just dismisses it.
        dialog.setCancelGone();
        dialog.setTitle("提示");
        dialog.setContent(content);
        dialog.setOnSubmitListener(() -> dialog.dismiss());
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent locEvent){
        // Delivered on the main thread. Every code-2 event updates the coordinates and triggers a
        // new vehicle fetch and selection, while events with other codes are ignored.
        if(locEvent.code == 2){
            Log.i("xx","scansource detail locEvent " + locEvent.latitude);
            latitude = locEvent.latitude;
            longitude = locEvent.longitude;
            getCarNumData();//根据用户id获取可用车辆信息

        }
    }

}
