/*
 * Shows the user's invite code, which is their username, and a QR code for a sign-in link carrying
 * that username, with the screen at full brightness while the page is open. The copy button puts
 * the username on the clipboard, the title's right button opens the invite records, and the tips
 * text opens a web page. Brightness is forced to full in onCreate and handed back to the system
 * setting in onDestroy.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity {
    private TextView codeTxt;//邀请码
    private TextView copyTxt;
    private ImageView codeImage;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private TextView tipsTxt;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brightness is set before the layout is inflated; onDestroy undoes it.
        setWindowBrightness(this, 1.0f);
        setContentView(R.layout.activity_invite_layout);
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        CommonUtil.fullScreen(InviteFriendActivity.this);
        backLayout = (LinearLayout) findViewById(R.id.title_left_linearlayout);
        rightLayout = (LinearLayout) findViewById(R.id.title_right_linearlayout);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        codeTxt = findViewById(R.id.code_txt);
        tipsTxt = findViewById(R.id.tips_txt);
        copyTxt = findViewById(R.id.copy_txt);
        codeImage = findViewById(R.id.code_img);
        codeTxt.setText(LoginManager.getUserInfo().getUsername());
        copyTxt.setOnClickListener(this);
        tipsTxt.setOnClickListener(this);
        // The QR content joins the value of getDomainNameTwo(), the sign-in path and the username,
        // drawn into codeImage at 320 by 320 pixels.
        QRCodeUtil.createQRImage(LoginManager.getUserInfo().getDomainNameTwo() + "/driver-h5/#/signIn?info=" + LoginManager.getUserInfo().getUsername(), 320, 320, null, codeImage);
    }


    @Override
    public void finish(View view) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_linearlayout:
                this.finish();
                break;
            case R.id.title_right_linearlayout:
                InviteRecodeActivity.startAction(this);
                break;
            case R.id.copy_txt:
                // Copies the username itself, the same text shown in codeTxt.
                myClip = ClipData.newPlainText("text", LoginManager.getUserInfo().getUsername());
                myClipboard.setPrimaryClip(myClip);
                ToastUtil.showShort("已成功复制到剪切板");
                break;
            case R.id.tips_txt:
                CommonWebActivity.startAction(InviteFriendActivity.this, 5011);
                break;
        }

    }

    /**
     * screenBrightness takes 0 to 1 for a fixed level; a negative value, as passed from onDestroy,
     * returns control to the user's system setting.
     */
    private void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;// 0--1
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Restores the system brightness before the window goes away.
        setWindowBrightness(this, -1.0f);
        super.onDestroy();
    }

}
