/*
 * An OkHttp interceptor that watches for HTTP 401 and, for a logged-in user, refreshes the token
 * and retries the request once. intercept sends the request and, on a 401, calls getToken under
 * the class lock. getToken performs a blocking refresh through a separate Retrofit instance and
 * leaves the raw response in the static refreshResponse. A successful refresh updates LoginManager
 * and shared preferences before the retry. An error response from the refresh server ends the
 * session and opens TokenFailureActivity, while a network failure during refresh returns the
 * original 401 untouched.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.OkHttpFinal;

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

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述:    OkhttpS拦截器
 */
public class TokenInterceptor implements CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener, Interceptor {

    private final Context mContext;

    public TokenInterceptor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response originalResponse = chain.proceed(chain.request());
        //无权限代表过期
        if (originalResponse.code() == 401) {
            // With no stored username there is no session to refresh, so the 401 is passed back as
            // it is.
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getUsername())) {
                // getToken leaves its result in the static refreshResponse, which is read under
                // the same lock right after it returns.
                boolean refreshed;
                Response<RefreshTokenInfo> result;
                // getToken is also synchronized on TokenInterceptor.class, so this nested lock is
                // reentrant. Concurrent 401s refresh one at a time, and each reads the response it
                // produced.
                synchronized (TokenInterceptor.class) {
                    refreshed = getToken();
                    result = refreshResponse;
                }
                if (refreshed) {
                    RefreshTokenInfo userInfo = result.body();
                    MyUserInfo info = LoginManager.getUserInfo();
                    info.setAccess_token(userInfo.getAccess_token());
                    info.setRefresh_token(userInfo.getRefresh_token());
                    if (LoginManager.isExists())
                        LoginManager.modifyUserInfo(info);
                    else
                        LoginManager.saveOrUpdate(info);

                    BaseApplication.getInstance().getSp().edit().putString("access_token", userInfo.getAccess_token()).apply();
                    BaseApplication.getInstance().getSp().edit().putString("refresh_token", userInfo.getRefresh_token()).apply();

                    // Retries exactly once with the new bearer token; FORCE_NETWORK keeps the
                    // retry from being answered from the cache. The retry's response is returned
                    // even if it is another 401. The 401 is closed first: OkHttp refuses a second
                    // request on this chain while the first response is open.
                    originalResponse.close();
                    Request newRequest = chain.request().newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .header("Authorization", "Bearer " + userInfo.getAccess_token())
                            .build();
                    return chain.proceed(newRequest);
                } else if (result != null) {
                    //手动取消runningCall请求
                    OkHttpFinal.getInstance().getOkHttpClientBuilder().build().dispatcher().cancelAll();
                    // Only a non-2xx refresh answer reaches this branch. When result is null the
                    // refresh hit an IOException, the session is kept and the 401 falls through
                    // below. Here the session is wiped as in the authenticator's failure path, but
                    // the preferences are written with apply, which is asynchronous.
                    BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
                    MyUserInfo userInfo = LoginManager.getUserInfo();
                    userInfo.setIdentity("");
                    userInfo.setAccess_token("");
                    userInfo.setRefresh_token("");
                    if (LoginManager.isExists())
                        LoginManager.modifyUserInfo(userInfo);
                    else
                        LoginManager.saveOrUpdate(userInfo);
                    BaseApplication.getInstance().getSp().edit().putString("access_token", "").apply();
                    BaseApplication.getInstance().getSp().edit().putString("refresh_token", "").apply();
                    // NEW_TASK lets a non-Activity context, such as the application, start the
                    // failure screen.
                    Intent intent = new Intent(mContext, TokenFailureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                }
            }
        }
        //针对不需要重试情况直接返回。
        return originalResponse;
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String content) {
        dialog.dismiss();
        // Stores "0" under isTokenExpire, written asynchronously with apply.
        BaseApplication.getInstance().getSp().edit().putString("isTokenExpire", "0").apply();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Written only inside getToken and read by intercept while the class lock is still held. It is
     * null after a network failure.
     */
    static Response<RefreshTokenInfo> refreshResponse;

    /**
     * 使用同步请求去获取Token
     */
    public synchronized static boolean getToken() {
        // Retrofit requires a base URL that ends in a slash, so one is appended to the stored
        // host.
        String baseUrl = SingletonUrl.getInstance().getBaseUrl() + "/";
        // A fresh Retrofit with a default client, so the refresh call bypasses this interceptor
        // and cannot trigger another refresh.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpApiS refreshService = retrofit.create(HttpApiS.class);
        Map<String, String> params = new HashMap<>(16);
        // Sends grant_type and refresh_token only, unlike TokenAuthenticator, which sends the
        // username and MAC address instead.
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", LoginManager.getUserInfo().getRefresh_token());
        Call<RefreshTokenInfo> refreshToken = refreshService.getRefreshToken(params);
        try {
            // A blocking call on the interceptor's thread. An IOException is caught here and
            // reported as false, with refreshResponse set to null.
            refreshResponse = refreshToken.execute();
        } catch (IOException e) {
            refreshResponse = null;
            e.printStackTrace();
        }
        if (refreshResponse != null) {
            // True only for a 2xx status. Any other status still leaves the response in
            // refreshResponse for intercept to inspect.
            return refreshResponse.isSuccessful();
        }
        return false;
    }
}
