/*
 * Loads the signed-in user's available balance and first bound bank card, lets the user enter a
 * transfer-in amount, and submits it after SMS verification. getWalletData fills mInfo and,
 * through setData, the limit maxMoney and bindMobile. afterTextChanged enables submit only for
 * amounts from 10 to maxMoney. Submit stores editMoney and calls getPayCode(0), which on success
 * starts the 60-second TimeCount and opens the code dialog. Confirming that dialog runs
 * doSaveInfo, which on success opens TransferInResultActivity with the returned state.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dorrinex.newtrunk.bean.AccountDataInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.SaveAccountInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.MoneyTextWatcher;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CircleImageView;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.UUID;

/**
 * 转入到账户
 */

public class TransferInActivity extends BaseActivity implements TextWatcher, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener, CommonAlertDialog.OnGetCodeClickListener {

    private TextView ableTxt;
    private TextView bankNameTxt;
    private TextView bankNumTxt;
    private TextView tipsTxt;
    private EditText moneyEdit;
    private CircleImageView mBankImg;
    private ImageView deleteIcon;
    private TextView submitTxt;
    private LinearLayout btnLayout;

    /**
     * Counts down the 60 seconds before a new code may be requested, writing its text into
     * phoneCodeDialog.
     */
    private TimeCount timeCount;

    /**
     * commonDialog is set only when the code dialog's confirm is clicked, so doSaveInfo's success
     * path can dismiss it.
     */
    private CommonAlertDialog commonDialog, phoneCodeDialog;
    private AccountDataInfo mInfo;
    /**
     * Stays 0 until setData reads the card's single-transfer limit, so any amount typed before
     * that fails the upper check and submit stays disabled.
     */
    private double maxMoney = 0;
    private String bindMobile = "";
    /**
     * Parsed from the input at submit and reused for the code dialog's label, the save request and
     * the result screen.
     */
    private double editMoney = 0;
    /**
     * Created once per activity in initView and sent unchanged with every save request from this
     * screen.
     */
    private String uuid = "";

