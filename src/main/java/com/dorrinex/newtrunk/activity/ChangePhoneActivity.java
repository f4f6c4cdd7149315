/*
 * Lets the signed-in user replace the phone number used as their account username. Typing in
 * either field runs afterTextChanged, which enables the get-code and submit buttons. Get-code
 * calls getCodeData, which asks the server to text a code to the new number and starts a 60-second
 * countdown if that succeeds. Submit checks both fields and opens a confirmation dialog, and only
 * its confirm callback calls doChangePhone to post the change. On success setLoginOut clears the
 * stored session and user, closes activities and routes to the login screen; newPhoneString and
 * codeString carry the captured input from onClick to both requests.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
  * 功能描述：变更手机号
  */
public class ChangePhoneActivity extends BaseActivity implements TextWatcher, CommonAlertDialog.OnCancelClickListener,CommonAlertDialog.OnConfirmParmerClickListener {
    private TextView phoneText, getCodeText, submitText,oldPhoneText;
    private EditText phoneEdit,codeEdit;
    /**
     * Created in initView and started only after a code is sent successfully; onDestroy cancels
     * it.
     */
    private TimeCount timeCount;//倒计时
    /**
     * Set from phoneEdit in onClick; getCodeData puts it in the URL path and doChangePhone sends
     * it as newUsername, so requests use the value captured at click time rather than later edits.
     */
    private String newPhoneString="";
    private String codeString="";

