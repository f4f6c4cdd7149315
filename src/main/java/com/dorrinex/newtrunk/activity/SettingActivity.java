/*
 * Hosts the settings list: change phone, clear cache, about, feedback, update check, set password
 * and logout. Update checks go through CheckVersionViewModel. checkVersionData shows a loading
 * dialog and asks the view model; the LiveData observer closes that dialog and opens the update
 * dialog when the server's version number is higher than the installed version code. Choosing
 * update asks for confirmation first when not on WiFi, then downloads into apkFile with an
 * ApkDownloadListener, which installs the file or reopens the update dialog on failure.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AppUpdateInfo;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.DownloadingDialog;
import com.dorrinex.newtrunk.dialog.UpdateDialog;
import com.dorrinex.newtrunk.download.Downloader;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.DataCleanManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.CheckVersionViewModel;
import com.dorrinex.newtrunk.viewmodel.LogoutViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private RelativeLayout changePhoneLayout,clearCacheLayout,aboutLayout,
            currentVersionLayout,logoutLayout,setPwdLayout;
    private TextView cacheText,currentVersionTxt;

    /**
     * Latest server version info; the observer sets it, and the update and download steps read it.
     */
    private AppUpdateInfo info;

    private CheckVersionViewModel checkVersionViewModel;

    private LogoutViewModel logoutViewModel;

    /**
     * Package-private so ApkDownloadListener can install the file once the download succeeds.
     */
    File apkFile;

    public static void startAction(Activity activity){
        activity.startActivity(new Intent(activity,SettingActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front, including during a download.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
        initViewModel();
    }

    private void initViewModel(){
        checkVersionViewModel = ViewModelProviders.of(this).get(CheckVersionViewModel.class);
        // Registered once in onCreate; every version check result arrives here and closes the
        // loading dialog first, whatever the code.
        checkVersionViewModel.checkVersionLiveData().observe(this, base -> {
            LoadingDialog.cancelDialogForLoading();
            if(base.code == 200){
                info = base.data;
                if(info != null){
                    if(CommonUtil.isNumeric(info.getVersionNumber()) && !TextUtils.isEmpty(info.getVersionNumber())){
                        // Compares integers: with installed version code 12, a server value of
                        // "13" opens the dialog and "12" does nothing.
                        if(CommonUtil.getVerCode(this) < Integer.parseInt(info.getVersionNumber())){
                            showUpdateDialog();
                        }
                    }
                }
            }
        });
        // Logout view model; logout() calls it and then closes this screen.
        logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("设置");
        changePhoneLayout = (RelativeLayout)findViewById(R.id.change_phone_layout);
        clearCacheLayout = (RelativeLayout)findViewById(R.id.cache_layout);
        cacheText = (TextView)findViewById(R.id.cache_text);
        aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
        currentVersionLayout = (RelativeLayout)findViewById(R.id.update_layout);
        logoutLayout = (RelativeLayout)findViewById(R.id.logout_layout);

        changePhoneLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        currentVersionLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        try{
            // If the size lookup throws, the text keeps the value from the layout.
            cacheText.setText(DataCleanManager.getTotalCacheSize(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.feedback_layout).setOnClickListener(view -> ARouter.getInstance().build("/feedback/FeedbackActivity").navigation());
        currentVersionTxt = (TextView)findViewById(R.id.current_text);
        currentVersionTxt.setText("当前版本v" + CommonUtil.getVerName(this));

        setPwdLayout = (RelativeLayout)findViewById(R.id.set_pwd_layout);
        setPwdLayout.setOnClickListener(this);
    }

   private void checkVersionData(){
        // The observer in initViewModel cancels this dialog when the result arrives; the offline
        // path cancels it here.
        LoadingDialog.showDialogForLoading(this,"",true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
             ToastUtil.showShort(getResources().getString(R.string.no_network_title));
             LoadingDialog.cancelDialogForLoading();
             return;
        }
        checkVersionViewModel.checkVersionData();
   }

   /**
    * Package-private so the download listener can reopen it after a failure. The dialog is shown
    * even without info, but the version, text, force-exit and listeners are set only when info
    * exists.
    */
   void showUpdateDialog(){
       UpdateDialog updateDialog = new UpdateDialog(this);
       updateDialog.show();
       if(info != null){
           // Force exit applies only when needUpd is exactly "1"; a null value compares false.
           updateDialog.setForceExit("1".equals(info.getNeedUpd()));
           updateDialog.setVersion(info.getVersionName());
           updateDialog.setUpdateText(info.getContent());
           updateDialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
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

   /**
    * Closes the main activity through AppManager, then this screen.
    */
   private void forceExitApplication(){
        AppManager.getAppManager().finishMainActivity();
        finish();
   }

   private void downloadNewVersion(){
        // Off WiFi the download waits for confirmation; the title shows the size with an M suffix,
        // so an apkSize of 25 gives a title ending in (25M).
        if (!CommonUtil.isWifi(this)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(String.format("版本更新(%s)", info.getApkSize() + "M"));
            dialog.setContent("当前非WiFi网络，是否继续下载？");
            dialog.setOnSubmitListener(() -> {
                dialog.dismiss();
                startDownload();
            });
            dialog.show();
            return;
        }
        startDownload();
   }

   private void startDownload() {
         // A fixed name under the app's external files directory, so each download writes to the
         // same path; apkFile is set before the listener can need it.
         apkFile = new File(getExternalFilesDir(null), "goodDriver.apk");
        DownloadingDialog downloadingDialog = new DownloadingDialog(this);
        downloadingDialog.show();
        Downloader downloader = new Downloader();
        downloader.setOnDownloadListener(new ApkDownloadListener(this, downloadingDialog));
        downloader.startDownload(info.getApkDownloadUrl(), apkFile);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_phone_layout:  //换绑手机
                ChangePhoneActivity.startAction(this);
                break;
            case R.id.cache_layout: //清除缓存
                showClearDialog();
                break;
            case R.id.about_layout: //关于我们
                ARouter.getInstance().build("/about/AboutActivity").navigation();
                break;
            case R.id.update_layout: //检测版本更新
                checkVersionData();
                break;
            case R.id.logout_layout: //退出登录
                showLogoutDialog();
                break;
            case R.id.set_pwd_layout:
                // Opens SetPwdActivity in mode 2, which uses the logged-in account's number.
                SetPwdActivity.startAction(this,2);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then clears the cache before dismissing the dialog.
     */
    private void showClearDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("确定要清除缓存吗?");
        dialog.setOnSubmitListener(() -> {
            clearCache();
            dialog.dismiss();
        });
        dialog.show();
    }

   private void showLogoutDialog(){
       ConfirmDialog dialog = new ConfirmDialog(this);
       dialog.setTitle("确定要退出登录吗?");
       dialog.setOnSubmitListener(() -> {
           dialog.dismiss();
           logout();
       });
       dialog.show();
   }

   /**
    * Finishes right after starting logout; this class does not wait for the result.
    */
   private void logout(){
        logoutViewModel.logout();
        finish();
   }

    private void clearCache(){
        DataCleanManager.clearAllCache(this);
        toast("清除完成");
        // Sets the label directly instead of measuring the cache again.
        cacheText.setText("0.0KB");
    }

}
