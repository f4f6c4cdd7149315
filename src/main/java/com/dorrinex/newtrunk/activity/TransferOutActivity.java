/*
 * Runs the withdraw-to-bank-card screen: on creation it requests the minimum amount and the wallet
 * data (balance plus first bound card) in parallel, then validates the typed amount live against
 * both. Submitting first asks the server to send an SMS code to the card's bound mobile and opens
 * a code dialog whose resend link is driven by a 60-second countdown. Confirming the code posts
 * the withdrawal and, on success, opens TransferOutResultActivity with the amount. The fields
 * isWithdrawal, miniNum, maxMoney, bindMobile and editMoney carry state between these asynchronous
 * steps, and isClick keeps a second save from starting while one is in flight.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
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
import com.dorrinex.newtrunk.bean.JumpBean;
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
 * 转出
 */
public class TransferOutActivity extends BaseActivity implements TextWatcher,
        CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener,
        CommonAlertDialog.OnGetCodeClickListener {

    private CircleImageView mBankImg; //银行图标
    private ImageView deleteIcon; //删除按钮
    private TextView bankNumTxt; //银行卡号
    private TextView ableTxt; //可用余额
    private EditText moneyEdit; //提现金额
    private TextView allTxt; //全部提现
    private TextView submitTxt; //提交
    /**
     * The dialog passed to onConfirmClick, kept so the save success path can dismiss it after the
     * request returns.
     */
    private CommonAlertDialog commonDialog;
    /**
     * The SMS-code dialog built in showPhoneCodeDialog; TimeCount writes its countdown text into
     * this instance.
     */
    private CommonAlertDialog phoneCodeDialog;
    private TextView tipsTxt; //提款说明
    private LinearLayout tipsLayout; //提现提示
    /**
     * Created once in initView with a 60 s span and 1 s ticks, then restarted on each code send
     * and cancelled in onDestroy.
     */
    private TimeCount timeCount;// 验证码

    /**
     * Last wallet response; setData reads the balance and the first bank entry from it.
     */
    private AccountDataInfo mInfo;
    /**
     * Mobile number taken from the first bank entry; sent both when requesting the SMS code and
     * with the save request.
     */
    private String bindMobile = "";
    /**
     * Available balance as text, "0" until the wallet response arrives; afterTextChanged parses it
     * as the upper bound and the all-amount button copies it into the input.
     */
    private String maxMoney = "0";
    /**
     * Amount parsed from the input at submit or all-amount time; shown in the code dialog and sent
     * as money in the save request.
     */
    private double editMoney = 0d;
    /**
     * True while no save request is pending; doSaveInfo clears it and every outcome (success,
     * failure, network error, no network) sets it back.
     */
    private Boolean isClick = true; //判断按钮是否点击
    /**
     * 32-character lowercase hex string made once per screen in initView and sent with every save
     * request, so repeated confirms from this screen carry the same value.
     */
    private String uuid = "";
    /**
     * Set only when the minimum-amount request succeeds; submit refuses to proceed while it is
     * false.
     */
    private Boolean isWithdrawal = false; //判断最小额度接口是否请求成功
    /**
     * Lower bound for the amount, 0 until setMoneyData parses the server value.
     */
    private double miniNum = 0d; //提现最小金额

    /**
     * Opens this screen with the given id under the "id" extra and a fade transition.
     */
    public static void startAction(Activity activity, int id) {
        Intent intent = new Intent(activity, TransferOutActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        // 开启动画效果
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_out_layout);
        //添加Activity到堆栈
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("转出");
        // For example a UUID like 123e4567-e89b-... becomes 123e4567e89b... with dashes removed,
        // giving the 32-character value.
        uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setText("转出记录");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);

        mBankImg = (CircleImageView) findViewById(R.id.bank_img);
        bankNumTxt = (TextView) findViewById(R.id.bank_num_txt);
        ableTxt = (TextView) findViewById(R.id.able_txt);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        // Number keyboard with the decimal flag, so digits and a point can be typed; the input
        // filter and onTextChanged further restrict the point.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        allTxt = (TextView) findViewById(R.id.all_txt);
        submitTxt = (TextView) findViewById(R.id.submit_txt);
        tipsTxt = (TextView) findViewById(R.id.tips_txt);
        tipsTxt.setText(Html.fromHtml("<u>" + "转出说明" + "</u>"));
        moneyEdit.addTextChangedListener(this);
        tipsTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        allTxt.setOnClickListener(this);
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        //输入框小数控制
        moneyEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});
        // 60000 ms total with 1000 ms steps gives onTick calls counting down from about 59 s
        // before onFinish.
        timeCount = new TimeCount(60000L, 1000L);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);
        //最小提现金额
        getMiniMoneyData();
        getWalletData();
    }

    // 最小提现金额
    private void getMiniMoneyData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            //没有网络
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        //添加头部
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/cash/minimum", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int statusCode, String content) {
                super.onLogicSuccess(statusCode, content);
                LoadingDialog.cancelDialogForLoading();
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    JumpBean result = gson.fromJson(content, JumpBean.class);
                    if (null != result) {
                        setMoneyData(result.getValue());
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String content) {
                super.onLogicFailure(statusCode, content);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    BaseResult result = gson.fromJson(content, BaseResult.class);
                    if (null != result) {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.showShort(result.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the minimum as loaded, shows it in the input hint exactly as the server sent it, and
     * stores the parsed number as the lower bound.
     */
    private void setMoneyData(String data) {
        isWithdrawal = true;
        moneyEdit.setHint("请输入金额(" + data + "元起)");
        miniNum = Double.parseDouble(data);
    }

    // 获取数据
    private void getWalletData() {

        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            //没有网络
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        //添加头部
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/out", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int statusCode, String content) {
                super.onLogicSuccess(statusCode, content);
                LoadingDialog.cancelDialogForLoading();
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    mInfo = gson.fromJson(content, AccountDataInfo.class);
                    if (null != mInfo) {
                        setData();
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String content) {
                super.onLogicFailure(statusCode, content);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    BaseResult result = gson.fromJson(content, BaseResult.class);
                    if (null != result) {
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

    /**
     * Copies the balance into the label and maxMoney, and from the first bank entry only, loads
     * the bank icon, shows the card name with its last four digits and stores the bound mobile.
     */
    private void setData() {
        if (!TextUtils.isEmpty(mInfo.getAmount())) {
            ableTxt.setText("可用余额" + mInfo.getAmount() + "元");
            maxMoney = mInfo.getAmount();
        }
        if (null != mInfo) {
            if (null != mInfo.getList() && mInfo.getList().size() > 0) {
                if (!TextUtils.isEmpty(mInfo.getList().get(0).getAbbreviation())) {
                    GlideHelper.getInstance().bankDisplay(TransferOutActivity.this, mInfo.getList()
                            .get(0).getAbbreviation(), mBankImg);
                }
                if (!TextUtils.isEmpty(mInfo.getList().get(0).getName()) &&
                        !TextUtils.isEmpty(mInfo.getList().get(0).getBankNumber())) {
                    String bankCode = mInfo.getList().get(0).getBankNumber();
                    // The last four characters of the card number are shown, e.g.
                    // "6222000012345678" gives "(尾号5678)".
                    bankNumTxt.setText(mInfo.getList().get(0).getName() + "  (尾号" + bankCode.substring(bankCode.length() - 4) + ")");
                }
                if (!TextUtils.isEmpty(mInfo.getList().get(0).getBindMobile())) {
                    bindMobile = mInfo.getList().get(0).getBindMobile();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_linearlayout:
                TransferRecodeActivity.startAction(this, 1);
                break;
            case R.id.all_txt: //全部
                // Only a non-empty balance without a minus sign is copied; setText fires
                // afterTextChanged, which then enables or disables the submit button for the new
                // value.
                if (!TextUtils.isEmpty(maxMoney) && !maxMoney.contains("-")) {
                    moneyEdit.setText(maxMoney);
                    moneyEdit.setSelection(maxMoney.length());
                    editMoney = Double.parseDouble(moneyEdit.getText().toString().trim());
                }
                break;
            case R.id.delete_icon: //删除
                moneyEdit.setText("");
                // miniNum is a double here, so a server minimum of "100" now shows as "100.0元起",
                // unlike the hint set in setMoneyData.
                moneyEdit.setHint("请输入金额(" + miniNum + "元起)");
                break;
            case R.id.submit_txt: //转出
                // The button can only be enabled through afterTextChanged, but the minimum must
                // also have loaded, otherwise the range check used 0 as the lower bound.
                if (!isWithdrawal) {
                    ToastUtil.showShort("提现最低额度初始化失败");
                    return;
                }
                editMoney = Double.parseDouble(moneyEdit.getText().toString().trim());
                // Code 0 means first send: on success the countdown starts and the SMS-code dialog
                // opens.
                getPayCode(0);
                break;
            case R.id.tips_txt:
                // Dialog type 20 with this activity as cancel listener, showing the fixed
                // explanatory text.
                CommonAlertDialog dailog = new CommonAlertDialog(TransferOutActivity.this, 20);
                dailog.setOnCancelClickListener(TransferOutActivity.this);
                dailog.setTranfsferContent("转出说明", "1.账户中的可用余额可以用于转出到用户本人银行卡，转出金额不能低于100元，不能大于账户可用余额；",
                        "2.转出操作不收取服务费，示例物流将为您承担相关服务费用； ",
                        "3.预计到账时间为24个小时内，具体时间以银行的到账时间为准； ");
                dailog.show();
                break;
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks no longer write into the code dialog once the screen is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //验证小数点
        if (moneyEdit.getText().toString().length() == 1 && ".".equals(moneyEdit.getText().toString())) {
            moneyEdit.setText("");
        }

        if (charSequence.toString().indexOf(".") >= 0) {
            // 不允许输入第二个小数点
            if (moneyEdit.getText().toString().indexOf(".", moneyEdit.getText().toString().indexOf(".") + 1) > 0) {
                moneyEdit.setText(moneyEdit.getText().toString().substring(0, moneyEdit.getText().toString().length() - 1));
                moneyEdit.setSelection(moneyEdit.getText().toString().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (CommonUtil.isOnlyPointNumber(s) && s.length() > 0) {
            if (Double.parseDouble(s) >= miniNum && Double.parseDouble(s) <= Double.parseDouble(maxMoney)) {
                tipsLayout.setVisibility(View.GONE);
                submitTxt.setEnabled(true);
                submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
            } else if (Double.parseDouble(s) > Double.parseDouble(maxMoney)) {
                tipsLayout.setVisibility(View.VISIBLE);
                submitTxt.setEnabled(false);
                submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            } else {
                tipsLayout.setVisibility(View.GONE);
                submitTxt.setEnabled(false);
                submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            }
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
            submitTxt.setEnabled(false);
            submitTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
            deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the typed code when the dialog is confirmed; a confirm while isClick is false (a
     * save already pending) is ignored.
     */
    @Override
    public void onConfirmClick(CommonAlertDialog commonDialog, String phoneCode) {
        this.commonDialog = commonDialog;
        if (isClick) {
            doSaveInfo(phoneCode);
        }
    }

    @Override
    public void onCancelClick(CommonAlertDialog commonDialog) {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    // 重新获取验证码
    @Override
    public void onGetClick(CommonAlertDialog commonDialog) {
        getPayCode(1);
    }

    //获取验证码
    private void getPayCode(int code) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            //没有网络
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", bindMobile);
        //添加头部
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/out/msg", params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String content) {
                super.onLogicSuccess(statusCode, content);
                if (statusCode == 200) {
                    if (code == 0) {
                        timeCount.start();
                        showPhoneCodeDialog();
                    } else if (code == 1) {
                        timeCount.start();
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String content) {
                super.onLogicFailure(statusCode, content);
                if (!TextUtils.isEmpty(content)) {
                    if (statusCode == 400) {
                        Gson gson = new Gson();
                        BaseResult result = gson.fromJson(content, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }
        });
    }

    //保存信息
    private void doSaveInfo(String captcha) {
        LoadingDialog.showDialogForLoading(this, "", false);
        isClick = false;
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            isClick = true;
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", bindMobile);
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("money", editMoney);
        params.addFormDataPart("msg", captcha);
        params.addFormDataPart("uuid", uuid);
        //添加头部
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/amount/out/save", params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String content) {
                super.onLogicSuccess(statusCode, content);
                LoadingDialog.cancelDialogForLoading();
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    SaveAccountInfo result = gson.fromJson(content, SaveAccountInfo.class);
                    if (null != result) {
                        // String.valueOf on the double passes e.g. 200.0 as "200.0", which the
                        // result screen formats for display.
                        TransferOutResultActivity.startAction(TransferOutActivity.this, String.valueOf(editMoney));
                        // The dialog is dismissed only after a parsed 200 response; on failure it
                        // stays open so the code can be retyped or resent.
                        commonDialog.dismiss();
                    }
                }
                isClick = true;
            }

            @Override
            public void onLogicFailure(int statusCode, String content) {
                super.onLogicFailure(statusCode, content);
                if (!TextUtils.isEmpty(content)) {
                    if (statusCode == 400) {
                        Gson gson = new Gson();
                        BaseResult result = gson.fromJson(content, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
                LoadingDialog.cancelDialogForLoading();
                isClick = true;
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                isClick = true;
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    // 验证码
    private void showPhoneCodeDialog() {
        phoneCodeDialog = new CommonAlertDialog(TransferOutActivity.this, 19);
        phoneCodeDialog.setOnCancelClickListener(TransferOutActivity.this);
        phoneCodeDialog.setOnGetCodeClickListener(TransferOutActivity.this);
        phoneCodeDialog.setOnConfirmParmerClickListener(TransferOutActivity.this, "");
        phoneCodeDialog.setCodeContent("¥" + CommonUtil.formatMoney(String.valueOf(editMoney)), "验证码已发送至" + CommonUtil.getPhone(bindMobile), 0);
        phoneCodeDialog.show();
        phoneCodeDialog.setCanceledOnTouchOutside(false);
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            phoneCodeDialog.setCodeTxt("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds remain, e.g. 42900 ms shows "42s后重新获取".
            phoneCodeDialog.setCodeTxt(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
