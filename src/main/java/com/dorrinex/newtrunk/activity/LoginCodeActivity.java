/*
 * Implements SMS-code login: the user enters a phone number, requests a code, then submits the
 * phone number and code to sign in. Clicks are checked locally, then passed to LoginViewModel. The
 * three LiveData observers set up in initViewModel drive what happens next: a code response starts
 * the resend countdown, and a successful login chains into a user-info request whose success opens
 * MainActivity. The server base URL lives in the baseurl field, SPHelper, LoginManager's user info
 * and SingletonUrl, and setBaseurl keeps all four in step, both at startup and when a ConfigEvent
 * arrives over EventBus. The EventBus registration and the countdown made in onCreate are both
 * released in onDestroy.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.util.MobileUtil;
import com.mibetor.common.util.SPHelper;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.ConfigEvent;
import com.dorrinex.newtrunk.bean.LoginBean;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.LicenseUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.LoginViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */
@Route(path = "/login/LoginCodeActivity")
public class LoginCodeActivity extends BaseActivity {

    private TextView tvRegister, tvLoginPwd;
    private EditText etPhone, etCode;
    private CheckBox cbAgree;
    private Button btLogin;
    private TextView codeText;
    /**
     * Created in onCreate, started only when a code request succeeds with status 0, and cancelled
     * in onDestroy.
     */
    private TimeCount time;
    private LoginBean mLoginBean;
    /**
     * Both strings are re-read from the input fields on each click, so they hold whatever was
     * entered at the last tap.
     */
    private String phoneString;
    private String codeString;
    /**
     * Follows the agreement checkbox; while false, the login button refuses to submit.
     */
    private boolean isAgree = false;
    private Button btNetConfig;
    /**
     * Stays null until setBaseurl first runs; after a ConfigEvent it holds the new address.
     */
    private String baseurl;

    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logincode_layout);
        //初始化状态栏
        StatusBarUtil.setStatusBarTextColor(LoginCodeActivity.this);
        //注册EventBus
        EventBus.getDefault().register(this);

        // Registering here lets finishAllActivity close this screen after a successful login.
        AppManager.getAppManager().addActivity(this);

        codeText = findViewById(R.id.getcode_text);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        cbAgree = findViewById(R.id.cb_agree);

        btLogin = findViewById(R.id.bt_login);
        // The activity is the shared click listener; onClick tells login, password-login and
        // register taps apart by view id.
        btLogin.setOnClickListener(LoginCodeActivity.this);
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAgree = isChecked;
        });

        //设置服务器地址，长按更换，RELEASE隐藏
        if (!Constant.isRelease) {
            // The long press on the logo is wired only when Constant.isRelease is false.
            findViewById(R.id.iv_logo).setOnLongClickListener(v -> {
                ARouter.getInstance().build("/config/ConfigActivity").navigation();
                return false;
            });
        }

        //获取动态密码
        codeText.setOnClickListener(view -> {
            // The phone checks match the ones in onClick, but requesting a code does not need the
            // code field to be filled.
            phoneString = etPhone.getText().toString();
            codeString = etCode.getText().toString();
            if (TextUtils.isEmpty(phoneString)) {
                toast("请输入手机号");
                return;
            }
            if (!MobileUtil.isMobile(phoneString)) {
                toast("请输入正确的手机号码");
                return;
            }
            getCodeData();
        });

        // The user agreement URL is built from the baseurl field, and the privacy URL from
        // SingletonUrl; setBaseurl sets both to the same value.
        findViewById(R.id.tv_license).setOnClickListener(v -> CommonWebActivity.startAction(LoginCodeActivity.this, "用户协议", LicenseUtil.getLicenseUrl(baseurl)));

        findViewById(R.id.tv_privacy_license).setOnClickListener(v -> CommonWebActivity.startAction(LoginCodeActivity.this, "用户隐私协议", LicenseUtil.getPrivacyLicenseUrl(SingletonUrl.getInstance().getBaseUrl())));

        tvRegister = findViewById(R.id.tv_register);
        tvLoginPwd = findViewById(R.id.tv_loginpwd);
        tvRegister.setOnClickListener(LoginCodeActivity.this);
        tvLoginPwd.setOnClickListener(LoginCodeActivity.this);

        // The countdown runs for 60000 ms and ticks every 1000 ms, so the label counts down
        // roughly once per second for a minute.
        time = new TimeCount(60000, 1000);

        btNetConfig = findViewById(R.id.bt_config);
        btNetConfig.setOnClickListener(view -> ARouter.getInstance().build("/config/ConfigActivity").navigation());

        initPhoneTxt();
        setBaseurl();

        // The observers are attached last, after all the views they update have been looked up.
        initViewModel();
    }

    //注册ViewModel
    private void initViewModel() {
        //获取验证码
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getCodeLiveData().observe(this, data -> {
            // Every request path shows the loading dialog first, so each response closes it
            // whatever the result.
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                // A 200 response with status 0 means the code was sent and the countdown starts;
                // status 1 shows the server's message; any other status does nothing.
                if (data.data.getStatus() == 0) {
                    time.start();
                    toast("已发送");
                } else if (data.data.getStatus() == 1) {
                    toast(data.data.getMessage());
                }
            } else {
                toast(data.message);
            }
        });
        //登录
        loginViewModel.getloginLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                // A successful login does not open the main screen yet; it first fetches the
                // user's data, and the user observer finishes the flow.
                getUserData();
            }else{
                toast(data.message);
            }
        });
        //获取用户信息
        loginViewModel.getUserLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                ToastUtil.showShort("登录成功");
                startActivity(new Intent(LoginCodeActivity.this, MainActivity.class));
                // Closes every activity tracked by AppManager, this one included, so Back from
                // MainActivity cannot return to the login screens.
                AppManager.getAppManager().finishAllActivity();
                finish();
            }else{
                toast(data.message);
            }
        });
    }

    /**
     * 获取登录手机号
     */
    private void initPhoneTxt() {
        // If no phone number was saved, the default "" leaves the field empty with the cursor at
        // 0.
        phoneString = SPHelper.get("phonenum", "");
        etPhone.setText(phoneString);
        etPhone.setSelection(phoneString.length());
    }

    private void setBaseurl() {
        // The saved or default address is read only while the field is null; after a ConfigEvent
        // has set the field, it is used as is.
        if (baseurl == null) {
            baseurl = SPHelper.get("baseurl", Constant.isRelease ? "https://api.freight.example" : "http://transfer.freight.example:8769");
        }

        MyUserInfo userInfo = LoginManager.getUserInfo();
        userInfo.setDomainName(baseurl);
        userInfo.setDomainNameTwo(baseurl);
        // Updates the stored user record if one exists, otherwise saves a new one carrying the
        // domain.
        if (LoginManager.isExists()) {
            LoginManager.modifyUserInfo(userInfo);
        } else {
            LoginManager.saveOrUpdate(userInfo);
        }

        SingletonUrl.getInstance().setBaseUrl(baseurl);
        SingletonUrl.getInstance().setBaseUrlTwo(baseurl);
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    private void doLogin() {
        // The dialog opens before the network check, so the offline branch must close it itself.
        LoadingDialog.showDialogForLoading(LoginCodeActivity.this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(LoginCodeActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        loginViewModel.doLogin(phoneString, codeString);
    }

    private void getUserData() {
        // No loading dialog is opened here, so when offline the method just shows a toast and
        // returns.
        if (!BaseApplication.getInstance().isNetworkAvailable(LoginCodeActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }

        loginViewModel.getUserData();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Checks run in order and only the first failure is shown: empty phone, bad format, empty
        // code, code shorter than 4 characters (for example "123"), then the agreement.
        switch (v.getId()) {
            case R.id.bt_login:
                phoneString = etPhone.getText().toString();
                codeString = etCode.getText().toString();
                if (TextUtils.isEmpty(phoneString)) {
                    toast("请输入手机号");
                } else if (!MobileUtil.isMobile(phoneString)) {
                    toast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(codeString)) {
                    toast("请输入验证码");
                } else if (codeString.length() < 4) {
                    toast("验证码太短");
                } else if (!isAgree) {
                    toast("请同意用户协议");
                } else {
                    doLogin();
                }
                break;
            case R.id.tv_loginpwd:
                // Switches to password login with a fade and closes this screen so the two login
                // screens do not stack.
                ARouter.getInstance().build("/login/LoginPwdActivity").navigation();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
            case R.id.tv_register:
                ARouter.getInstance().build("/register/RegisterNextActivity").navigation();
                break;
        }
    }

    @Override
    public void finish(View v) {

    }


    /**
     * 获取验证码数据
     */

    private void getCodeData() {
        // Same pattern as doLogin: show the dialog, then close it again if offline.
        LoadingDialog.showDialogForLoading(LoginCodeActivity.this, "", true);
        //判断是否联网
        if (!BaseApplication.getInstance().isNetworkAvailable(LoginCodeActivity.this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        loginViewModel.getCodeData(phoneString);
    }

    /**
     * An inner class so that its callbacks can update codeText directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            codeText.setText("重新获取验证码");
            codeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is turned off on every tick, and only onFinish turns it back on, which
            // blocks repeat code requests during the countdown. For example, with 42600 ms left
            // the label reads "42s后重新获取".
            codeText.setClickable(false);
            codeText.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        if (time != null) {
            // Cancelling stops ticks from reaching codeText after the activity is destroyed.
            time.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(ConfigEvent configEvent) {
        baseurl = configEvent.baseurl;
        // Saves the new address under the same "baseurl" key that setBaseurl reads, then pushes it
        // to LoginManager and SingletonUrl.
        SPHelper.save("baseurl", baseurl);
        setBaseurl();
    }
}
