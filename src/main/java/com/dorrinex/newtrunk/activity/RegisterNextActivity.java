/*
 * Registers a new account with a phone number and an SMS verification code. Tapping the get-code
 * text checks the phone and asks RegisterViewModel for a code. The code observer then either
 * starts a 60-second resend countdown or marks the number as already registered. Tapping register
 * checks the phone, the code, the agreement checkbox and that flag in turn, then calls
 * RegisterViewModel.doRegister, and the register observer opens MainActivity on success. A shared
 * text watcher keeps the register button disabled until both fields look complete, and onDestroy
 * cancels the countdown.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mibetor.common.util.MobileUtil;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.LicenseUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.RegisterViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * Registered with ARouter under this path, so it can be opened by path string rather than by
 * class.
 */
@Route(path = "/register/RegisterNextActivity")
public class RegisterNextActivity extends BaseActivity implements TextWatcher {

    private TextView            registerText;
    private TextView            codeText;
    private TextView            proText;
    private CheckBox            agreeIcon;
    /**
     * Mirrors the agreement checkbox; register is refused while it is false.
     */
    private boolean             isAgree       = false;
    /**
     * Taken from the intent's "flag" extra in initView, defaulting to 1.
     */
    private int                 flag          = 1;
    private EditText            phoneEdit;
    private EditText            codeEdit;
    private TimeCount           timeCount;
    private String              phoneString   = "";
    private String              codeString    = "";
    private final String        inviteCode    = "";
    /**
     * Set to true by a 201 reply to the code request and back to false by a 200 reply; while true,
     * the register tap only shows a toast.
     */
    private boolean             isRegister    = false;
    private RegisterViewModel   registerViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code_layout);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
        // initViewModel runs after initView because the code observer calls timeCount.start(), and
        // initView is what creates timeCount.
        initViewModel();
    }

    private void initViewModel() {
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        // getCodeData showed the loading dialog, so every reply cancels it first. On 200 the
        // countdown starts and isRegister is cleared, on 201 the number is flagged as registered,
        // and any other code shows the server message.
        registerViewModel.getCodeLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            int code = data.code;
            if (code == 200) {
                toast("发送成功");
                timeCount.start();
                isRegister = false;
            } else if (code == 201) {
                toast(getResources().getString(R.string.registerd));
                isRegister = true;
            } else {
                toast(data.message);
            }
        });
        // A 200 reply moves on to MainActivity; otherwise the server message is shown and the user
        // stays on this screen.
        registerViewModel.getRegisterLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                MainActivity.startActivity(RegisterNextActivity.this, true);
            } else {
                toast(data.message);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("注册");
        flag = getIntent().getIntExtra("flag", 1);
        codeText = findViewById(R.id.getcode_text);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.code_edit);
        agreeIcon = findViewById(R.id.agree_icon);
        proText = findViewById(R.id.login_pro_text);
        registerText = findViewById(R.id.register_text);
        codeText.setOnClickListener(this);
        proText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        // A 60,000 ms countdown with 1,000 ms ticks, which gives 60 one-second steps on the
        // get-code text.
        timeCount = new TimeCount(60000, 1000);
        // The lambda parameter shadows the field, so this.isAgree is needed to write the field.
        agreeIcon.setOnCheckedChangeListener((buttonView, isAgree) -> this.isAgree = isAgree);
        findViewById(R.id.tv_privacy_license).setOnClickListener(
                view -> CommonWebActivity.startAction(RegisterNextActivity.this, "用户隐私协议",
                        LicenseUtil.getPrivacyLicenseUrl(SingletonUrl.getInstance().getBaseUrl())));
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Despite its name, this returns a color int: common_ffffff from API 23 (M) up, common_374755
     * below.
     */
    @Override
    protected int getLayoutId() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(R.color.common_ffffff)
                : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.getcode_text:
            // The trimmed phone is stored in phoneString because getCodeData reads the field
            // rather than taking a parameter.
            phoneString = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneString)) {
                toast("请输入手机号");
            } else if (!MobileUtil.isMobile(phoneString)) {
                toast("请输入正确的手机号码");
            } else {
                getCodeData();
            }
            break;
        case R.id.login_pro_text:
            CommonWebActivity.startAction(RegisterNextActivity.this, "用户协议",
                    LicenseUtil.getLicenseUrl(SingletonUrl.getInstance().getBaseUrl()));
            break;
        case R.id.register_text:
            // Checks run in order and the first failure only shows a toast. For example, a valid
            // phone and code "1234" with the box unchecked stops at the agreement check and sends
            // no request.
            codeString = codeEdit.getText().toString().trim();
            phoneString = phoneEdit.getText().toString().trim();
            if (!MobileUtil.isMobile(phoneString)) {
                toast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(codeString)) {
                toast("验证码不能为空");
            } else if (!isAgree) {
                toast("请先同意协议");
            } else if (isRegister) {
                toast("该账号已注册，请核对！");
            } else {
                doRegister();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * Drives the get-code text for the countdown started after a 200 code reply.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeText.setText("重新获取验证码");
            codeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text stays unclickable on every tick, so a new code cannot be requested until
            // onFinish restores it.
            codeText.setClickable(false);
            // Whole seconds are taken by integer division: 45300 ms left shows "45s后重新获取".
            codeText.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }

    /**
     * 获取验证码数据
     */
    private void getCodeData() {
        // The loading dialog is shown before the network check, so the offline path must cancel it
        // itself; otherwise the code observer cancels it.
        LoadingDialog.showDialogForLoading(RegisterNextActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(RegisterNextActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        registerViewModel.getCodeData(phoneString);
    }

    /**
     * 注册
     */
    private void doRegister() {
        // Same pattern as getCodeData: the offline path cancels the dialog, and the register
        // observer cancels it after a reply.
        LoadingDialog.showDialogForLoading(RegisterNextActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(RegisterNextActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        registerViewModel.doRegister(phoneString, codeString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both edit texts share this watcher, so a change to either one re-evaluates the button. A
     * 10-character phone disables it; an 11-character phone enables it only if the trimmed code is
     * non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                || phoneEdit.getText().toString().length() != 11) {
            registerText.setEnabled(false);
        } else {
            registerText.setEnabled(!TextUtils.isEmpty(codeEdit.getText().toString().trim())
                    && codeEdit.getText().toString().trim().length() > 0);
        }
    }
}
