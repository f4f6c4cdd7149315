/*
 * Shows a registration screen whose only wired control is a contact link. Tapping the link opens a
 * two-button dialog showing the support number from the stored user info. Confirming opens the
 * phone dialer with that number. The activity itself serves as the dialog's cancel and confirm
 * listener.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;

/**
 * @ClassName 企业注册Activity
 */

public class EnterpriseRegisterActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {


    private TextView contactView;

    /**
     * Opens this screen from the given activity with a fade transition; the caller is not
     * finished, so it stays underneath.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, EnterpriseRegisterActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_register_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        //联系客服按钮
        contactView = findViewById(R.id.contact_text);
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("注册");


        contactView.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_text://拨打客服电话
                CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
                // The number is read from LoginManager when the dialog opens and again on confirm,
                // so each step uses the value stored at that moment.
                dialog.setContentText("客服电话" + LoginManager.getUserInfo().getBasePhone());
                dialog.setBtnText("取消", "立即拨打");
                dialog.setOnConfirmParmerClickListener(this, "");
                dialog.setOnCancelClickListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        dialog.dismiss();
        // ACTION_DIAL only pre-fills the dialer, so the user still places the call and no call
        // permission is needed. The intent also carries FLAG_ACTIVITY_NEW_TASK.
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + LoginManager.getUserInfo().getBasePhone()));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }


}
