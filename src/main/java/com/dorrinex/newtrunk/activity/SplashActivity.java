/*
 * Splash entry screen that decides where the app goes after a short delay. onCreate drops
 * duplicate launcher starts, goes fullscreen and handles a deep link: with a saved token it opens
 * SourceDetailActivity for the link's goodsId, otherwise it schedules login. onStart then calls
 * initStart, which picks a message for first run, no token, or token and posts it to MyHandler
 * after SPLASH_DELAY_MILLIS. handleMessage dispatches that message to goHome or goLogin. goLogin
 * clears the stored domain names and base URLs before opening the login route.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.OnResultListener;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.lang.ref.WeakReference;

/**
 * 描述：	启动器
 */

public class SplashActivity extends Activity{

    /**
     * Created with this activity so that delayed messages can call back into it; onDestroy empties
     * its queue.
     */
    private final Handler mHandler = new MyHandler(this);
    private static final long SPLASH_DELAY_MILLIS = 2000;
    private static final int GO_HOME = 1000;
    private static final int GO_FIRST_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;
    /**
     * Static, so it is shared across instances; initStart overwrites it from the saved isFirstIn
     * flag before each read.
     */
    private static boolean isFirstIn = false;
    /**
     * A static nested class holding only a WeakReference, so queued delayed messages do not keep a
     * destroyed splash screen alive; a cleared reference turns the message into a no-op.
     */
    static class MyHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        MyHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;// activity异常了
            }

            switch (msg.what) {
                case GO_HOME:
                    activityRef.get().goHome();
                    break;
                // The first-run message leads to login, the same as the no-token case.
                case GO_FIRST_GUIDE:
                    activityRef.get().goLogin();
                    break;
                case GO_LOGIN:
                    activityRef.get().goLogin();
                    break;
                default:
                    break;
            }

        }
    }


    private void initLocationSdk() {
        // Initializes the location SDK in "debug" mode; the listener only logs the outcome, and
        // routing does not wait for it.
        LocationOpenApi.init(this, "YOUR_APP_ID", "YOUR_APP_SECURITY", "YOUR_ENTERPRISE_SENDER_CODE", "debug", new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.i("xx","init sdk success");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.e("xx","init sdk fail = "+errorCode+" errorMsg = "+errorMsg);
            }
        });
    }

    private Uri uri;
    /**
     * Set when onCreate has handled a deep link, so the next onStart skips initStart once and
     * resets the flag.
     */
    private Boolean isFromWeb=false;
    private void goLogin() {

        // The saved user keeps its other fields but loses both domain names, and the shared base
        // URLs are emptied, so later requests depend on them being set again.
        MyUserInfo userInfo=LoginManager.getUserInfo();
        userInfo.setDomainNameTwo("");
        userInfo.setDomainName("");

        SingletonUrl.getInstance().setBaseUrl("");
        SingletonUrl.getInstance().setBaseUrlTwo("");
        // Updates the stored user if one exists, otherwise saves it as a new record.
        if (LoginManager.isExists()){
            LoginManager.modifyUserInfo(userInfo);
        }else{
            LoginManager.saveOrUpdate(userInfo);
        }

        ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
        this.finish();
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        SplashActivity.this.startActivity(intent);
        SplashActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent reaching a splash that is not the task root means the app already
        // has a task; finishing here returns the user to it instead of restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_layout);
        full(true);
        uri=getIntent().getData();
        // A deep link with a saved token opens the source detail for its goodsId query parameter;
        // without one it goes to login. isFromWeb then makes onStart skip the normal delayed
        // routing once, so login is not opened twice.
        if (uri!=null){
            // Example: a deep link with no access_token posts GO_LOGIN after 2000 ms. With a
            // token, the link starts SourceDetailActivity with an empty fromFlag and returns
            // before initLocationSdk.
            if (TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token",""))){
                mHandler.sendEmptyMessageDelayed(GO_LOGIN,2000);
                isFromWeb=true;
            }else{
                String goodsId=uri.getQueryParameter("goodsId");
                Intent intent=new Intent(this, SourceDetailActivity.class);
                intent.putExtra("goodsId",goodsId);
                intent.putExtra("fromFlag","");
                startActivity(intent);
                isFromWeb=true;
                return;
            }
        }
        initLocationSdk();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFromWeb){
            isFromWeb=false;
        }else {
            initStart();
        }

    }

    private void initStart(){
        // Clearing pending messages first means repeated onStart calls leave only one scheduled
        // route.
        mHandler.removeCallbacksAndMessages(null);
        isFirstIn = BaseApplication.getInstance().getSp().getBoolean("isFirstIn",true);
        if (isFirstIn) {
            mHandler.sendEmptyMessageDelayed(GO_FIRST_GUIDE, SPLASH_DELAY_MILLIS);
            // The flag is written false right away, so only a start where isFirstIn is unset or
            // still true takes the first-run path.
            BaseApplication.getInstance().getSp().edit().putBoolean("isFirstIn",false).apply();
        }
        else{
            if (TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token",""))){
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
            }else{
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending route so that no message fires after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * true sets the fullscreen and layout-no-limits flags on the window; false clears both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