    /**
     * Adds the int under the key "id" and fades between screens.
     */
    public static void startAction(Activity activity, int id) {
        Intent intent = new Intent(activity, TransferInActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_in_layout);
        // Registers the screen in both of AppManager's lists.
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("转入到账户");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setText("转入记录");
        // A random UUID with the dashes removed and lower-cased, giving 32 hex characters.
        uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        titleRightText.setVisibility(View.VISIBLE);
        mBankImg = (CircleImageView) findViewById(R.id.bank_img);
        bankNumTxt = (TextView) findViewById(R.id.bank_num_txt);
        bankNameTxt = (TextView) findViewById(R.id.bank_name_txt);
        ableTxt = (TextView) findViewById(R.id.able_txt);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        titleRightLayout.setOnClickListener(this);
        submitTxt = (TextView) findViewById(R.id.submit_txt);
        tipsTxt = (TextView) findViewById(R.id.tips_txt);
        tipsTxt.setText(Html.fromHtml("<u>转入说明</u>"));
        moneyEdit.addTextChangedListener(this);
        // The input filter limits what can be typed, while the TextWatcher registered above checks
        // the resulting amount.
        moneyEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});
        tipsTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        btnLayout.setOnClickListener(this);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);
        // 60 000 ms in total with a tick each 1 000 ms, so onTick fires about once per second.
        timeCount = new TimeCount(60 * 1000, 1000);
        getWalletData();
    }

    private void getWalletData() {
        // The loading dialog is shown before the network check, so that check must cancel it
        // before returning.
        LoadingDialog.showDialogForLoading(TransferInActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // The token comes from shared preferences; if none is stored, the header is just "Bearer
        // ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/in", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String json) {
                super.onLogicSuccess(code, json);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 fills mInfo from the whole response body; other codes leave the
                // screen unfilled.
                if (code == 200) {
                    Gson gson = new Gson();
                    mInfo = gson.fromJson(json, AccountDataInfo.class);
                    if (null != mInfo) {
                        setData();
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String json) {
                super.onLogicFailure(errorCode, json);
                LoadingDialog.cancelDialogForLoading();
                // A message is shown only when the failure body is non-empty, parses, and has a
                // non-empty message.
                if (!TextUtils.isEmpty(json)) {
                    BaseResult result = new Gson().fromJson(json, BaseResult.class);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.showShort(result.getMessage());
                        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_layout:
                // The button row opens CommonMutualWbActivity with 5010.
                CommonMutualWbActivity.startAction(this, 5010);
                break;
            case R.id.delete_icon:
                // Clearing the text runs afterTextChanged's empty branch, which disables submit
                // and hides this icon.
                moneyEdit.setText("");
                moneyEdit.setHint("请输入金额(10元起)");
                break;
            case R.id.submit_txt:
                // Submit is enabled only while afterTextChanged found an amount from 10 to
                // maxMoney, so the trimmed text is expected to parse here.
                editMoney = Double.parseDouble(moneyEdit.getText().toString().trim());
                // Mode 0 means the code dialog is opened once the SMS request succeeds.
                getPayCode(0);
                break;
            case R.id.tips_txt:
                // Dialog type 20 shows the transfer-in notes and only needs the cancel listener to
                // close.
                CommonAlertDialog comDialog = new CommonAlertDialog(this, 20);
                comDialog.setOnCancelClickListener(this);
                comDialog.setTranfsferContent("转入说明", "1.通过APP端绑定的银行储蓄卡转入金额到用户本人的账户可用余额； ", "2.通过APP转入金额需大于最低限额10元，小于或等于银行最高限额 （以各银行的实际限额为准）。大额转入请使用好司机管理平台电脑端进行操作； ", "3.转入手续费 0元，转入时间以各银行的到账时间为准，预计到账时间在2小时内； ");
                comDialog.show();
                break;
            case R.id.title_right_linearlayout:
                TransferRecodeActivity.startAction(this, 0);
                break;
        }
    }

    private void setData() {
        // Fills the balance label; the card fields below come only from the first entry of the
        // list.
        if (!TextUtils.isEmpty(mInfo.getAmount())) {
            ableTxt.setText("可用余额" + mInfo.getAmount() + "元");
        }

        if (null != mInfo && null != mInfo.getList() && mInfo.getList().size() > 0) {
            if (!TextUtils.isEmpty(mInfo.getList().get(0).getAbbreviation())) {
                GlideHelper.getInstance().bankDisplay(this, mInfo.getList().get(0).getAbbreviation(), mBankImg);
            }
            if (!TextUtils.isEmpty(mInfo.getList().get(0).getName()) && !TextUtils.isEmpty(mInfo.getList().get(0).getBankNumber())) {
                String bankNumberString = mInfo.getList().get(0).getBankNumber();
                // Shows the last four characters of the card number, e.g. "1234567890" gives
                // "(尾号7890)".
                bankNameTxt.setText(mInfo.getList().get(0).getName() + "  (尾号" + bankNumberString.substring(bankNumberString.length() - 4) + ")");
            }
            if (!TextUtils.isEmpty(mInfo.getList().get(0).getOnce())) {
                bankNumTxt.setText("该卡本次最多可转入" + mInfo.getList().get(0).getOnce() + "元");
                // The "once" string becomes the upper bound used by afterTextChanged; e.g. "5000"
                // lets 10 to 5000 through.
                maxMoney = Double.parseDouble(mInfo.getList().get(0).getOnce());
            }
            if (!TextUtils.isEmpty(mInfo.getList().get(0).getBindMobile())) {
                // Kept for the mobile form field of both the code request and the save request,
                // and for the masked number in the code dialog.
                bindMobile = mInfo.getList().get(0).getBindMobile();
            }
        }
    }

    @Override
    public void finish(View v) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value, not a layout id: common_ffffff on API 23 and above,
        // common_374755 below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick writes to the code dialog after the screen is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            // Worked cases with maxMoney 5000: "9.5" is below 10 and disables submit; "100"
            // enables it; "6000" is above the limit and disables it.
            if (Double.parseDouble(s.toString()) < 10 || Double.parseDouble(s.toString()) > maxMoney) {
                submitTxt.setEnabled(false);
                submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            } else {
                submitTxt.setEnabled(true);
                submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
            }
            // The clear icon shows for any non-empty text, valid or not.
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            submitTxt.setEnabled(false);
            submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            deleteIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String str) {
        // Keeps the confirming dialog so the save success path can close it.
        commonDialog = dialog;
        // The text entered in the code dialog is sent as the "msg" field.
        doSaveInfo(str);
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onGetClick(CommonAlertDialog dialog) {
        // Mode 1 only restarts the countdown, because the dialog is already open.
        getPayCode(1);
    }

    private void doSaveInfo(String code) {
        LoadingDialog.showDialogForLoading(TransferInActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", bindMobile);
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // Sends the amount parsed at submit, not the current text of the field.
        params.addFormDataPart("money", editMoney);
        params.addFormDataPart("msg", code);
        params.addFormDataPart("uuid", uuid);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/in/save", params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String json) {
                super.onLogicSuccess(code, json);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    Gson gson = new Gson();
                    SaveAccountInfo info = gson.fromJson(json, SaveAccountInfo.class);
                    if (null != info) {
                        // The state string picks the result layout, and the amount is passed as
                        // String.valueOf(editMoney), e.g. 100.0 gives "100.0". The code dialog is
                        // dismissed after the result screen starts.
                        TransferInResultActivity.startAction(TransferInActivity.this, info.getState(), String.valueOf(editMoney));
                        commonDialog.dismiss();
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String json) {
                super.onLogicFailure(errorCode, json);
                if (!TextUtils.isEmpty(json)) {
                    // Only a 400 failure with a body shows the server's message; the loading
                    // dialog is cancelled in every failure case.
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult results = gson.fromJson(json, BaseResult.class);
                        ToastUtil.showShort(results.getMessage());
                    }
                }
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    private void getPayCode(int i) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", bindMobile);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/in/msg", params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String json) {
                super.onLogicSuccess(code, json);
                if (code == 200) {
                    // With mode 0 the timer starts before the dialog is created; the dialog is
                    // built here, about a second before the first tick writes to it.
                    if (i == 0) {
                        timeCount.start();
                        showPhoneCodeDialog();
                    } else if (i == 1) {
                        timeCount.start();
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String json) {
                super.onLogicFailure(errorCode, json);
                if (!TextUtils.isEmpty(json)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult results = gson.fromJson(json, BaseResult.class);
                        ToastUtil.showShort(results.getMessage());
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

    private void showPhoneCodeDialog() {
        // Dialog type 19 is the SMS code entry, wired to this screen's cancel, resend and confirm
        // callbacks.
        phoneCodeDialog = new CommonAlertDialog(this, 19);
        phoneCodeDialog.setOnCancelClickListener(this);
        phoneCodeDialog.setOnGetCodeClickListener(this);
        phoneCodeDialog.setOnConfirmParmerClickListener(this, "");
        // Shows the formatted amount and the bound mobile number as shaped by CommonUtil.getPhone.
        phoneCodeDialog.setCodeContent("¥" + CommonUtil.formatMoney(String.valueOf(editMoney)), "验证码已发送至" + CommonUtil.getPhone(bindMobile), 1);
        phoneCodeDialog.show();
        // Disables closing by an outside touch, so the dialog closes only through its own buttons
        // or a successful save.
        phoneCodeDialog.setCanceledOnTouchOutside(false);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            phoneCodeDialog.setCodeTxt("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down, e.g. 59000 ms gives "59s后重新获取".
            phoneCodeDialog.setCodeTxt((millisUntilFinished / 1000) + "s后重新获取");
        }
    }
}
