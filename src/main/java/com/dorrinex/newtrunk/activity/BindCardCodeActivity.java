/*
 * Second step of binding a bank card: shows the masked phone number, locks the resend button for
 * 60 seconds, and submits the SMS code the user types. Data arrives through the intent extras
 * written by startAction, and initView reads them into fields that both getPhoneCode and
 * doGetBankInfo send to the server. getPhoneCode calls the same "/second" endpoint as the previous
 * screen to resend the code and restarts timeCount. doGetBankInfo calls "/third" with the code and
 * merOrderNo. On success showSuccessDialog posts an EventBus event, shows a dialog and, after two
 * seconds, finishes AppManager's activities and then this one.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;

public class BindCardCodeActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener {
    /**
     * Countdown created and first started in initView, restarted after each successful resend, and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private TextView getCodeTxt;
    private TextView completeTxt;
    private TextView kefuTxt;
    private EditText codeEdit;
    private TextView phoneText;
    private String phoneString = "";
    private String bankId = "";
    private String cardNo = "";
    /**
     * SMS code typed by the user, captured on each tap of the complete button and sent as the
     * "msg" form field.
     */
    private String msg = "";
    /**
     * Order number taken from the previous step's "/second" response; only doGetBankInfo sends it.
     */
    private String merOrderNo = "";
    private CommonAlertDialog commonAlertDialog;
    /**
     * Two-second timer that closes the success dialog; it stays null until showSuccessDialog runs,
     * which is why onStop and onDestroy check it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * The extra keys written here are the same ones initView reads back into the fields.
     */
    public static void startAction(Activity act, String id, String phoneStr, String cardNo, String orderNo) {
        Intent mIntent = new Intent(act, BindCardCodeActivity.class);
        mIntent.putExtra("id", id);
        mIntent.putExtra("phoneString", phoneStr);
        mIntent.putExtra("cardNo", cardNo);
        mIntent.putExtra("merOrderNo", orderNo);
        act.startActivity(mIntent);
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView calls findViewById, which would otherwise
        // return null views.
        setContentView(R.layout.activity_bind_card_code_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("绑定银行卡");
        codeEdit = (EditText) findViewById(R.id.code_edit);
        phoneText = (TextView) findViewById(R.id.num_txt);
        completeTxt = (TextView) findViewById(R.id.next_text);
        kefuTxt = (TextView) findViewById(R.id.kefu_text);
        getCodeTxt = (TextView) findViewById(R.id.getcode_text);
        bankId = getIntent().getStringExtra("id");
        phoneString = getIntent().getStringExtra("phoneString");
        cardNo = getIntent().getStringExtra("cardNo");
        merOrderNo = getIntent().getStringExtra("merOrderNo");
        // Masks the middle of the number by joining the first three characters, four asterisks and
        // everything from index 7, so "12345678901" shows as "123****8901"; a string shorter than
        // 7 characters makes substring throw.
        phoneText.setText("验证码已发送至" + phoneString.substring(0, 3) + "****" + phoneString.substring(7));
        getCodeTxt.setOnClickListener(this);
        completeTxt.setOnClickListener(this);
        kefuTxt.setText("客服电话" + LoginManager.getUserInfo().getBasePhone());
        // The timer runs 60000 ms in 1000 ms ticks and starts at once because the previous
        // screen's "/second" call already sent a code, so resending is locked for the first
        // minute.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode_text:
                getPhoneCode();
                break;
            // Empty input is rejected with a toast before any request is made; the code's format
            // and length are not checked.
            case R.id.next_text:
                msg = codeEdit.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort("请输入短信验证码");
                    return;
                }
                doGetBankInfo();
                break;
        }
    }

    private void doGetBankInfo() {
        // The loading dialog opens before the network check, so the early return has to cancel it
        // again.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("bankId", bankId);
        requestParams.addFormDataPart("cardNo", cardNo);
        requestParams.addFormDataPart("mobile", phoneString);
        requestParams.addFormDataPart("merOrderNo", merOrderNo);
        requestParams.addFormDataPart("msg", msg);

        // The token is read from shared preferences at request time, so a token stored elsewhere
        // in the meantime is the one that gets sent.
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/third", requestParams, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LogUtil.v("------bankinfosssss", msg);
                // Only code 200 counts as success; any other code that reaches this method is
                // logged and otherwise ignored.
                if (code == 200){
                    showSuccessDialog();
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    Gson gson = new Gson();
                    // Only a 400 response with a non-empty body is parsed as BaseResult and its
                    // message shown; other failure codes get nothing beyond the superclass
                    // handling.
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing the dialog here rather than in each branch covers success and failure
                // alike.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    private void showSuccessDialog(){
        // Posted before the dialog opens, so subscribers on other screens can refresh while this
        // screen is still closing.
        EventBus.getDefault().post(new MsgEvent("刷新银行卡信息", 4013));
        commonAlertDialog = new CommonAlertDialog(BindCardCodeActivity.this, 18);
        commonAlertDialog.setOnCancelClickListener(this);
        commonAlertDialog.show();

        // Runs 2000 ms in 1000 ms ticks, but onTick does nothing, so only onFinish matters: it
        // closes the dialog, calls AppManager's finishAllActivity, then finishes this activity.
        mCountDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                commonAlertDialog.dismiss();
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = getResources().getColor(R.color.common_ffffff);
        } else {
            flag = getResources().getColor(R.color.common_374755);
        }
        return flag;
    }


    /**
     * Drives the resend button: while running, the button cannot be clicked and shows the
     * remaining seconds, and when the countdown finishes it becomes clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCodeTxt.setText("重新获取验证码");
            getCodeTxt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCodeTxt.setClickable(false);
            // Integer division truncates, so 59999 ms remaining is shown as 59 seconds.
            getCodeTxt.setText(millisUntilFinished / 1000 + "s" + "后重新获取");
        }
    }


    /**
     * Requests a new SMS code with the same fields and endpoint as BindCardStepActivity's first
     * request, without merOrderNo; on code 200 timeCount.start() restarts the full 60-second
     * lockout.
     */
    private void getPhoneCode() {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("bankId", bankId);
        requestParams.addFormDataPart("mobile", phoneString);
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("cardNo", cardNo);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/second", requestParams, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                LogUtil.v("------bankinfo", msg);
                if (code == 200) {
                    timeCount.start();
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    Gson gson = new Gson();
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            // Transport failures are left to the superclass; the loading dialog is closed only by
            // onFinish below.
            @Override
            public void onFailure(int statusCode, String strMsg) {
                super.onFailure(statusCode, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

}
