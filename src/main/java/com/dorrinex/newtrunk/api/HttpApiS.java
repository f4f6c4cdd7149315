package com.dorrinex.newtrunk.api;

import com.dorrinex.newtrunk.bean.RefreshTokenInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 刷新token接口 (Retrofit), used by TokenInterceptor and TokenAuthenticator with a blocking call.
 * The path is relative, so it resolves against the base URL with or without a trailing "/".
 */
public interface HttpApiS {

    /**
     * OAuth 2.0 token refresh; the fields (grant_type, refresh_token, username, mac...) go as a form
     * body.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Call<RefreshTokenInfo> getRefreshToken(@FieldMap Map<String, String> params);
}
