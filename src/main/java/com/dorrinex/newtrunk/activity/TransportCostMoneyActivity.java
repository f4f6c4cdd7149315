/*
 * Drives the freight repricing top-up screen. On creation it reads the freight amount, goods id,
 * execution time and new price from the launching intent. It then loads the account balance and
 * enables submit only when the balance covers the freight. Submit first requests an SMS code, then
 * opens a code dialog whose confirm posts the deposit along with the code; success opens the
 * success screen and closes every activity registered with AppManager. One class handles confirm,
 * cancel and get-code callbacks for all its dialogs, and the shared dialogType field, set just
 * before each dialog opens, decides what those callbacks do.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.dorrinex.newtrunk.bean.AccountInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 运费调价补存
 */
public class TransportCostMoneyActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener, CommonAlertDialog.OnGetCodeClickListener {
    private TextView allPriceTxt;
    private TextView ableTxt;
    private TextView tipsTxt;
    private TextView submitTxt;
    private ImageView detailImg;
    private TextView transferInTxt;
    private CommonAlertDialog mDialog;
    private CommonAlertDialog phoneCodeDialog;
    private AccountInfo mAccountInfo;

    /**
     * Freight amount from the launching intent; the balance is compared against it and it is
     * posted on submit.
     */
    private double freight = 0.00;
    private String goodId = "";
    /**
     * Count of bound bank cards from the account response; while it is 0 the transfer-in button
     * only shows a toast.
     */
    private int bankSize = 0;

    /**
     * Request code for TransferInActivity, matched in onActivityResult to reload the balance.
     */
    private final int transferIn = 1009;

    /**
     * executeTime and reprice are passed through unchanged from the intent to the deposit request.
     */
    private String executeTime = "";

    private String reprice = "";

    /**
     * Which dialog opened last (1 explanation, 2 code entry, 3 leave confirmation, 0 initial);
     * onConfirmClick and onCancelClick branch on it because every dialog reports to this one
     * listener.
     */
    private int dialogType = 0;

    /**
     * Starts this screen with the four values that initView reads back under the same extra keys.
     */
    public static void startAction(Activity activity, double freight, String goodId, String executeTime, String reprice) {
        Intent intent = new Intent(activity, TransportCostMoneyActivity.class);
        intent.putExtra("freight", freight);
        intent.putExtra("goodId", goodId);
        intent.putExtra("executeTime", executeTime);
        intent.putExtra("reprice", reprice);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cost_money_layout);
        // Registering here lets finishAllActivity close this screen after a successful deposit.
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("运费调价");
        freight = getIntent().getDoubleExtra("freight", 0.00);
        goodId = getIntent().getStringExtra("goodId");
        executeTime = getIntent().getStringExtra("executeTime");
        reprice = getIntent().getStringExtra("reprice");
        allPriceTxt = (TextView) findViewById(R.id.total_price_text);
        ableTxt = (TextView) findViewById(R.id.able_txt);
        transferInTxt = (TextView) findViewById(R.id.transfer_in_txt);
        tipsTxt = (TextView) findViewById(R.id.money_tips_txt);
        // User type "2" hides transfer-in and shows the transfer-first tip; any other type keeps
        // transfer-in visible with the wallet tip.
        if ("2".equals(LoginManager.getUserInfo().getType())) {
            transferInTxt.setVisibility(View.GONE);
            tipsTxt.setText("温馨提示：当前账户可用余额不能满足转入运费金额，请先转账到账户可用余额，再进行运费转入；");
        } else {
            transferInTxt.setVisibility(View.VISIBLE);
            tipsTxt.setText("温馨提示：当前账户可用余额不能满足预付运费金额时，请通过钱包或登录经纪人管理平台（电脑端）转入资金到账户余额，再进行运费充值。");
        }
        allPriceTxt.setText("¥" + CommonUtil.formatMoney(String.valueOf(freight)));

        submitTxt = findViewById(R.id.confirm_text);
        detailImg = findViewById(R.id.img_detail);

