/*
 * Shows a form for entering a truck's loading data (plate, supplier, goods name, net and gross
 * weight, and a photo of the weigh ticket) and posts it as a multipart form together with the
 * latest device location. The int extra flag picks the mode: 0 fetches the user's vehicles and
 * posts to the save endpoint, while any other value hides the plate picker, fills fields from
 * intent extras, and posts to the update endpoint with balanceId. Picker screens and the camera
 * return their choices through onActivityResult, which writes them into the text views and
 * poundFile; onClick reads those same views when the user submits. The location client is started
 * in initView and keeps overwriting latitude and longitude every 3 seconds until onDestroy stops
 * it.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.EnterResultInfo;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoadingDataActivity extends BaseActivity implements AMapLocationListener {

    private LinearLayout addLayout, uploadLayout;
    private TextView addTxt, confirmTxt, fixTxt, nameTxt, goodsTxt, carNumTxt, picFlagTxt;
    private ImageView addIcon, bandImg, lineView1;
    private RelativeLayout selectCarLayout, selectGoodsLayout, selectNameLayout;
    private EditText numTxt1, numTxt2;
    /**
     * Compressed photo of the weigh ticket. It is set only by the camera result, and submission is
     * refused while it is null.
     */
    private File poundFile;
    /**
     * Request code for the camera screen. onActivityResult matches it in its switch, which is why
     * it is a final int constant.
     */
    private final int cameraCode = 2000;
    /**
     * 0 means a new loading entry. Any other value means re-entry of an existing record identified
     * by balanceId.
     */
    private int flag = 0;
    /**
     * Parsed weights, used only for the net-less-than-gross check in onClick. The form sends the
     * trimmed text instead.
     */
    private Double numDouble1, numDouble2;
    private String platenumber = "", balanceId = "", url = "", fhdw = "", coaltype = "", sendnetweight = "", sendgrossweight = ""; //车牌号
    private final List<String> mPermissionList = new ArrayList<>();
    private Uri temp, picUri;
    private static final List<String> options1Items = new ArrayList<>();
    private CommonBottomDialog mBottomDialog;
    private ArrayList<VehicleListInfo> mDataLists; //车辆列表信息
    private AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last coordinates reported by the location listener. They stay 0 until the first fix arrives,
     * so an early submit sends 0, 0.
     */
    private double latitude = 0, longitude = 0;

    /**
     * @param flag        0装车数据录入，其它为重新录入
     * @param platenumber 车牌号
     * @param balanceId   重新录入时提交的id
     */
    public static void startAction(Activity activity, String platenumber, String balanceId, int flag) {
        Intent intent = new Intent(activity, LoadingDataActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("platenumber", platenumber);
        intent.putExtra("balanceId", balanceId);
        activity.startActivity(intent);
        // Swaps the default transition for a fade between the two screens.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadingdata_layout);
        // Registers the screen with AppManager, whose finishAllActivity is called after a
        // successful submit.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * Binds views and listeners, reads the mode and prefill values from the intent, starts
     * location updates, then configures the form for new entry or re-entry.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        addLayout = (LinearLayout) findViewById(R.id.add_right_layout);
        addTxt = (TextView) findViewById(R.id.add_text);
        addIcon = (ImageView) findViewById(R.id.add_icon);
        addLayout.setVisibility(View.VISIBLE);
        addLayout.setOnClickListener(this);
        // Turns the top-right action into the entry that opens the station record list.
        addTxt.setText("上站记录");
        flag = getIntent().getIntExtra("flag", 0);
        platenumber = getIntent().getStringExtra("platenumber");
        balanceId = getIntent().getStringExtra("balanceId");
        fhdw = getIntent().getStringExtra("fhdw");
        coaltype = getIntent().getStringExtra("coaltype");
        sendnetweight = getIntent().getStringExtra("sendnetweight");
        sendgrossweight = getIntent().getStringExtra("sendgrossweight");
        addIcon.setImageResource(R.mipmap.szjl_icon);

        // Starts as an empty list so the plate picker shows its "no vehicles" toast before the
        // fetch returns; a successful fetch replaces it.
        mDataLists = new ArrayList<>();
        selectCarLayout = (RelativeLayout) findViewById(R.id.select_car_layout);
        carNumTxt = (TextView) findViewById(R.id.car_text);
        selectGoodsLayout = (RelativeLayout) findViewById(R.id.select_goods_layout);
        goodsTxt = (TextView) findViewById(R.id.goods_text);
        selectNameLayout = (RelativeLayout) findViewById(R.id.select_name_layout);
        nameTxt = (TextView) findViewById(R.id.name_text);

        numTxt1 = (EditText) findViewById(R.id.num_text1);
        numTxt2 = (EditText) findViewById(R.id.num_text2);

        confirmTxt = (TextView) findViewById(R.id.confirm_text);

        lineView1 = (ImageView) findViewById(R.id.line_view1);
        picFlagTxt = (TextView) findViewById(R.id.pic_txt);
        selectCarLayout.setOnClickListener(this);
        selectGoodsLayout.setOnClickListener(this);
        selectNameLayout.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        fixTxt = (TextView) findViewById(R.id.fix_txt);
        fixTxt.setOnClickListener(this);

        uploadLayout = (LinearLayout) findViewById(R.id.flag_unload_layout);
        bandImg = (ImageView) findViewById(R.id.band_img);
        uploadLayout.setOnClickListener(this);


        //初始化client
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this); //设置定位回调监听

        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //定位间隔3秒
        mLocationOption.setInterval(3000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();//启动定位

        // New entry loads the vehicle list to prefill the plate. Re-entry hides the plate row and
        // the record shortcut, because the plate comes from the intent.
        if (flag == 0) {
            getCarNumData(); //获取车辆列表信息
            titleCenterText.setText("装车数据录入");
        } else {
            lineView1.setVisibility(View.GONE);
            selectCarLayout.setVisibility(View.GONE);
            picFlagTxt.setText("重新上传装车磅单");
            confirmTxt.setText("确认提交");
            titleCenterText.setText("重新录入");
            addLayout.setVisibility(View.GONE);

            // Each prefill is applied only when its extra is non-empty, so missing extras leave
            // the layout's defaults in place.
            if (!TextUtils.isEmpty(platenumber)) {
                carNumTxt.setText(platenumber);
            }

            if (!TextUtils.isEmpty(fhdw)) {
                goodsTxt.setText(fhdw);
                // Switches from the placeholder colour to the normal text colour once a real value
                // is shown.
                goodsTxt.setTextColor(getResources().getColor(R.color.common_303235));
            }

            if (!TextUtils.isEmpty(coaltype)) {
                nameTxt.setText(coaltype);
                nameTxt.setTextColor(getResources().getColor(R.color.common_303235));
            }

            if (!TextUtils.isEmpty(sendnetweight)) {
                numTxt1.setText(sendnetweight);
            }

            if (!TextUtils.isEmpty(sendgrossweight)) {
                numTxt2.setText(sendgrossweight);
            }
        }
    }


    /**
     * 获取车辆列表
     */
    private void getCarNumData() {
        // The dialog is shown before the network check, so the no-network branch must cancel it
        // before returning.
        LoadingDialog.showDialogForLoading(LoadingDataActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();

        // The user id from LoginManager is part of the path, and the bearer token is read from
        // shared preferences under "access_token" (empty if absent).
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/available/userId/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String result) {
                super.onLogicSuccess(statusCode, result);
                LoadingDialog.cancelDialogForLoading();

                if (statusCode == 200 && result != null) {
                    // The body is a bare JSON array, so a TypeToken is needed to keep the element
                    // type for Gson.
                    Type type = new TypeToken<List<VehicleListInfo>>() {
                    }.getType();
                    // Replaces the list that the plate picker and result code 1000 index into. If
                    // Gson returns null, the picker falls back to its "no vehicles" toast.
                    mDataLists = new Gson().fromJson(result, type);
                    // Only the first vehicle is used as the default, and only when it has a
                    // non-empty main plate.
                    if (mDataLists != null && mDataLists.size() > 0 && !TextUtils.isEmpty(mDataLists.get(0).getMainPlate())) {
                        carNumTxt.setText(mDataLists.get(0).getMainPlate());
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String result) {
                super.onLogicFailure(statusCode, result);
                LoadingDialog.cancelDialogForLoading();

                // A body with a message is shown only for HTTP 400; other failure codes get no
                // toast here.
                if (!TextUtils.isEmpty(result) && statusCode == 400) {
                    ToastUtil.showShort(new Gson().fromJson(result, BaseResult.class).getMessage());
                }
            }
        });
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Below Android M (API 23) this returns the dark colour value, otherwise white.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getResources().getColor(R.color.common_374755) : getResources().getColor(R.color.common_ffffff);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_right_layout: //上站记录详情
                EnterPriseRecordListActivity.startAction(LoadingDataActivity.this);
                break;
            case R.id.select_car_layout: //选择车牌号
                // A null list (from Gson) and an empty list both mean there is nothing to pick,
                // and both show the same toast.
                if (mDataLists != null) {
                    if (mDataLists.size() == 0) {
                        ToastUtil.showShort("暂无可用车辆，请添加车辆");
                        return;
                    }


                    Intent intent = new Intent(LoadingDataActivity.this, CardDialogActivity.class);
                    // The whole list goes to the picker, which is expected to return the chosen
                    // index as a string under "data" (see request code 1000).
                    intent.putExtra("datas", mDataLists);
                    startActivityForResult(intent, 1000);

                } else {
                    ToastUtil.showShort("暂无可用车辆，请添加车辆");
                }
                break;
            case R.id.select_goods_layout: //选择供应商
                // The same chooser screen serves both pickers: flag "1" returns a supplier
                // (request 1001) and flag "2" returns a goods name (request 1002).
                Intent intent = new Intent(LoadingDataActivity.this, EnterPriseTypeChooseActivity.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 1001);
                break;
            case R.id.select_name_layout: //选择货物名称
                Intent intent1 = new Intent(LoadingDataActivity.this, EnterPriseTypeChooseActivity.class);
                intent1.putExtra("flag", "2");
                startActivityForResult(intent1, 1002);
                break;
            case R.id.confirm_text: //确认提交
                // Checks run in this order: supplier, goods name, net weight, gross weight, number
                // format, weight relation, photo. The user sees only the first problem.
                if (TextUtils.isEmpty(goodsTxt.getText().toString())) {
                    ToastUtil.showShort("请选择供应商");
                    return;
                }

                if (TextUtils.isEmpty(nameTxt.getText().toString())) {
                    ToastUtil.showShort("请选择货物名称");
                    return;
                }

                if (TextUtils.isEmpty(numTxt1.getText().toString())) {
                    ToastUtil.showShort("请填写原发净重");
                    return;
                }

                if (TextUtils.isEmpty(numTxt2.getText().toString())) {
                    ToastUtil.showShort("请填写原发毛重");
                    return;
                }

                try {
                    // Text is trimmed before parsing. Values such as "12.5" parse, while "abc" or
                    // "1,5" throw and show the wrong-weight toast.
                    numDouble1 = Double.parseDouble(numTxt1.getText().toString().trim());
                    numDouble2 = Double.parseDouble(numTxt2.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.showShort("请填写正确的重量");
                    return;
                }

                // Net must be strictly below gross. For example, net 30 and gross 45 passes, but
                // net 45 and gross 45, or net 50 and gross 45, is rejected.
                if (numDouble1 >= numDouble2) {
                    ToastUtil.showShort("原发净重应小于原发毛重");
                    return;
                }


                // The photo is checked last, so a form with bad weights never reaches this check.
                if (poundFile == null) {
                    ToastUtil.showShort("请上传装车磅单");
                    return;
                }

                doSubbmitData();
                break;
            case R.id.fix_txt: //绑定车辆
                //车辆列表
                BandInfoListActivity.startAction(this);
                break;
            case R.id.flag_unload_layout: //拍摄照片
                // Rebuilds the list of storage permissions not yet granted. The camera opens only
                // when none are missing; otherwise they are requested with code 11 and this tap
                // ends there.
                mPermissionList.clear();
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {//授权
                    Intent intent2 = new Intent(LoadingDataActivity.this, CameraActivity.class);
                    // type 2 and pos 0 are passed to CameraActivity as given. The clear-top and
                    // single-top flags reuse an existing camera screen rather than stacking a new
                    // one.
                    intent2.putExtra("type", 2);
                    intent2.putExtra("pos", 0);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent2, cameraCode);
                } else {
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                    ActivityCompat.requestPermissions(this, permissions, 11);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void doSubbmitData() {

        // Unlike the vehicle fetch, this dialog is non-cancelable, so the user cannot dismiss it
        // during the upload.
        LoadingDialog.showDialogForLoading(LoadingDataActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();

        params.addFormDataPart("coaltype", nameTxt.getText().toString());
        params.addFormDataPart("fhdw", goodsTxt.getText().toString());
        params.addFormDataPart("platenumber", carNumTxt.getText().toString());
        // Weights go as trimmed text, not as the parsed doubles. Plate, supplier and goods name
        // are read from the views filled by the pickers or prefill.
        params.addFormDataPart("sendgrossweight", numTxt2.getText().toString().trim());
        params.addFormDataPart("sendnetweight", numTxt1.getText().toString().trim());
        params.addFormDataPart("sendbdnumber", "");
        // Whatever the listener last stored is sent, which is 0 if no fix has arrived yet.
        params.addFormDataPart("latitude", latitude); //纬度
        params.addFormDataPart("longitude", longitude); //经度


        params.addFormDataPart("file", poundFile);

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        // Only re-entry adds balanceId and posts to the update path; new entry posts to the save
        // path. The chosen URL is kept in the url field.
        if (flag == 0) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/driver/send/info/save";
        } else {
            params.addFormDataPart("balanceId", balanceId);
            url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/driver/send/info/upd";
        }

        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(LoadingDataActivity.this) {
            @Override
            public void onLogicSuccess(int statusCode, String result) {
                super.onLogicSuccess(statusCode, result);
                LoadingDialog.cancelDialogForLoading();

                Gson gson = new Gson();
                // On success the response is parsed as EnterResultInfo and passed to the result
                // screen. The other screens tracked by AppManager are then finished, and this one
                // finishes too.
                if (statusCode == 200 && !TextUtils.isEmpty(result)) {
                    EnterResultInfo data = gson.fromJson(result, EnterResultInfo.class);
                    Intent intent = new Intent(LoadingDataActivity.this, EnterResultInfoActivity.class);
                    intent.putExtra("data", data);
                    LoadingDataActivity.this.startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    LoadingDataActivity.this.finish();
                    LoadingDataActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            }

            @Override
            public void onLogicFailure(int statusCode, String result) {
                super.onLogicFailure(statusCode, result);
                LoadingDialog.cancelDialogForLoading();
                // As in the vehicle fetch, a server message is shown only for a 400 response.
                if (!TextUtils.isEmpty(result) && statusCode == 400) {
                    ToastUtil.showShort(new Gson().fromJson(result, BaseResult.class).getMessage());
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();

                ToastUtil.showShort(LoadingDataActivity.this.getResources().getString(R.string.net_notify));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case cameraCode: //拍照
                if (data != null && data.getData() != null) {
                    temp = data.getData();
                    // The image at the returned URI is compressed and written to a file for
                    // upload. It is compressed a second time for the preview, so the URI is
                    // decoded twice.
                    poundFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, temp));
                    bandImg.setImageBitmap(BitmapHelper.getCompressedBitmap(this, temp));
                }

                break;
            case 1000: //车牌号
                // The picker returns the chosen position as a string. It is parsed with
                // Integer.valueOf and used as an index into mDataLists, so it must be within the
                // list size.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    if (!TextUtils.isEmpty(mDataLists.get(Integer.valueOf(data.getStringExtra("data"))).getMainPlate())) {
                        carNumTxt.setText(mDataLists.get(Integer.valueOf(data.getStringExtra("data"))).getMainPlate());
                    }
                }
                break;
            case 1001: //供应商
                if (data != null) {

                    if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                        goodsTxt.setText(data.getStringExtra("data"));
                        goodsTxt.setTextColor(getResources().getColor(R.color.common_303235));
                    }

                    // When the chooser sets mBoolean, the same returned string is also used as the
                    // goods name, so one pick fills both fields.
                    if (data.getBooleanExtra("mBoolean", false)) {
                        nameTxt.setText(data.getStringExtra("data"));
                        nameTxt.setTextColor(getResources().getColor(R.color.common_303235));
                    }

                }
                break;
            case 1002: //货物名称
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                    nameTxt.setText(data.getStringExtra("data"));
                    nameTxt.setTextColor(getResources().getColor(R.color.common_303235));
                }
                break;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止定位
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient = null;
        }
    }

}
