/*
 * Hosts a four-tab bottom bar. Each tab switch hides every known fragment and shows one in a
 * single transaction, recording the tab in currIndex (0-based) and position (1-based). position is
 * saved for recreation. On creation it registers with EventBus and wires view models. A version
 * check can open an update dialog that leads to a Downloader run reported through
 * ApkDownloadListener. An order count, refetched on every resume, starts location tracking when it
 * is not "0". Tab switches requested by MsgEvents are stored as a pending flag and applied once
 * the activity is resumed.
 */
package com.dorrinex.newtrunk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.activity.MyRealnameActivity;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AppUpdateInfo;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.DownloadingDialog;
import com.dorrinex.newtrunk.dialog.UpdateDialog;
import com.dorrinex.newtrunk.download.Downloader;
import com.dorrinex.newtrunk.fragment.FragmentFactory;
import com.dorrinex.newtrunk.fragment.HomeFragment;
import com.dorrinex.newtrunk.fragment.MineFragment;
import com.dorrinex.newtrunk.fragment.OrderFragment;
import com.dorrinex.newtrunk.fragment.TransportFragment;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LocUtil;
import com.dorrinex.newtrunk.util.NotificationUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.util.WhiteListUtil;
import com.dorrinex.newtrunk.viewmodel.CheckVersionViewModel;
import com.dorrinex.newtrunk.viewmodel.MainViewModel;
import com.dorrinex.newtrunk.viewmodel.OrderCountViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed with the background-location permission request.
     */
    private static final int REQUEST_BACKGROUND_LOCATION = 1;
    /**
     * Tab index set by the tab setters: 0 home, 1 enterprise, 2 wallet, 3 mine. onActivityResult
     * reads it for request code 3001.
     */
    private int currIndex = 0;
    /**
     * Package-private so ApkDownloadListener can hand it to the installer; assigned in
     * startDownload.
     */
    File apkFile;
    private View contentView;
    private RelativeLayout homeLayout;
    private RelativeLayout enterPriseLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout mineLayout;
    private ImageView homeImg,enterPriseImg, wallerImg, mMineImg;
    private TextView homeText,enterPriseText, wallerText, mMineText;
    /**
     * Static and public, so other classes can read it. It is true between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Created lazily by the tab setters or restored by tag, so any of these may be null; hideAll
     * skips nulls.
     */
    private Fragment mHomeFragment, mWalletFragment, mMineFragment, mEnterPriseFragment;
    private FragmentManager mFragmentManager;
    private MainViewModel mainViewModel;
    private OrderCountViewModel orderCountViewModel;
    /**
     * Time of the back press that showed the exit toast; onKeyDown compares the next press against
     * it.
     */
    private long firstTime;
    private CheckVersionViewModel checkVersionViewModel;
    /**
     * Data of the last successful version check. showUpdateDialog, downloadNewVersion and
     * startDownload all read it.
     */
    private AppUpdateInfo info;
    /**
     * 1-based tab number (home 1 to mine 4), matching the FragmentFactory ids. It is written by
     * each tab setter and saved in onSaveInstanceState.
     */
    private int position;
    /**
     * Pending-switch marker set by msgEventBus and cleared by applyPendingTab after each run.
     */
    private boolean mReturningWithResult = false;
    /**
     * Which tab the pending switch targets: 0 home with logout toast, 1 mine, 2 home, 3 wallet, 4
     * enterprise.
     */
    private int postFlag = 0 ;

    /**
     * intent传参
     * @param activity
     * @param isFromRegister true：刚注册过，需要跳实名认证
     */
    public static void startActivity(Activity activity, boolean isFromRegister) {
        // The extra is read back by gotoRealnamePage during onCreate.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("isFromRegister", isFromRegister);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends no extra, so gotoRealnamePage sees the default false and stays on this screen.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public View getContentView() {
        return this.contentView;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Inflated without a parent and kept so getContentView can return the same root view.
        this.contentView = LayoutInflater.from(this).inflate(R.layout.activity_main_layout, null);
        setContentView(contentView);
        mFragmentManager = getSupportFragmentManager();
        // Needed for the @Subscribe methods msgEventBus and locEventBus to receive events; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addMainActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Must run before initView, which calls checkVersionViewModel.checkVersionData() and
        // relies on the field being set.
        initViewModel();
        initView();
        fullScreen(this);
        // Needs mFragmentManager, which is assigned above.
        preventOverlap(savedInstanceState);
        NotificationUtil.checkNotificationEnable(this);
        gotoRealnamePage();
        checkIsWhite();
        checkPermissionsIfEnabled();
    }

    private void initViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        checkVersionViewModel = ViewModelProviders.of(this).get(CheckVersionViewModel.class);
        // Compares the server's numeric version with the installed version code. Example:
        // installed 12 and server "15" gives 12 < 15, so the update dialog opens. If the server
        // sends "15", a code of 15 or more shows nothing. The loading dialog is cancelled on every
        // response.
        checkVersionViewModel.checkVersionLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                info = data.data;
                // Requires non-null info and a numeric, non-empty version string before
                // Integer.parseInt below.
                if (info != null
                        && CommonUtil.isNumeric(info.getVersionNumber())
                        && !TextUtils.isEmpty(info.getVersionNumber())) {
                    int vertionCode = CommonUtil.getVerCode(MainActivity.this);
                    int currentVertionCode = Integer.parseInt(info.getVersionNumber());
                    if (vertionCode < currentVertionCode) {
                        showUpdateDialog();
                    }
                }
            }
        });
        orderCountViewModel = ViewModelProviders.of(this).get(OrderCountViewModel.class);
        // The count arrives as a string. Any non-empty value other than "0" starts location.
        // Example: "3" calls alwaysLoc, while "0" or an empty body does nothing.
        orderCountViewModel.orderCountLiveData().observe(this, data -> {
            int code = data.code;
            String loadExpress = data.data;
            if (code == 200 && !TextUtils.isEmpty(loadExpress)) {
                Log.i("xx", "response = " + loadExpress);
                if (!TextUtils.equals("0", loadExpress)) {
                    alwaysLoc();
                }
            }
        });
    }

    //更新弹框，强制退出、取消
    void showUpdateDialog() {
        // The dialog is shown even when info is null; the texts and listeners are only set when
        // info exists. ApkDownloadListener also calls this after a failed download, reusing the
        // same info.
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.show();
        if (info != null) {
            // A needUpd of "1" puts the dialog into force-exit mode.
            dialog.setForceExit("1".equals(info.getNeedUpd()));
            dialog.setVersion(info.getVersionName());
            dialog.setUpdateText(info.getContent());
            dialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
                @Override
                public void update() {
                    downloadNewVersion();
                }

                @Override
                public void onForceExit() {
                    forceExitApplication();
                }
            });
        }
    }

    //强制退出APP
    private void forceExitApplication() {
        // Closes the main activity registered with AppManager, then this instance.
        AppManager.getAppManager().finishMainActivity();
        finish();
    }

    //请求忽略电池优化
    private void checkIsWhite() {
        // Battery-optimization whitelisting exists only from Android M, so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WhiteListUtil.isIgnoringBatteryOptimizations(this)) {
                WhiteListUtil.requestIgnoreBatteryOptimizations(this);
            }
        }
    }
    /**
     * 注册成功后，直接跳实名认证界面
     */
    private void gotoRealnamePage() {
        // Defaults to false when the intent carries no such extra.
        boolean isFromRegister = getIntent().getBooleanExtra("isFromRegister",false);
        if (isFromRegister) {
            Intent intent = new Intent(this, MyRealnameActivity.class);
            // Tells the real-name screen it was opened right after registration.
            intent.putExtra("intentFlag","registerFlag");
            intent.putExtra("isFromRegister",true);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * 当系统内存不够时，activity可能被回收，这时savedInstanceState 就会保存该activity的状态，
     * activity的内部Fragment也会被回收，同时也会保存当前的状态，
     * 当activity重新start时，系统会重新创建Fragment，这是通过反射重新创建的，这时创建的fragment的引用都为空。
     * @param savedInstanceState
     */
    private void preventOverlap(Bundle savedInstanceState) {
        // On a fresh start only the home fragment is created and shown. On recreation the system
        // has already restored the fragments, so they are looked up by the class-name tags that
        // selectFragment used when adding them; absent ones come back null.
        if (savedInstanceState == null) {
            mHomeFragment = FragmentFactory.createFragment(1);
            selectFragment(mHomeFragment);
        } else {
            mHomeFragment =
                    mFragmentManager.findFragmentByTag(HomeFragment.class.getName());
            mEnterPriseFragment =
                    mFragmentManager.findFragmentByTag(TransportFragment.class.getName());
            mWalletFragment =
                    mFragmentManager.findFragmentByTag(OrderFragment.class.getName());
            mMineFragment =
                    mFragmentManager.findFragmentByTag(MineFragment.class.getName());
            // 记录fragment的位置,防止fragment的引用为空
            position = savedInstanceState.getInt("position");
            switch (position) {
                case 1:
                    selectFragment(mHomeFragment);
                    break;
                case 2:
                    selectFragment(mEnterPriseFragment);
                    break;
                case 3:
                    selectFragment(mWalletFragment);
                    break;
                case 4:
                    selectFragment(mMineFragment);
                    break;
            }
        }
    }

    /**
     * Hides every known fragment, adds the target once under its class name as tag, then shows it,
     * all in one committed transaction. The tag is what preventOverlap searches for after
     * recreation. The argument must be non-null.
     */
    private void selectFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideAll(transaction);
        if (!fragment.isAdded()) {
            transaction.add(R.id.content, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment).commit();
    }

    /**
     * Null checks are needed because fragments are only created when their tab is first opened.
     */
    private void hideAll(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mEnterPriseFragment != null) {
            transaction.hide(mEnterPriseFragment);
        }
        if (mWalletFragment != null) {
            transaction.hide(mWalletFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        homeLayout = (RelativeLayout) findViewById(R.id.home_layout);
        enterPriseLayout = findViewById(R.id.enterprise_layout);
        walletLayout = (RelativeLayout) findViewById(R.id.waller_layout);
        mineLayout = (RelativeLayout) findViewById(R.id.my_layout);
        homeImg = (ImageView) findViewById(R.id.home_imageview);
        homeText = (TextView) findViewById(R.id.home_textview);
        enterPriseImg = findViewById(R.id.enterprise_imageview);
        enterPriseText = findViewById(R.id.enterprise_textview);
        wallerImg = (ImageView) findViewById(R.id.waller_imageview);
        wallerText = (TextView) findViewById(R.id.waller_textview);
        mMineImg = (ImageView) findViewById(R.id.my_imageview);
        mMineText = (TextView) findViewById(R.id.my_textview);

        // All four tab layouts route to onClick, which switches on the view id.
        homeLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        enterPriseLayout.setOnClickListener(this);
        //检查版本更新
        checkVersionViewModel.checkVersionData();
        applyTranslucentStatusBar();

        // 已登录的司机加载司机信息
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getAccess_token()) && "1".equals(LoginManager.getUserInfo().getIdentity())) {
            // 1是司机
            getDriverData();
        }
    }

    /**
     * 点击切换不同界面
     * @param view
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Home and enterprise always switch. Wallet and mine first check for an access_token in
        // shared preferences and open the login route instead when it is empty. Each switch calls
        // clearSelection before the setter, so only the chosen tab stays highlighted.
        switch (view.getId()) {
            case R.id.home_layout:
                clearSelection();
                setHomePage();
                break;
            case R.id.enterprise_layout:
                clearSelection();
                setEnterPrisePage();
                break;
            case R.id.waller_layout:
                if (TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                    ARouter
                            .getInstance()
                            .build("/login/LoginCodeActivity")
                            .navigation();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    clearSelection();
                    setWallerPage();
                }
                break;
            case R.id.my_layout:
                if (TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                    ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    clearSelection();
                    setMinePage();
                }
                break;
        }
    }

    /**
     * Each tab setter highlights its tab and records currIndex and position. It creates the
     * fragment on first use with the FragmentFactory id equal to position, then shows it.
     */
    private void setHomePage() {
        homeImg.setImageResource(R.mipmap.tabbarhome_visited);
        homeText.setTextColor(getResources().getColor(R.color.common_F78C39));
        currIndex = 0;
        if (mHomeFragment == null) {
            mHomeFragment = FragmentFactory.createFragment(1);
        }
        selectFragment(mHomeFragment);
        position = 1;
    }

    private void setEnterPrisePage() {
        enterPriseText.setTextColor(getResources().getColor(R.color.common_F78C39));
        currIndex = 1;
        if (mEnterPriseFragment == null) {
            mEnterPriseFragment = FragmentFactory.createFragment(2);
        }
        selectFragment(mEnterPriseFragment);
        position = 2;
    }

    private void setWallerPage() {
        wallerImg.setImageResource(R.mipmap.tabbar_transport);
        wallerText.setTextColor(getResources().getColor(R.color.common_F78C39));
        currIndex = 2;
        if (mWalletFragment == null) {
            mWalletFragment = FragmentFactory.createFragment(3);
        }
        selectFragment(mWalletFragment);
        position = 3;
    }

    private void setMinePage() {
        mMineImg.setImageResource(R.mipmap.tabbar_mine);
        mMineText.setTextColor(getResources().getColor(R.color.common_F78C39));
        currIndex = 3;
        if (mMineFragment == null) {
            mMineFragment = FragmentFactory.createFragment(4);
        }
        selectFragment(mMineFragment);
        position = 4;
    }

    /**
     * 还原底部图标颜色
     */
    public void clearSelection() {
        homeImg.setImageResource(R.mipmap.tabbarhome_unselected);
        homeText.setTextColor(getResources().getColor(R.color.common_7E848B));
        enterPriseImg.setImageResource(R.mipmap.order_tab_icon);
        enterPriseText.setTextColor(getResources().getColor(R.color.common_7E848B));
        wallerImg.setImageResource(R.mipmap.tabbar_transport_unselected);
        wallerText.setTextColor(getResources().getColor(R.color.common_7E848B));
        mMineImg.setImageResource(R.mipmap.tabbar_mine_unselected);
        mMineText.setTextColor(getResources().getColor(R.color.common_7E848B));
    }

    /**
     * On non-WiFi networks it asks first, with the size in the title. Example: an apk size of 25
     * gives a title ending in "(25M)". Confirming dismisses that dialog and downloads; on WiFi the
     * download starts directly.
     */
    private void downloadNewVersion() {
        boolean wifi = CommonUtil.isWifi(this);
        if (!wifi) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(String.format("版本更新(%s)", info.getApkSize() + "M"));
            dialog.setContent("当前非WiFi网络，是否继续下载？");
            dialog.setOnSubmitListener(() -> {
                dialog.dismiss();
                startDownload();
            });
            dialog.show();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // The file name and directory are fixed, so every download targets the same path under the
        // app's external files dir.
        apkFile = new File(getExternalFilesDir(null), "goodDriver.apk");
        DownloadingDialog dialog = new DownloadingDialog(this);
        dialog.show();
        Downloader downloader = new Downloader();
        // The listener gets this dialog so it can update progress and dismiss it when the download
        // ends.
        downloader.setOnDownloadListener(new ApkDownloadListener(this, dialog));
        String url = info.getApkDownloadUrl();
        downloader.startDownload(url, apkFile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit. A press more than 2000 ms after the last recorded one shows a toast,
        // records the time and consumes the event. Example: presses at 0 and 2500 ms each show the
        // toast. Presses at 0 and 1500 ms send a home-screen intent, which backgrounds the app
        // rather than finishing it, and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtil.showShort("再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2001 with RESULT_OK opens the wallet tab.
        if (requestCode==2001) {
            if(resultCode == Activity.RESULT_OK){
                setWallerPage();
            }
        }
        // Request code 3001 with RESULT_OK opens the mine tab; otherwise it reopens home only when
        // home was the current tab.
        if(requestCode==3001) {
            if (resultCode == Activity.RESULT_OK) {
                setMinePage();
            } else if (currIndex == 0){
                setHomePage();
            }
        }
    }

    @Override
    public void finish(View view) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which resets the flag to false.
        MainActivity.isForeground = true;
        // Refetched on every resume, so the location service can be started again each time the
        // count is not "0".
        orderCountViewModel.getOrderCount();
    }

    @Override
    protected void onPause() { super.onPause(); MainActivity.isForeground = false; }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops LocService directly and also through LocUtil, which alwaysLoc used to start it.
        stopService(new Intent(this, LocService.class));
        LocUtil.stopService(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is included in the saved state that preventOverlap
        // reads.
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    // 根据事件码记录要切换的页面，在onPostResume中切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEventBus(MsgEvent msgEvent) {
        // Maps event codes to pending tabs: 4009 home with logout toast, 4010 mine, 4012 home,
        // 4014 wallet, 4015 enterprise. If the activity is resumed the switch happens at once.
        // Otherwise onPostResume applies it. Other codes are ignored.
        if (msgEvent != null){
            if (msgEvent.getCode() == 4009) {
                mReturningWithResult = true;
                postFlag = 0 ;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) applyPendingTab();
            } else if (msgEvent.getCode() == 4010) {
                mReturningWithResult = true;
                postFlag = 1 ;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) applyPendingTab();
            }else if (msgEvent.getCode() == 4012) {
                mReturningWithResult = true;
                postFlag = 2 ;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) applyPendingTab();
            } else if (msgEvent.getCode() == 4015) {
                mReturningWithResult = true;
                postFlag = 4 ;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) applyPendingTab();
            } else if (msgEvent.getCode() == 4014) {
                mReturningWithResult = true;
                postFlag = 3 ;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) applyPendingTab();
            }
        }
    }

    @Override
    protected void onPostResume() {
        // Applies any tab switch recorded while the activity was not resumed.
        super.onPostResume();
        applyPendingTab();
    }

    private void applyPendingTab() {
        // Runs a switch only when one is pending. The flag is cleared afterwards in every case, so
        // a later onPostResume does nothing until a new event arrives.
        if (mReturningWithResult && postFlag == 0) {
            clearSelection();
            setHomePage();
            ToastUtil.showShort("退出登录成功");
        }else if (mReturningWithResult && postFlag == 1) {
            clearSelection();
            setMinePage();
        }else if (mReturningWithResult && postFlag == 2) {
            clearSelection();
            setHomePage();
        }else if (mReturningWithResult && postFlag == 3) {
            clearSelection();
            setWallerPage();
        } else if (mReturningWithResult && postFlag == 4) {
            clearSelection();
            setEnterPrisePage();
        }
        mReturningWithResult = false;
    }

    /**
     * 获取司机个人信息
     */
    private void getDriverData() {
        // Without a network it shows a toast and skips the request.
        if (!BaseApplication.getInstance().isNetworkAvailable(MainActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        mainViewModel.getDriverData();
    }

    /** 设置全屏显示 **/
    private void fullScreen(Activity activity) {
        // On Lollipop and later, content is laid out behind a transparent status bar, with dark
        // status-bar icons from M. On KitKat only the translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏透明
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                //在6.0以上APP的状态栏字体为黑色，仅支持6.0以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                //透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
        // From Android N, reflection sets the decor view's hidden semi-transparent status-bar
        // color to transparent. Missing class or field, or access errors, are printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT); //改为透明
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收定位结果
     * @param locEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent locEvent) {
        // Keeps the latest coordinates posted over EventBus, delivered on the main thread.
        latitude = locEvent.latitude;
        longitude = locEvent.longitude;
    }

    public double latitude;
    public double longitude;

    /**
     * 开启定位服务（订单数量不为零时）
     */
    private void alwaysLoc() {
        // Starts the location service first, then shows the background-running dialog.
        LocUtil.startService(this);
        showBackRunningDialog();
    }

    /**
     * 请求后台位置的权限
     */
    @TargetApi(23)
    public void requestBackgroundLocPermissions() {
        // Asks only when the permission is not yet granted. Any exception is printed and
        // swallowed.
        try {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        PERMISSIONS_BACKGROUND_LOCATION,
                        REQUEST_BACKGROUND_LOCATION
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String[] PERMISSIONS_BACKGROUND_LOCATION = {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

}
