/*
 * Shows the freight supplement owed on one goods item and lets the user pay it from their account
 * balance once an SMS code has been checked. Opening the screen loads the freight detail first.
 * Only when that detail parses does the screen load the account, and the two results together
 * prefill the amount with the supplement or the balance, whichever is smaller. Text-change
 * callbacks enable submit only for an amount above zero that the balance covers. Submit asks for a
 * code, opens the code dialog and starts a 60-second countdown, and confirming posts the amount
 * with the code.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AccountInfo;
import com.dorrinex.newtrunk.bean.AddFreightInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.MoneyTextWatcher;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 补费说明
 *
 */

public class SourcePayCostActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener, CommonAlertDialog.OnGetCodeClickListener {

    /**
     * moneyTxt1 to moneyTxt3 show the payable, deposit and supplement freight from the detail
     * response; moneyFlagTxt and moneyTxt show whether the balance covers the supplement, and the
     * balance itself.
     */
    private TextView submitTxt, payText,
            moneyTxt1, moneyTxt2, moneyTxt3, moneyTxt,
            moneyFlagTxt;
    private ImageView clearImg;
    private EditText moneyEdit;
    private EmptyLayout mErrorLayout;
    /**
     * Parsed freight detail. It is set only when the detail request returns code 200 with a
     * parseable body, and setBankData reads it afterwards.
     */
    private AddFreightInfo mInfo;
    private LinearLayout detailLayout;
    /**
     * Countdown created in initView and shared by the first code request and every resend. Each
     * tick writes into phoneCodeDialog, and onDestroy cancels it.
     */
    private TimeCount timeCount;
    /**
     * Stays null until the account request succeeds. Until then the pay entry does nothing and
     * afterTextChanged keeps submit disabled.
     */
    private AccountInfo mAccountInfo;
    private CommonAlertDialog phoneCodeDialog;
    /**
     * Taken from the "id" extra that startAction puts in. It is used in the detail URL and in the
     * submit form.
     */
    private String goodsId = "";
    /**
     * userBankSize caches the bound-card count read on a pay click. transferIn is the request code
     * for TransferInActivity, matched by the 1009 case in onActivityResult.
     */
    private int userBankSize = 0, transferIn = 1009;



    /**
     * Set when the account and the detail have each parsed. setBankData updates the balance labels
     * only when both are true.
     */
    private Boolean bankBol = false, detailBol = false;
    private boolean hint;
    /**
     * Snapshot of the field taken when submit is tapped. The dialog shows this value and
     * doSubmitData posts it, so edits made after tapping submit are not sent.
     */
    private String moneyString = "";

    /**
     * Puts the goods id under the "id" extra that initView reads, and opens the screen with fade
     * transitions.
     */
    public static void startAction(Activity activity,String id) {
        Intent intent = new Intent(activity, SourcePayCostActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_paycost_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        goodsId = getIntent().getStringExtra("id");
        titleCenterText.setText("补费说明");
        clearImg = (ImageView) findViewById(R.id.delete_icon);
        moneyTxt1 = (TextView) findViewById(R.id.money_txt1);
        moneyTxt2 = (TextView) findViewById(R.id.money_txt2);
        moneyTxt3 = (TextView) findViewById(R.id.money_txt3);
        moneyFlagTxt = (TextView) findViewById(R.id.flag_txt);
        moneyTxt = (TextView) findViewById(R.id.money_txt);
        payText = (TextView) findViewById(R.id.pay_txt);
        payText.setOnClickListener(this);
        // Users whose type is "2" never see the pay entry that leads to TransferInActivity.
        if ("2".equals(LoginManager.getUserInfo().getType())) {
            payText.setVisibility(View.GONE);
        } else {
            payText.setVisibility(View.VISIBLE);
        }
        moneyEdit = (EditText) findViewById(R.id.money_edittext);
        submitTxt = (TextView) findViewById(R.id.submit_txt);
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down in whole
        // seconds.
        timeCount = new TimeCount(60000, 1000);
        submitTxt.setOnClickListener(this);
        moneyEdit.addTextChangedListener(this);
        // Numeric keyboard with a decimal point. The setFilters call below replaces any filters
        // the layout set, leaving MoneyTextWatcher as the only one.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        clearImg.setOnClickListener(this);

        moneyEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});

