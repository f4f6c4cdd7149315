package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs the driver out. The server is told with the old token, and the session is cleared on the
 * device at once, the same way ChangePhoneActivity clears it after a phone change, whatever the
 * server answers. Nobody observes a result, so none is published.
 */
public class LogoutViewModel extends BaseViewModel {

    public LogoutViewModel(@NonNull Application application) {
        super(application);
    }

    public void logout() {
        String token = BaseApplication.getInstance().getSp().getString("access_token", "");
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer " + token);
            HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/logout", params, new MyBaseHttpRequestCallback<BaseResult>() {
            });
        }
        clearLogin();
    }

    /**
     * Same steps and order as ChangePhoneActivity.setLoginOut: the header goes with the stored
     * token before it is blanked, the user record keeps its row, then every screen closes and
     * the login screen opens.
     */
    private void clearLogin() {
        BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
        BaseApplication.getInstance().getSp().edit().putString("access_token", "").apply();
        BaseApplication.getInstance().getSp().edit().putString("open", "").apply();
        MyUserInfo user = LoginManager.getUserInfo();
        user.setAccess_token("");
        user.setHeadImg("");
        user.setRefresh_token("");
        user.setRefreshTime("");
        user.setIdentity("");
        user.setBrokerGrade("");
        user.setDriverGrade("");
        user.setId("");
        user.setSerialNumber("");
        user.setUsername("");
        user.setRealnameAuth("");
        if (LoginManager.isExists()) {
            LoginManager.modifyUserInfo(user);
        } else {
            LoginManager.saveOrUpdate(user);
        }
        EventBus.getDefault().post(new MsgEvent("退出登录", 4009));
        AppManager.getAppManager().finishAllActivity();
        AppManager.getAppManager().finishMainActivity();
        ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
    }
}
