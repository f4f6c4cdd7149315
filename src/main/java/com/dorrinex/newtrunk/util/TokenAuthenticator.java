/*
 * Plugged into OkHttp as an Authenticator, so authenticate runs when a response asks for
 * credentials. It refreshes the token synchronously, sending the username, refresh token and MAC
 * address. On success it stores the new tokens in LoginManager and shared preferences and returns
 * the request with the new bearer header for OkHttp to retry. Otherwise it wipes the session,
 * opens TokenFailureActivity and returns null so that the failed response is delivered. The dialog
 * listener methods play no part in this flow.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.content.Intent;

import com.dorrinex.newtrunk.activity.TokenFailureActivity;
import com.dorrinex.newtrunk.api.HttpApiS;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.RefreshTokenInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TokenAuthenticator implements CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener, Authenticator {

    private final Context mContext;

    public TokenAuthenticator(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A separate Retrofit instance with a default client and without this authenticator, so
        // the refresh call itself cannot re-enter authenticate.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SingletonUrl.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpApiS refreshService = retrofit.create(HttpApiS.class);
        Map<String, String> params = new HashMap<>();
        params.put("username", LoginManager.getUserInfo().getUsername());
        params.put("refresh_token", LoginManager.getUserInfo().getRefresh_token());
        params.put("mac", CommonUtil.getLocalMacAddressFromIp());
        Call<RefreshTokenInfo> refreshToken = refreshService.getRefreshToken(params);
        // A blocking call on OkHttp's thread. An IOException here propagates out of authenticate
        // and fails the original call.
        retrofit2.Response<RefreshTokenInfo> refreshResponse = refreshToken.execute();
        if (refreshResponse.isSuccessful()) {
            RefreshTokenInfo userInfo = refreshResponse.body();
            MyUserInfo info = LoginManager.getUserInfo();
            info.setAccess_token(userInfo.getAccess_token());
            info.setRefresh_token(userInfo.getRefresh_token());
            // Updates the stored user row when one exists and creates it otherwise, so the new
            // tokens are saved either way.
            if (LoginManager.isExists())
                LoginManager.modifyUserInfo(info);
            else
                LoginManager.saveOrUpdate(info);
            // Both tokens are mirrored into shared preferences, and apply writes them
            // asynchronously.
            BaseApplication.getInstance().getSp().edit().putString("access_token", userInfo.getAccess_token()).apply();
            BaseApplication.getInstance().getSp().edit().putString("refresh_token", userInfo.getRefresh_token()).apply();
            // OkHttp resends this request in place of the one that received the challenge.
            return response.request().newBuilder()
                    .header("Authorization", "Bearer " + userInfo.getAccess_token())
                    .build();
        } else {
            // Any non-2xx refresh answer ends the session. The header is removed, identity and
            // tokens are blanked in storage, and commit writes the emptied preferences
            // synchronously before the failure screen opens.
            BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
            MyUserInfo userInfo = LoginManager.getUserInfo();
            userInfo.setIdentity("");
            userInfo.setAccess_token("");
            userInfo.setRefresh_token("");
            if (LoginManager.isExists())
                LoginManager.modifyUserInfo(userInfo);
            else
                LoginManager.saveOrUpdate(userInfo);
            BaseApplication.getInstance().getSp().edit().putString("access_token", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("refresh_token", "").commit();

            Intent intent = new Intent(mContext, TokenFailureActivity.class);
            // NEW_TASK is needed because mContext need not be an Activity, and
            // EXCLUDE_FROM_RECENTS keeps the failure screen out of the recent apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.startActivity(intent);
        }
        // Null tells OkHttp to stop retrying and return the response that triggered authenticate.
        return null;
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        dialog.dismiss();
        // Stores "0" under isTokenExpire, written synchronously with commit.
        BaseApplication.getInstance().getSp().edit().putString("isTokenExpire", "0").commit();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }
}
