/*
 * Shows a token-expired dialog whose confirm button logs the user out. It drops the current
 * access-token header, blanks the stored tokens and profile fields in preferences and in the
 * LoginManager record, and runs IsLoginUtil.isLogin. It then closes every activity registered as a
 * token activity. The back key sends the task to the background instead of closing, so the dialog
 * is left only through confirm.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.IsLoginUtil;

public class TokenFailureActivity extends Activity implements View.OnClickListener{
    private TextView confirmText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_dialog_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initView();
    }

    private void initView(){
        confirmText = (TextView) findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_text:
                BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
                BaseApplication.getInstance().getSp().edit().putString("access_token","").commit();
                BaseApplication.getInstance().getSp().edit().putString("open","").commit();
                //修改这个表的TOKEN
                MyUserInfo info = LoginManager.getUserInfo();
                info.setAccess_token("");
                info.setHeadImg("");
                info.setRefresh_token("");
                info.setRefreshTime("");
                info.setIdentity("");
                info.setBrokerGrade("");
                info.setDriverGrade("");
                info.setSerialNumber("");
                info.setDomainName("");
                info.setDomainNameTwo("");

                // An existing record is modified and a missing one is saved, so the blanked info
                // is stored either way.
                if (LoginManager.isExists()){
                    LoginManager.modifyUserInfo(info);
                }else {
                    LoginManager.saveOrUpdate(info);
                }
                IsLoginUtil.isLogin(this);
                AppManager.getAppManager().finishAllTokenActivity();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //实现Home键效果
            moveTaskToBack(true);
            // Returning true consumes the back press, so the default handling that would finish
            // the activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
