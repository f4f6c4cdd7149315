/*
 * Shows the signed-in user's QR code screen with avatar, real name and a code image built from the
 * user id. The window is raised to full brightness in onCreate and given back to the system
 * setting in onDestroy, so the two setWindowBrightness calls must stay paired.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;

public class MineCodeActivity extends BaseActivity {
    private ImageView headImage;
    private TextView nameText;
    private ImageView codeImage;
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MineCodeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowBrightness(this,1);
        setContentView(R.layout.activity_mine_code_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("我的二维码");
        headImage=(ImageView)findViewById(R.id.head_img);
        nameText=(TextView)findViewById(R.id.name_text);
        // When realname is empty, the name view keeps its layout text.
        if(!TextUtils.isEmpty(LoginManager.getUserInfo().getRealname())) {
            nameText.setText(LoginManager.getUserInfo().getRealname());
        }
        GlideHelper.getInstance().LoadCircleImage(this, LoginManager.getUserInfo().getHeadImg(), headImage);
        codeImage=(ImageView)findViewById(R.id.code_img);
        // The identity value picks the number segment of the code content; for example identity
        // "1" with user id 42 gives "mineCode@42@1003@goodDriver". Any identity other than "1",
        // "2" or "3" leaves the code image empty.
        if("1".equals(LoginManager.getUserInfo().getIdentity())){
            String jsonContent="mineCode"+"@"+LoginManager.getUserInfo().getId()+"@1003"+"@goodDriver";
            // Drawn at 320 by 320 pixels with no logo bitmap.
            QRCodeUtil.createQRImage(jsonContent, 320, 320, null, codeImage);
        }else if("2".equals(LoginManager.getUserInfo().getIdentity())){
            String jsonContent="mineCode"+"@"+LoginManager.getUserInfo().getId()+"@1004"+"@goodDriver";
            QRCodeUtil.createQRImage(jsonContent, 320, 320, null, codeImage);
        }else if("3".equals(LoginManager.getUserInfo().getIdentity())){
            String jsonContent="mineCode"+"@"+LoginManager.getUserInfo().getId()+"@1005"+"@goodDriver";
            QRCodeUtil.createQRImage(jsonContent, 320, 320, null, codeImage);
        }
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the window's own brightness override on a 0 to 1 scale: 1 forces full brightness, and a
     * negative value such as -1 removes the override so the user's system brightness applies
     * again.
     */
    private void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        setWindowBrightness(this,-1);
        super.onDestroy();
    }
}