    /**
     * Opens this screen from the given activity with a fade transition; no extras are passed.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("变更手机号");
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.msg_edittext);
        phoneText = (TextView) findViewById(R.id.phone_text);
        getCodeText = (TextView) findViewById(R.id.getcode_text);
        getCodeText.setOnClickListener(this);
        submitText = (TextView) findViewById(R.id.submit_text);
        submitText.setOnClickListener(this);
        // Both edits share one watcher, so afterTextChanged re-checks both fields whichever one
        // changed.
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        getCodeText.setOnClickListener(this);
        oldPhoneText=(TextView) findViewById(R.id.old_phone_text);
        // afterTextChanged compares the typed number against this text to reject reusing the
        // current number.
        oldPhoneText.setText(LoginManager.getUserInfo().getUsername());
        // 60000 ms in total with a tick every 1000 ms, so the get-code label counts down from
        // about 60 seconds.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not update views after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Returns a color value rather than a layout resource: white on API 23 (M) and above,
     * otherwise the dark color.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_text:
                // Both values are stored in fields because the request is sent later, from the
                // dialog's confirm callback, which reads these fields.
                newPhoneString=phoneEdit.getText().toString().trim();
                codeString=codeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(newPhoneString)){
                    ToastUtil.showShort("请输入新手机号码");
                    return;
                }
                if(TextUtils.isEmpty(codeString)){
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                // Nothing is sent yet; doChangePhone runs only when the user confirms in
                // onConfirmClick.
                AlertDialog();
                break;
            case R.id.getcode_text:
                newPhoneString=phoneEdit.getText().toString().trim();
                // Only exact equality with the stored username is rejected here; format checks
                // happen in afterTextChanged.
                if(newPhoneString.equals(LoginManager.getUserInfo().getUsername())){
                    ToastUtil.showShort("新手机号不能与原手机号相同");
                }else {
                    getCodeData();
                }
                break;
        }
    }


    /**确定*/
    private void doChangePhone(){
        // The loading dialog is shown before the network check, so the no-network branch has to
        // cancel it itself.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("verCode", codeString);
        params.addFormDataPart("oldUsername", LoginManager.getUserInfo().getUsername());
        params.addFormDataPart("newUsername", newPhoneString);
        // The bearer token comes from shared preferences; if none is stored the header carries an
        // empty token.
        params.addHeader("Authorization", "Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/alterUsername", params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                LoadingDialog.cancelDialogForLoading();
                // Only status 200 counts as success; any other status reaching this callback shows
                // the failure toast.
                if (statusCode == 200) {
                    ToastUtil.showShort("手机号变更成功");
                    //token失效
                    setLoginOut();
                } else {
                    ToastUtil.showShort("手机号变更失败");
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(response)) {
                    // Only 400 responses are parsed for a server message; other failure statuses
                    // just close the loading dialog.
                    if (statusCode == 400) {
                        BaseResult resultBean = new Gson().fromJson(response, BaseResult.class);
                        ToastUtil.showShort( resultBean.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    //token失效
    private void setLoginOut() {
        // The user record is read here before its token is blanked below, so deleteHeader still
        // gets the old access token.
        BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
        // Empties the stored access_token and open preferences, then blanks each listed field on
        // the user object.
        BaseApplication.getInstance().getSp().edit().putString("access_token", "").apply();
        BaseApplication.getInstance().getSp().edit().putString("open", "").apply();
        MyUserInfo user= LoginManager.getUserInfo();
        user.setAccess_token("");
        user.setHeadImg("");
        user.setRefresh_token("");
        user.setRefreshTime("");
        user.setIdentity("");
        user.setBrokerGrade("");
        user.setDriverGrade("");
        user.setId("");
        user.setSerialNumber("");
        user.setUsername("");
        user.setRealnameAuth("");
        // Writes the blanked user back, updating the existing record or saving a new one.
        if(LoginManager.isExists()){
            LoginManager.modifyUserInfo(user);
        }else {
            LoginManager.saveOrUpdate(user);
        }
        // Broadcasts a logout event with code 4009 so subscribers can react before the screens
        // close.
        EventBus.getDefault().post(new MsgEvent("退出登录", 4009));
        AppManager.getAppManager().finishAllActivity();
        AppManager.getAppManager().finishMainActivity();
        // After all activities are finished, the login route is opened and this screen finishes as
        // well.
        ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed number must be exactly 11 characters; for example a 10-character input
        // disables both buttons here.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())||phoneEdit.getText().toString().trim().length()!=11) {
            getCodeText.setEnabled(false);
            submitText.setEnabled(false);
        } else {
            //手机号码合法验证
            boolean flag = CommonUtil.isMobileNO(phoneEdit.getText().toString().trim());
            if (flag==true) {//合法
                //判断跟原电话是否一样
                if (oldPhoneText.getText().toString().equals(phoneEdit.getText().toString().trim())) {
                    // A number equal to the old one only shows a toast; the get-code button keeps
                    // whatever state it already had.
                    ToastUtil.showShort(getResources().getString(R.string.phone_error_dw_message));
                } else {
                    getCodeText.setEnabled(true);
                }
            } else {//不合法
                getCodeText.setEnabled(false);
                ToastUtil.showShort(getResources().getString(R.string.phone_error_message));
            }
            // Submit is enabled only when the code is non-empty, and this is checked only once the
            // phone number is 11 characters.
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())||codeEdit.getText().toString().trim().length()<=0) {
                submitText.setEnabled(false);
            } else {
                submitText.setEnabled(true);
            }
        }
    }

    /**
     * Drives the get-code label and uses clickable rather than enabled, so it does not interfere
     * with the enabled state set in afterTextChanged.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeText.setText("重新获取验证码");
            // Makes the button clickable again with a retry prompt once the countdown ends.
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCodeText.setClickable(false);
            // For example, 45000 ms remaining shows "45s后重发".
            getCodeText.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }

    //获取验证码
    private void getCodeData() {
        // The new number is put in the URL path rather than sent as a parameter.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/" + newPhoneString + "/sendVerifCodeForAlterUsername";
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addHeader("Authorization", "Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                if (statusCode == 200) {
                    ToastUtil.showShort("发送成功");
                    // The countdown starts only on status 200, locking the button until
                    // TimeCount.onFinish.
                    timeCount.start();
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                if (!TextUtils.isEmpty(response)) {
                    // A message is shown only if the body parses and contains a non-empty message.
                    BaseResult tip = new Gson().fromJson(response, BaseResult.class);
                    if (tip != null && !TextUtils.isEmpty(tip.getMessage())) {
                        ToastUtil.showShort(tip.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is closed here rather than in each result branch.
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String userInput) {
        // The dialog's userInput is not used; confirming dismisses the dialog and sends the change
        // request.
        dialog.dismiss();
        doChangePhone();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    //提示框
    private void AlertDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
        dialog.setContentText("更改手机号码后，需要重新登录");
        // This activity handles both buttons; outside taps are disabled, so the dialog closes only
        // through confirm or cancel.
        dialog.setOnConfirmParmerClickListener(this,"");
        dialog.setOnCancelClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