        transferInTxt.setOnClickListener(this);
        detailImg.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        // The timer is built here, before any request can start it, because getPayCode starts it
        // and onDestroy cancels it.
        timeCount = new TimeCount(60000, 1000);
        // The balance must load before submit is usable; until the response arrives the button
        // keeps its layout state.
        getAccountData();
    }

    /**
     * 获取账户信息
     */
    private void getAccountData() {
        // The loading dialog shows before the network check, so the offline path must cancel it
        // itself.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        // The account is looked up by user id; the bearer token comes from shared preferences, or
        // an empty string if none is stored.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/account/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String reponse) {
                super.onLogicSuccess(code, reponse);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 is parsed; any other success code leaves the balance and button
                // untouched.
                if (code == 200) {
                    Gson gson = new Gson();
                    if (reponse != null) {
                        mAccountInfo = gson.fromJson(reponse, AccountInfo.class);
                        if (mAccountInfo != null) {
                            bankSize = mAccountInfo.getUserBankSize();
                            if (!TextUtils.isEmpty(String.valueOf(mAccountInfo.getAvailableBalance()))) {
                                ableTxt.setText(CommonUtil.formatMoney(String.valueOf(mAccountInfo.getAvailableBalance())) + "元");
                            }

                            // Example: freight 1000.00 and balance 800.00 shows the tip and
                            // disables submit; a balance of 1000.00 hides the tip and enables it,
                            // since equality counts as enough.
                            if (freight > mAccountInfo.getAvailableBalance()) { //余额不足
                                tipsTxt.setVisibility(View.VISIBLE);
                                submitTxt.setEnabled(false);
                                submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
                            } else {
                                tipsTxt.setVisibility(View.GONE);
                                submitTxt.setEnabled(true);
                                submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(msg)) {
                    Gson gson = new Gson();
                    // Only a 400 with a body is parsed as a BaseResult and its message toasted;
                    // other failures stay silent.
                    switch (code) {
                        case 400:
                            BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                            break;
                    }
                }
            }

        });
    }

    /**
     * The title back action asks for confirmation instead of closing directly, the same as the
     * hardware back key.
     */
    @Override
    public void finish(View view) {
        dialogType = 3;
        showDialog();
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // dialogType 3 must already be set, so that cancel leaves the screen and confirm only
        // dismisses.
        mDialog = new CommonAlertDialog(this, 8);
        mDialog.setContentText("3");
        mDialog.setBtnViewText(this, "确认离开", "继续提交");
        mDialog.setOnConfirmParmerClickListener(this, "");
        mDialog.setOnCancelClickListener(this);
        mDialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value chosen by API level: white from Android M (API 23) up, the dark
        // color below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting begins with a code request of type 0, which opens the code dialog once
            // the code is sent.
            case R.id.confirm_text:
                getPayCode(0);
                break;
            case R.id.img_detail:
                // Setting type 1 lets cancel dismiss this explanation dialog.
                dialogType = 1;
                CommonAlertDialog dialog = new CommonAlertDialog(this, 22);
                dialog.setOnCancelClickListener(this);
                dialog.setMoneyTipsTxt("补存运费说明", "为什么补存运费？\n当调整运费价格大于当前运价时，为避免货源运费不足，需要根据调整后价格补充运费，货源任务结束后剩余运费金额将被退回。",
                        "调价预存的计算方法？\n调价预存运费=未运货量运费-预存余额+超吨保障金\n未运货量运费=最新单价*未运输量\n超吨保证金=最新运价*50吨(50为防超吨固定值)",
                        "温馨提示:超吨保障金是为了防止车辆运输后超过计划总量，导致运费不足，从而影响经纪人业务的正常开展及司机正常收到运费的保障资金(故设定50吨的超量吨数保障金)(故设定50吨的超量吨数保障金)");
                dialog.show();
                break;
            case R.id.transfer_in_txt://转入
                // With no bound card the user is told to bind one in the wallet, and no transfer
                // screen opens.
                if (bankSize == 0) {
                    ToastUtil.showShort("还没有绑定银行卡,请在钱包中进行绑定");
                    return;
                }
                Intent intent = new Intent(this, TransferInActivity.class);
                intent.putExtra("id", 1);
                startActivityForResult(intent, transferIn);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance reloads only when the transfer screen returns a non-null intent for this
        // request code; resultCode is not checked.
        if (data != null) {
            if (requestCode == transferIn) {
                getAccountData();
            }
        }
    }

    private TimeCount timeCount;

    /**
     * type 0 (submit button) starts the countdown and opens the code dialog; type 1 (resend inside
     * the open dialog) only restarts the countdown.
     */
    private void getPayCode(final int type) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams requestParams = new RequestParams();
        // The code is requested by username, not by user id as in the account lookup.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/freight/" + LoginManager.getUserInfo().getUsername() + "/verCode";
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String responses) {
                super.onLogicSuccess(code, responses);
                // Any success code other than 200 does nothing, so no dialog opens and the
                // countdown does not start.
                switch (code) {
                    case 200:
                        if (type == 0) {
                            timeCount.start();
                            showPhoneCodeDialog();
                        } else if (type == 1) {
                            timeCount.start();
                        }

                        break;
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    switch (code) {
                        case 400:
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                            break;
                    }
                }
            }
        });
    }

    private void showPhoneCodeDialog() {
        // Type 2 makes confirm submit the entered code and cancel just dismiss.
        dialogType = 2;
        phoneCodeDialog = new CommonAlertDialog(this, 19);
        phoneCodeDialog.setOnCancelClickListener(this);
        phoneCodeDialog.setOnGetCodeClickListener(this);
        phoneCodeDialog.setOnConfirmParmerClickListener(this, "");
        // Shows the formatted freight and the phone text built from the username by
        // CommonUtil.getPhone.
        phoneCodeDialog.setCodeContent("¥" + CommonUtil.formatMoney(String.valueOf(freight)), "验证码已发送至" + CommonUtil.getPhone(LoginManager.getUserInfo().getUsername()), 4);
        phoneCodeDialog.show();
        // Taps outside the dialog cannot close it, so it closes only through its buttons.
        phoneCodeDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String phoneCode) {
        if (dialogType == 1) {
            doSubmitData(phoneCode);
        } else if (dialogType == 0) {
            dialog.dismiss();
        } else if (dialogType == 3) {
            dialog.dismiss();
        } else if (dialogType == 2) {
            doSubmitData(phoneCode);
        }
    }

    private void doSubmitData(String phoneCode) {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams();
        // The form sends broker id, goods id, freight, username, the entered code, and the
        // execution time and price from the intent.
        requestParams.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("goodsId", goodId);
        requestParams.addFormDataPart("freight", freight);
        requestParams.addFormDataPart("userName", LoginManager.getUserInfo().getUsername());
        requestParams.addFormDataPart("verCode", phoneCode);
        requestParams.addFormDataPart("executeTime", executeTime);
        requestParams.addFormDataPart("reprice", reprice);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/depositRepriceFreight";
        HttpRequest.post(url, requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String responses) {
                super.onLogicSuccess(code, responses);
                LoadingDialog.cancelDialogForLoading();
                switch (code) {
                    case 200:
                        // On 200 the success screen starts first, then finishAllActivity closes
                        // the registered activities, then this screen finishes.
                        TransportCostSuccessActivity.startAction(TransportCostMoneyActivity.this);
                        AppManager.getAppManager().finishAllActivity();
                        finish();
                        break;
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(msg)) {
                    switch (code) {
                        case 400:
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                            break;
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

    @Override
    public void onGetClick(CommonAlertDialog dialog) {
        getPayCode(1);
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (dialogType == 1) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (dialogType == 0) {
            dialog.dismiss();
        } else if (dialogType == 3) {
            dialog.dismiss();
            finish();
        } else if (dialogType == 2) {
            dialog.dismiss();
        }
    }

    /**
     * Counts down on the code dialog's resend text, so it runs only after showPhoneCodeDialog has
     * set phoneCodeDialog.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            phoneCodeDialog.setCodeTxt("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59500 ms left shows "59s后重新获取".
            phoneCodeDialog.setCodeTxt(millisUntilFinished / 1000 + "s后重新获取");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key opens the leave confirmation and the event is consumed here.
            dialogType = 3;
            showDialog();
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would keep writing to the dialog after the screen is gone.
        timeCount.cancel();
        super.onDestroy();
    }
}
