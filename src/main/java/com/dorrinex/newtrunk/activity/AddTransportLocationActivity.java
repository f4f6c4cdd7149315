/*
 * Collects a province, city, county and detailed address for a new transport location, prefilled
 * from the launching intent, and posts them as a form to the savePlace endpoint. The launching
 * intent also supplies the coordinates and area code, which the user cannot edit here. onCreate
 * calls initView, which copies the intent extras into the views and fields. A tap on the submit
 * text runs onClick, which re-reads and checks the views and then calls doSubmitData. The request
 * callback closes the loading dialog and, only on code 200, finishes the screen with RESULT_OK.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * Click handling comes through BaseActivity, which receives this activity as the
 * View.OnClickListener for the location layout and submit text.
 */
public class AddTransportLocationActivity extends BaseActivity {

    private TextView proEditText;
    private TextView cityEditText;
    private TextView countyEditText;
    private TextView submitText;
    private EditText addressEditText;
    private LinearLayout locationLayout;

    /**
     * Both stay 0 unless the intent supplies them, and a 0 in either one makes submit stop with
     * the location message.
     */
    private double curLongitude = 0;
    private double curLatitude = 0;

    private String provinceString = "";
    private String cityString = "";
    private String countyString = "";
    private String detailString = "";

    /**
     * Comes only from the "adCode" extra and is sent unchanged as the form field "areaCode".
     */
    private String adCode="";

    /**
     * Defaults to 10, is replaced by the "type" extra in initView, and is sent as the form field
     * "type".
     */
    private int type = 10;


    /**
     * Opens this screen with a fade transition and stores flag under the extra key "flag".
     */
    public static void  startAction(Activity activity, int flag) {
        Intent intent = new Intent(activity, AddTransportLocationActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtransport_location_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("添加地点");
        // Falls back to 10 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 10);
        proEditText = (TextView) findViewById(R.id.pro_edit);
        cityEditText = (TextView) findViewById(R.id.city_edit);
        countyEditText = (TextView) findViewById(R.id.county_edit);
        submitText = (TextView) findViewById(R.id.submit_text);
        addressEditText = (EditText) findViewById(R.id.address_edit);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);

        locationLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);

        Intent intent = getIntent();

        // The text extras only seed the views, because submit re-reads all four texts from the
        // views before sending.
        proEditText.setText(intent.getStringExtra("currentPro"));
        cityEditText.setText(intent.getStringExtra("currentCity"));
        countyEditText.setText(intent.getStringExtra("currentCounty"));
        addressEditText.setText(intent.getStringExtra("detailAddress"));
        // Moves the cursor to the end of the prefilled address so typing continues after it.
        addressEditText.setSelection(addressEditText.getText().toString().length());
        // The coordinates and adCode are read only here, so the values sent are the ones the
        // caller passed in.
        curLatitude = intent.getDoubleExtra("curLatitude",0);
        curLongitude = intent.getDoubleExtra("curLongitude", 0);
        provinceString = intent.getStringExtra("currentPro");
        cityString = intent.getStringExtra("currentCity");
        countyString = intent.getStringExtra("currentCounty");
        detailString = intent.getStringExtra("detailAddress");
        adCode=intent.getStringExtra("adCode");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tapping the location layout does nothing.
            case R.id.location_layout:
                break;
            case R.id.submit_text:
                // Reads the current trimmed text so user edits count, then checks the fields in
                // this order and stops at the first empty one with a toast.
                provinceString = proEditText.getText().toString().trim();
                cityString = cityEditText.getText().toString().trim();
                countyString = countyEditText.getText().toString().trim();
                detailString = addressEditText.getText().toString().trim();
                if (TextUtils.isEmpty(provinceString)) {
                    ToastUtil.showShort("请输入省份");
                    return;
                }
                if (TextUtils.isEmpty(cityString)) {
                    ToastUtil.showShort("请输入市");
                    return;
                }
                if (TextUtils.isEmpty(countyString)) {
                    ToastUtil.showShort("请输入县(区)");
                    return;
                }
                if (TextUtils.isEmpty(detailString)) {
                    ToastUtil.showShort("请输入收货地点");
                    return;
                }
                // The check is on exact 0, so a missing coordinate extra, which defaults to 0,
                // blocks the submit.
                if (curLatitude == 0 || curLongitude == 0) {
                    ToastUtil.showShort(getResources().getString(R.string.location_msg));
                    return;
                }
                doSubmitData();
                break;
        }
    }

    private void doSubmitData() {
        // The dialog is shown before the network check, so the no-network branch has to cancel it
        // before returning.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("placeName", detailString);
        params.addFormDataPart("provinceName", provinceString);
        params.addFormDataPart("cityName", cityString);
        params.addFormDataPart("countyName", countyString);
        params.addFormDataPart("longitude", curLongitude);
        params.addFormDataPart("latitude", curLatitude);
        // These four fields are always sent with these fixed values, whatever the user entered.
        params.addFormDataPart("state", 1);
        params.addFormDataPart("automaticService", 0);
        params.addFormDataPart("cooperativeSite", 2);
        params.addFormDataPart("entry", 0);
        params.addFormDataPart("type",type);
        // The broker fields and createUserId come from the user record held by LoginManager.
        params.addFormDataPart("brokerNumber",LoginManager.getUserInfo().getUserSerialNumber());
        params.addFormDataPart("brokerName",LoginManager.getUserInfo().getRealname());
        params.addFormDataPart("createUserId",LoginManager.getUserInfo().getId());
        params.addFormDataPart("areaCode",adCode);
        // The token is read from the shared preferences key "access_token", and an empty string is
        // used when it is missing.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance()
                .getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/savePlace", params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int errorCode, String data) {
                super.onLogicSuccess(errorCode, data);
                LoadingDialog.cancelDialogForLoading();
                // Any success code other than 200 only closes the dialog and leaves the screen
                // open.
                if (errorCode == 200) {
                    ToastUtil.showShort("添加成功");
                    // AppManager's finishAllActivity is called first, then RESULT_OK is set on
                    // this activity before it finishes.
                    AppManager.getAppManager().finishAllActivity();
                    AddTransportLocationActivity.this.setResult(Activity.RESULT_OK);
                    AddTransportLocationActivity.this.finish();
                }

            }


            @Override
            public void onLogicFailure(int errorCode, String data) {
                super.onLogicFailure(errorCode, data);
                LoadingDialog.cancelDialogForLoading();
                // The body is parsed into a BaseResult and its message shown only for code 400
                // with a non-empty body, so other failures give no message.
                if (!TextUtils.isEmpty(data) && errorCode == 400) {
                    BaseResult result = new Gson().fromJson(data, BaseResult.class);
                    ToastUtil.showShort(result.getMessage());
                }
            }


            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                // Unlike the logic callbacks, the toast is shown here before the dialog is
                // cancelled.
                ToastUtil.showShort(AddTransportLocationActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled, so results are only passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value rather than a layout id: common_ffffff on API 23 (M) and later,
        // otherwise common_374755.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
