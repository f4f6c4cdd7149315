/*
 * Shows the user whose id arrives in the intent extra "id", and on confirm links that user to the
 * logged-in account with an optional note. getUserInfo runs once during creation and fills the
 * avatar, real name and username. Confirm reads the note field and posts the link request for the
 * same id. Both requests send the stored bearer token and show a loading dialog, which is
 * cancelled in onFinish or when no network is available. A successful add finishes all activities
 * tracked by AppManager.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.StaffUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.ClearEditText;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 添加员工界面
 */
public class AddStaffResultActivity extends BaseActivity {
    private ClearEditText mEditText;
    /**
     * Set from the intent extra; it is null if the extra was not supplied. It is used both for the
     * lookup URL and as childUserId.
     */
    private String id = "";
    private TextView confirmText;
    private TextView nameText;
    private TextView idCardTxt;
    private ImageView headImg;
    /**
     * Filled from the edit field on each confirm tap, just before doAddData reads it.
     */
    private String noteString = "";

    /**
     * The id passed here is the user to look up and add.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, AddStaffResultActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addTokenActivity(this);
        setContentView(R.layout.activity_add_staff_result_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        id = getIntent().getStringExtra("id");
        titleCenterText.setText("添加人员");
        confirmText = findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(this);
        nameText = findViewById(R.id.realname_text);
        idCardTxt = findViewById(R.id.idnum_text);
        headImg = findViewById(R.id.head_img);
        mEditText = findViewById(R.id.edit_txt);
        getUserInfo(id);
    }

    private void getUserInfo(String id) {
        // Unlike the route screen, the dialog here is shown with true as its third argument.
        LoadingDialog.showDialogForLoading(AddStaffResultActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        // The user id is appended as the last path segment.
        String queryCodeUrl = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/" + id;
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(queryCodeUrl, params, new MyBaseHttpRequestCallback(AddStaffResultActivity.this) {
            @Override
            public void onLogicSuccess(int statusCode, String t) {
                super.onLogicSuccess(statusCode, t);
                if (statusCode == 200) {
                    // The profile is parsed only on a 200; fields that are empty leave the default
                    // texts of the views in place.
                    StaffUserInfo userInfo = new Gson().fromJson(t, StaffUserInfo.class);
                    if (userInfo != null) {
                        GlideHelper.getInstance().LoadCircleImage(AddStaffResultActivity.this, userInfo.getHeadImg(), headImg);
                        if (!TextUtils.isEmpty(userInfo.getRealname())) {
                            nameText.setText(userInfo.getRealname());
                        }
                        if (!TextUtils.isEmpty(userInfo.getUsername())) {
                            // The username is shown in the view held by idCardTxt.
                            idCardTxt.setText(userInfo.getUsername());
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String t) {
                super.onLogicFailure(statusCode, t);
                // A message is toasted only for a 400 with a body that parses to a non-empty
                // message.
                if (!TextUtils.isEmpty(t) && statusCode == 400) {
                    BaseResult baseResult = new Gson().fromJson(t, BaseResult.class);
                    if (!TextUtils.isEmpty(baseResult.getMessage())) {
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    private void doAddData(String childUserId) {
        LoadingDialog.showDialogForLoading(AddStaffResultActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        String queryCodeUrl = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.1/agent/child/create";
        // The logged-in user's id is sent as "id", and the looked-up user is sent as childUserId.
        params.addFormDataPart("id", LoginManager.getUserInfo().getId());
        params.addFormDataPart("childUserId", childUserId);
        params.addFormDataPart("note", noteString);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(queryCodeUrl, params, new MyBaseHttpRequestCallback(AddStaffResultActivity.this) {
            @Override
            public void onLogicSuccess(int statusCode, String t) {
                super.onLogicSuccess(statusCode, t);
                LogUtil.v("-------res",t);
                if (statusCode == 200) {
                    ToastUtil.showShort("人员添加成功");
                    setResult(RESULT_OK);
                    // Finishes every activity tracked by AppManager after setting the result, then
                    // finishes this one too.
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                } else {
                    ToastUtil.showShort("添加人员失败，请核对二维码");
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String t) {
                super.onLogicFailure(statusCode, t);
                // Any failure body is logged, but only a 400 with a non-empty message is toasted.
                if (!TextUtils.isEmpty(t)) {
                    LogUtil.v("-------res",t);
                    if (statusCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(t, BaseResult.class);
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a resolved color value chosen by whether the device runs API 23 (M) or later.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }
        return getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm view is handled; the note is trimmed and may be empty.
        if (view.getId() == R.id.confirm_text) {
            noteString = mEditText.getText().toString().trim();
            doAddData(id);
        }
    }
}