        // Tapping the error layout retries the whole chain, starting with the detail request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSourceDetailData();
            }
        });

        getSourceDetailData();
    }

    private void getSourceDetailData() {
        // Error type 2 is set before the request. The callbacks switch it to 4 on success, 1 on a
        // logical failure and 6 on a network error; type 1 is also used when offline.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(SourcePayCostActivity.this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams params = new RequestParams();

        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/" + goodsId + "/addFreight/info";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                // Only code 200 with a non-null, parseable body goes on to fill the labels, set
                // detailBol and chain getAccountData. A 200 with a null body shows the layout with
                // empty labels and never loads the account.
                if (code == 200) {
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    if (data != null) {
                        mInfo = gson.fromJson(data, AddFreightInfo.class);
                        if (mInfo != null) {
                            setDetailData();
                            detailBol = true;
                            getAccountData();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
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
     * Loads the logged-in user's account. It is called after the detail loads and again after
     * TransferInActivity returns, so a top-up shows up in the balance. This request shows no
     * loading or error state.
     */
    private void getAccountData() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/account/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(SourcePayCostActivity.this) {
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                if (code == 200) {
                    Gson gson = new Gson();
                    if (data != null) {
                        mAccountInfo = gson.fromJson(data, AccountInfo.class);
                        if (mAccountInfo != null) {
                            bankBol = true;
                            setBankData();
                        }

                    }
                }
            }
        });
    }

    private void setBankData() {

        // Example: with supplement "150.00" and a balance of 100.0, the label reads "not enough"
        // in gray and moneyTxt shows "100.0元". A double concatenated into the string always shows
        // at least one decimal.
        if (bankBol && detailBol && !TextUtils.isEmpty(mInfo.getSupplementFreight())) {
            if (mAccountInfo.getAvailableBalance() >= Double.parseDouble(mInfo.getSupplementFreight())) {
                moneyFlagTxt.setText("账户可用余额");
                moneyFlagTxt.setTextColor(getResources().getColor(R.color.common_303235));
                moneyTxt.setTextColor(getResources().getColor(R.color.common_303235));
            } else {
                moneyFlagTxt.setText("账户可用余额不足");
                moneyFlagTxt.setTextColor(getResources().getColor(R.color.common_7E848B));
                moneyTxt.setTextColor(getResources().getColor(R.color.common_7E848B));
            }
            moneyTxt.setText(mAccountInfo.getAvailableBalance() + "元");
        }

        // Prefills the field with whichever is smaller, the supplement or the balance. Setting the
        // text fires the TextWatcher callbacks, so the submit state and font size update at once.
        if (!TextUtils.isEmpty(mInfo.getSupplementFreight())) {
            if (mAccountInfo.getAvailableBalance() >= Double.parseDouble(mInfo.getSupplementFreight())) {
                moneyEdit.setText(mInfo.getSupplementFreight());

            } else {
                moneyEdit.setText(mAccountInfo.getAvailableBalance() + "");
            }
            // Moves the cursor to the end of the prefilled amount.
            moneyEdit.setSelection(moneyEdit.getText().toString().length());

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries an Intent under request code 1009 reloads the account. A
        // result without data changes nothing.
        if (data != null) {
            switch (requestCode) {
                case 1009:
                    getAccountData();
                    break;
            }
        }
    }

    /**
     * Each label is filled only when its value is non-empty, so a missing field keeps whatever
     * text the layout gives it.
     */
    private void setDetailData() {
        if (!TextUtils.isEmpty(mInfo.getPayableFreight())) {
            moneyTxt1.setText(mInfo.getPayableFreight() + "元");

        }

        if (!TextUtils.isEmpty(mInfo.getDepositFreight())) {
            moneyTxt2.setText(mInfo.getDepositFreight() + "元");

        }
        if (!TextUtils.isEmpty(mInfo.getSupplementFreight())) {
            moneyTxt3.setText(mInfo.getSupplementFreight() + "元");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pay_txt:
                // With no bound card this only shows a toast. Otherwise it opens
                // TransferInActivity for a result, passing extra "id" = 1.
                if (mAccountInfo != null) {
                    userBankSize = mAccountInfo.getUserBankSize();
                    if (userBankSize == 0) {
                        ToastUtil.showShort("还没有绑定银行卡,请在钱包中进行绑定");
                    } else {
                        Intent service = new Intent(this, TransferInActivity.class);
                        service.putExtra("id", 1);
                        this.startActivityForResult(service, transferIn);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
            case R.id.delete_icon:
                // Clearing the field fires afterTextChanged, which disables submit and hides this
                // icon.
                moneyEdit.setText("");
                break;
            case R.id.clear_img:
                moneyEdit.setText("");
                moneyEdit.setHint("请输入金额");
                break;
            case R.id.submit_txt:
                // Submit does not pay yet. It snapshots the amount and requests a code with flag
                // 0.
                moneyString = moneyEdit.getText().toString().trim();
                getPayCode(0);
                break;
        }
    }

    /**
     * Flag 0 is the first request: on success it starts the countdown and opens a new code dialog.
     * Flag 1 comes from the dialog's resend button and only restarts the countdown on the existing
     * dialog.
     */
    private void getPayCode(final int flag) {
        if (!BaseApplication.getInstance().isNetworkAvailable(SourcePayCostActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();

        // The code is requested for the logged-in username, and the dialog formats that same
        // username through CommonUtil.getPhone as the place the code was sent.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/freight/" + LoginManager.getUserInfo().getUsername() + "/verCode";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(SourcePayCostActivity.this) {

            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);

                if (code == 200) {
                    if (flag == 0) {
                        timeCount.start();
                        showPhoneCodeDialog();
                    } else if (flag == 1) {
                        timeCount.start();
                    }
                }

            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
                if (!TextUtils.isEmpty(data)) {
                    // Only a 400 with a body shows the server's message. Other failures get only
                    // the handling done by the superclass.
                    if (code == 400) {
                        Gson gson = new Gson();
                        BaseResult mResult = gson.fromJson(data, BaseResult.class);
                        ToastUtil.showShort(mResult.getMessage());
                    }
                }
            }
        });
    }

    private void showPhoneCodeDialog() {
        // A new dialog is built on each first request and replaces the one TimeCount writes to.
        // Touching outside it does not close it.
        phoneCodeDialog = new CommonAlertDialog(this, 19);
        phoneCodeDialog.setOnCancelClickListener(this);
        phoneCodeDialog.setOnGetCodeClickListener(this);
        phoneCodeDialog.setOnConfirmParmerClickListener(this, "");
        phoneCodeDialog.setCodeContent("\u00a5" + CommonUtil.formatMoney(String.valueOf(moneyString)), "验证码已发送至" + CommonUtil.getPhone(LoginManager.getUserInfo().getUsername()), 4);
        phoneCodeDialog.show();
        phoneCodeDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Android's CountDownTimer delivers ticks through a handler after start returns. So the first
     * tick on the flag-0 path arrives after showPhoneCodeDialog has assigned phoneCodeDialog.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division, so 59400 ms left shows as "59s后重新获取".
            phoneCodeDialog.setCodeTxt(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // Once the minute is up the label offers a resend, which reaches getPayCode(1) through
            // onGetClick.
            phoneCodeDialog.setCodeTxt("重新获取验证码");
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer write to the dialog after the screen is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        int color = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field shows the hint at 14sp in the normal face, and a typed amount shows at
        // 30sp in bold.
        if (s.length() == 0) {
            hint = true;
            moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置hint字体大小
            moneyEdit.setTypeface(Typeface.DEFAULT);
        } else {
            hint = false;
            moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);//设置输入内容text大小
            moneyEdit.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            // Example with a balance of 100: "80" enables submit, while "120" or "0" disables it.
            if (mAccountInfo != null && Double.parseDouble(s.toString()) > 0 && Double.parseDouble(s.toString()) <= mAccountInfo.getAvailableBalance()) {
                submitTxt.setEnabled(true);
                submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
            } else {
                submitTxt.setEnabled(false);
                submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            }
            clearImg.setVisibility(View.VISIBLE);
        } else {
            submitTxt.setEnabled(false);
            submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            clearImg.setVisibility(View.GONE);

        }
        // Past seven characters, such as "12345.67", the field gives up focus and can't regain it
        // by touch. The clear icon, visible at that point, empties the field, and the else branch
        // then restores focus.
        if (s.toString().length() > 7) {
            moneyEdit.setCursorVisible(false);//失去光标
            moneyEdit.setFocusableInTouchMode(false);//不能获得光标
            moneyEdit.clearFocus();
        } else {
            moneyEdit.setCursorVisible(true);
            moneyEdit.setFocusableInTouchMode(true);
            moneyEdit.requestFocus();
        }

    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String codeTxt) {
        // Hands the code typed in the dialog to doSubmitData. The dialog stays open while the
        // request runs.
        doSubmitData(codeTxt);
    }

    @Override
    public void onGetClick(CommonAlertDialog dialog) {
        getPayCode(1);
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        // Only closes the dialog. The countdown keeps running until it finishes or the screen is
        // destroyed.
        dialog.dismiss();
    }


    /**
     * The loading dialog is shown before the network check; the success, failure and network-error
     * callbacks all cancel it.
     */
    private void doSubmitData(String phoneCode) {
        LoadingDialog.showDialogForLoading(SourcePayCostActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(SourcePayCostActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();

        // Broker id and username come from the login. The amount is the snapshot taken on submit,
        // and the code is the one typed in the dialog.
        params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("supplementFreight", moneyString);
        params.addFormDataPart("userName", LoginManager.getUserInfo().getUsername());
        params.addFormDataPart("verCode", phoneCode);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));


        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/broker/supplementFreight", params, new MyBaseHttpRequestCallback<BaseResult>(SourcePayCostActivity.this) {
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    ToastUtil.showShort("补交成功");
                    // On success every activity tracked by AppManager is finished, and then this
                    // one is finished as well.
                    AppManager.getAppManager().finishAllActivity();
                    SourcePayCostActivity.this.finish();
                }
            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(data)) {
                    // As in getPayCode, only a 400 with a body shows the server's message. Any
                    // other failure just closes the loading dialog after the superclass handling.
                    if (code == 400) {
                        Gson gson = new Gson();
                        BaseResult mResult = gson.fromJson(data, BaseResult.class);
                        ToastUtil.showShort(mResult.getMessage());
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


}
