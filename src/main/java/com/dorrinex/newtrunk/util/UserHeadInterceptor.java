package com.dorrinex.newtrunk.util;

import android.text.TextUtils;

import com.dorrinex.newtrunk.db.LoginManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's id as the "userId" header; without a user the request is unchanged.
 */
public class UserHeadInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String userId = LoginManager.getUserInfo().getId();
        if (TextUtils.isEmpty(userId)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request().newBuilder()
                .header("userId", userId)
                .build();
        return chain.proceed(request);
    }
}
